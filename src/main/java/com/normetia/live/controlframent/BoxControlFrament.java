/*
 * Shows a set-top box remote-control panel inside ControlActivity and turns button presses into
 * commands sent through a ControlUtil bound to the stored remote's id. onActivityCreated inflates
 * the layout into the inherited container, then runs initView, setCustomizeView, initClass and
 * binderEvent in that order, because initClass reads mRemoteControl and the views and binderEvent
 * needs the views. A short click maps the view id to a key and sends a normal command. A long
 * click stores the key, a drawable id and a label in shared fields, then either sends a study
 * command or opens a key-editing dialog. The dialogs call back studyOnClick, customKeyBtnOnClick
 * and oKOnClick, which read those shared fields, so each callback depends on the long click that
 * set them.
 */
package com.normetia.live.controlframent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.ControlActivity;
import com.normetia.live.activity.EditDeviceActivity;
import com.normetia.live.controls.EditKeyDialog;
import com.normetia.live.controls.UpdateKeyDialog;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.enums.BoxRemoteControlDataKey;
import com.normetia.live.services.bluetooth.BluetoothControlDialog;
import com.normetia.live.services.bluetooth.ControlUtil;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.services.bluetooth.SendCommand;
import com.normetia.live.services.bluetooth.ServeForRemoteControl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.CustomButton;

/**
 * Acts as the listener for both key dialogs, so the dialog buttons call back into this fragment
 * rather than into the dialogs' own code.
 */
public class BoxControlFrament extends ControlFragment implements EditKeyDialog.KeyDialog,
		UpdateKeyDialog.UpDateKeyNameDialog {

	private static final String TAG = "BoxControlFrament";
	private static final String KEY_CONTENT = "BoxControlFrament:Content";
	
	// 本地保存的设备Id
	private String deviceId = "";

	/**
	 * Filled by initView from the inflated layout; labelled ones (menu, OK, back, F1 to F4) can
	 * show custom names loaded in setKeyName.
	 */
	private CustomButton mMenuBtn,mOkBtn,mBackBtn,mUpBtn,mDownBtn,mLeftBtn,mRightBtn,m1Btn,m2Btn,m3Btn,m4Btn;
	private BluetoothControlDialog mBluetoothControlDialog;
	private ControlUtil mControlUtil;
	private EditKeyDialog mEditKeyDialog;
	private SendCommand mSendCommand;

	private UpdateKeyDialog mUpdateKeyDialog;
	private CustomButton mHomepageBtn;
	private ImageView editControl, controlHome;
	private Button uploading;
	private Button tempBtn;
	private CustomButton volumeAddBtn,volumeReduceBtn;
	// 当前操作的按键值
	String key = "";
	// edittext,button上显示的文字
	String resText = "flag";
	// 设置界面资源
	int resid = 0;
	// 控制的对象
	private RemoteControl mRemoteControl;
	
	/**
	 * A public no-arg constructor lets the framework recreate the fragment; in that case
	 * mRemoteControl starts null and is restored in onCreate.
	 */
	public BoxControlFrament() {

	}

	/**
	 * Keeps rc only when Utility.isEmpty rejects it as empty; otherwise mRemoteControl stays null
	 * until a saved state supplies it.
	 */
	public BoxControlFrament(RemoteControl rc) {
		this();
		if (!Utility.isEmpty(rc)) {
			mRemoteControl = rc;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be attached to a ControlActivity; any other host
		// throws ClassCastException here.
		mActivity = (ControlActivity) activity;
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");

		// After recreation the no-arg constructor left mRemoteControl null, so the saved remote is
		// read back before initClass needs it.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState
					.getSerializable(KEY_CONTENT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the remote under the same key onCreate reads, so a restart keeps the same device.
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// With a non-null root, inflate attaches the layout to mLinearLayout and returns that
		// root, so the findViewById calls below search the whole container.
		View view = inflater
				.inflate(R.layout.box_bluetooth_control_view, mLinearLayout);

		// The order matters: initClass dereferences mRemoteControl and sets button labels, and
		// binderEvent attaches listeners to the views found by initView.
		initView(view);
		setCustomizeView(view);
		initClass();
		binderEvent();
	}

	protected void initView(View view) {
		mUpBtn = (CustomButton) view.findViewById(R.id.up_btn);
		mLeftBtn = (CustomButton) view.findViewById(R.id.left_btn);
		mDownBtn = (CustomButton) view.findViewById(R.id.down_btn);
		mRightBtn = (CustomButton) view.findViewById(R.id.right_btn);
		mOkBtn = (CustomButton) view.findViewById(R.id.ok_btn);
		volumeAddBtn = (CustomButton) view.findViewById(R.id.volume_add_btn);
		volumeReduceBtn = (CustomButton) view.findViewById(R.id.volume_reduce_btn);
		mMenuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
		m1Btn = (CustomButton) view.findViewById(R.id.f1_btn);
		m2Btn = (CustomButton) view.findViewById(R.id.f2_btn);
		m3Btn = (CustomButton) view.findViewById(R.id.f3_btn);
		m4Btn = (CustomButton) view.findViewById(R.id.f4_btn);
		mHomepageBtn = (CustomButton) view.findViewById(R.id.homepage_btn);
		mBackBtn = (CustomButton) view.findViewById(R.id.back_btn);
		uploading = (Button) view.findViewById(R.id.uploading);
		controlHome = (ImageView) view.findViewById(R.id.control_home);
		editControl = (ImageView) view.findViewById(R.id.edit_control);
	}

	protected void initClass() {
		// The upload button is shown only when the login check passes, so its click case is
		// reachable only then.
		if (UiUtility.isYaokanLogin(mActivity)) {
			uploading.setVisibility(View.VISIBLE);
		} else {
			uploading.setVisibility(View.GONE);
		}
		// mRemoteControl must be non-null here; a fragment built without a remote and without
		// saved state would throw at this line.
		deviceName.setText(mRemoteControl.getRcName());
		deviceId = mRemoteControl.getRcId();
		
		
		// One ControlUtil per device id is shared by the study dialog and SendCommand, so both
		// work on the same control data.
		mControlUtil = new ControlUtil(mActivity, deviceId);
		mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
		mSendCommand = new SendCommand(mControlUtil);

		setKeyName();
	}

	private void setKeyName() {
		// Custom labels are applied only when the key-name map is non-empty; otherwise every
		// button keeps its layout text.
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(mMenuBtn, BoxRemoteControlDataKey.MENU.getKey());

			initKeyName(mOkBtn, BoxRemoteControlDataKey.OK.getKey());

			initKeyName(mBackBtn, BoxRemoteControlDataKey.BACK.getKey());

			initKeyName(m1Btn, BoxRemoteControlDataKey.F1.getKey());
			initKeyName(m2Btn, BoxRemoteControlDataKey.F2.getKey());

			initKeyName(m3Btn, BoxRemoteControlDataKey.F3.getKey());
			initKeyName(m4Btn, BoxRemoteControlDataKey.F4.getKey());
		}
	}

	private void initKeyName(Button btn, String key) {
		// A key with no saved name, or a name that is empty, leaves the button's existing text
		// unchanged.
		String keyName = mControlUtil.getControlData().getKeyName().get(key);
		Log.e(TAG, "key:" + key);
		if (!Utility.isEmpty(keyName) &&
				!Utility.isEmpty(btn)) {
			btn.setText(keyName);
		}
	}

	private void binderEvent() {
		controlHome.setOnClickListener(mOnClickListener);
		editControl.setOnClickListener(mOnClickListener);
		// redBtn, greenBtn and signalBtn come from ControlFragment and get the same click and
		// long-click handling as the buttons found here.
		redBtn.setOnClickListener(mOnClickListener);
        greenBtn.setOnClickListener(mOnClickListener);
		volumeAddBtn.setOnClickListener(mOnClickListener);
		volumeReduceBtn.setOnClickListener(mOnClickListener);
		signalBtn.setOnClickListener(mOnClickListener);
		uploading.setOnClickListener(mOnClickListener);

		mUpBtn.setOnClickListener(mOnClickListener);
		mLeftBtn.setOnClickListener(mOnClickListener);
		mDownBtn.setOnClickListener(mOnClickListener);
		mRightBtn.setOnClickListener(mOnClickListener);
		mOkBtn.setOnClickListener(mOnClickListener);
		mMenuBtn.setOnClickListener(mOnClickListener);
		mHomepageBtn.setOnClickListener(mOnClickListener);
		mBackBtn.setOnClickListener(mOnClickListener);

		m1Btn.setOnClickListener(mOnClickListener);
		m2Btn.setOnClickListener(mOnClickListener);
		m3Btn.setOnClickListener(mOnClickListener);
		m4Btn.setOnClickListener(mOnClickListener);

		
		// Every button gets its own listener instance, but the instances keep no state; they all
		// write the fragment's key, resid, resText and tempBtn.
		m1Btn.setOnLongClickListener(new ButtonOnLongClickListener());
		m2Btn.setOnLongClickListener(new ButtonOnLongClickListener());
		m3Btn.setOnLongClickListener(new ButtonOnLongClickListener());
		m4Btn.setOnLongClickListener(new ButtonOnLongClickListener());

		mUpBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		mLeftBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		mDownBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		mRightBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		mOkBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		mMenuBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		mHomepageBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		greenBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		redBtn.setOnLongClickListener(new ButtonOnLongClickListener());

		volumeAddBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		volumeReduceBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		mBackBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		signalBtn.setOnLongClickListener(new ButtonOnLongClickListener());

	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// This key shadows the fragment's key field, so short clicks never change the key that the
		// long-click dialogs later use.
		String key = "";
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.green_btn:
				key = BoxRemoteControlDataKey.STBPOWER.getKey();
				break;
			case R.id.red_btn:
				key = BoxRemoteControlDataKey.TVPOWER.getKey();
				break;
			case R.id.menu_btn:
				key = BoxRemoteControlDataKey.MENU.getKey();
				break;
			case R.id.ok_btn:
				key = BoxRemoteControlDataKey.OK.getKey();
				break;
			case R.id.up_btn:
				key = BoxRemoteControlDataKey.UP.getKey();
				break;
			case R.id.left_btn:
				key = BoxRemoteControlDataKey.LEFT.getKey();
				break;
			case R.id.down_btn:
				key = BoxRemoteControlDataKey.DOWN.getKey();
				break;
			case R.id.right_btn:
				key = BoxRemoteControlDataKey.RIGHT.getKey();
				break;
			case R.id.f1_btn:
				key = BoxRemoteControlDataKey.F1.getKey();
				break;
			case R.id.f2_btn:
				key = BoxRemoteControlDataKey.F2.getKey();
				break;
			case R.id.f3_btn:
				key = BoxRemoteControlDataKey.F3.getKey();
				break;
			case R.id.f4_btn:
				key = BoxRemoteControlDataKey.F4.getKey();
				break;
			case R.id.control_home:
				// Navigation cases clear key so the send check at the end skips them.
				key = "";
				// When the version constant equals 40 the activity forwards by device id;
				// otherwise the press behaves like the back button.
				if (Contants.APP_VERSION == 40) {
					mActivity.forwardHomeOrDetailActivity(deviceId);
				} else {
					mActivity.onBackPressed();
				}
				break;
			case R.id.edit_control:
				key = "";
				saveDeviceId();
				Intent editIntent = new Intent(mActivity,
						EditDeviceActivity.class);
				startActivity(editIntent);
				break;
			case R.id.uploading:
				key = "";
				RemoteControlUtil.uploading(mActivity, deviceId,
						mRemoteControl);
				break;
			case R.id.volume_add_btn:
				key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
				break;
			case R.id.volume_reduce_btn:
				key = BoxRemoteControlDataKey.VOLUME_SUB.getKey();
				break;
			case R.id.homepage_btn:
				key = BoxRemoteControlDataKey.BOOT.getKey();
				break;
			case R.id.back_btn:
				key = BoxRemoteControlDataKey.BACK.getKey();
				break;
			case R.id.signal_btn:
				key = BoxRemoteControlDataKey.SIGNAL.getKey();
				break;
			default:
				break;
			}
			// For example, tapping up_btn sets the UP key and sends it, while tapping edit_control
			// sets key to empty and nothing is sent; a send also needs checkConnectStatus to
			// return false.
			if (!Utility.isEmpty(key)&&
					!checkConnectStatus()) {
				mSendCommand.sendNormalCommand(key);
			} 
			
		}
	};
	
	
	@Override
	public void saveDeviceId() {
		// Stores deviceId through DataUtils; the edit_control case calls this before starting
		// EditDeviceActivity.
		DataUtils.stroedeviceId(deviceId, mActivity);
	}

	/**
	 * 初始化迷你键盘弹出
	 * @param v
	 */
	private void showEditKeyDialog(View v) {
		// 如果设备支持自学，就弹出自学案件弹出框；如设备不支持自学，就只是普通的编辑框
		if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
			// The dialog gets this fragment as its callback, so its buttons lead to studyOnClick
			// or customKeyBtnOnClick.
			mEditKeyDialog = new EditKeyDialog(mActivity);
			mEditKeyDialog.setKeyDialog(this);
			mEditKeyDialog.show(v);
		} else {
			mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
			mUpdateKeyDialog.setUpDateKeyNameDialog(this);
			mUpdateKeyDialog.show(v);
			// The current label, taken from resText as set by the long click, is placed into the
			// edit field after the dialog is shown.
			mUpdateKeyDialog.setEditTextValue(resText);
		}
	}

	
	/**
	 * Reads the key, resid and resText last set by a long click, so it must run after one of the
	 * long-click cases has filled them.
	 */
	private void sendStbCmd() {
		if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
			// Returns without sending when checkConnectStatus returns true, matching the send
			// check used for short clicks.
			if (checkConnectStatus()) { return; }
			if (!Utility.isEmpty(key)) {
				mSendCommand.sendStudyCommand(key, resid, resText, mBluetoothControlDialog);
				// The activity is handed the study dialog so it can reach the same instance while
				// the study command runs.
				mActivity.setmBluetoothControlDialog(mBluetoothControlDialog);
			}
		} else {
			UiUtility.showToast(mActivity, "该设备不支持学习功能");
		}
	}

	@Override
	public void studyOnClick() {
		sendStbCmd();
	}
	@Override
	public void customKeyBtnOnClick() {
		// Anchors the rename dialog at the parent of mEditKeyDialog, so it relies on the
		// study-capable path having created that dialog first.
		mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
		mUpdateKeyDialog.setUpDateKeyNameDialog(this);
		mUpdateKeyDialog.show(mEditKeyDialog.getMparent());

		if (!Utility.isEmpty(resText)) {
			mUpdateKeyDialog.setEditTextValue(resText);
			// Moves the cursor to the end of the prefilled label; for a label "F1" of length 2 the
			// selection is at 2.
			mUpdateKeyDialog.getmEditText().setSelection(resText.length());
		}
	}

	@Override
	public void oKOnClick() {
		// tempBtn is set only by the long-click cases that open a dialog, so the new name goes to
		// the button that was long-pressed.
		String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
		tempBtn.setText(nameKey);
		RemoteControlUtil.saveKeyName(mActivity, Utility.getDeviceType(mActivity), key,
				nameKey, deviceId);
		// Reloads control data for the device so later label lookups in initKeyName see the saved
		// name.
		mControlUtil.setControlData(deviceId);
	}

	/**
	 * Handles long presses: graphic keys (power, arrows, volume, home page, signal) go straight to
	 * sendStbCmd with resText "flag", while labelled keys record their button in tempBtn and open
	 * the edit dialog.
	 */
	class ButtonOnLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			Log.i("wave", "onLongClick:v.getId():" + v.getId());
			switch (v.getId()) {
			case R.id.green_btn:
				key = BoxRemoteControlDataKey.STBPOWER.getKey();
				resid = R.drawable.greenstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.red_btn:
				key = BoxRemoteControlDataKey.TVPOWER.getKey();
				resid = R.drawable.redstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.menu_btn:
				key = BoxRemoteControlDataKey.MENU.getKey();
				resid = R.drawable.bg_circle;
				// The current button text becomes resText, so the dialog opens showing the label
				// the user already sees.
				resText = mMenuBtn.getText().toString();
				tempBtn = mMenuBtn;
				showEditKeyDialog(v);
				break;
			case R.id.ok_btn:
				key = BoxRemoteControlDataKey.OK.getKey();
				resid = R.drawable.okstyle;
				resText = mOkBtn.getText().toString();
				tempBtn = mOkBtn;
				showEditKeyDialog(v);
				break;
			case R.id.up_btn:
				key = BoxRemoteControlDataKey.UP.getKey();
				resid = R.drawable.upstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.left_btn:
				key = BoxRemoteControlDataKey.LEFT.getKey();
				resid = R.drawable.leftstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.down_btn:
				key = BoxRemoteControlDataKey.DOWN.getKey();
				resid = R.drawable.downstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.right_btn:
				key = BoxRemoteControlDataKey.RIGHT.getKey();
				resid = R.drawable.rightstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.f1_btn:
				key = BoxRemoteControlDataKey.F1.getKey();
				resid = R.drawable.f1style;
				resText = m1Btn.getText().toString();
				tempBtn = m1Btn;
				showEditKeyDialog(v);
				break;
			case R.id.f2_btn:
				key = BoxRemoteControlDataKey.F2.getKey();
				resid = R.drawable.f2style;
				resText = m2Btn.getText().toString();
				tempBtn = m2Btn;
				showEditKeyDialog(v);
				break;
			case R.id.f3_btn:
				key = BoxRemoteControlDataKey.F3.getKey();
				resid = R.drawable.f3style;
				resText = m3Btn.getText().toString();
				tempBtn = m3Btn;
				showEditKeyDialog(v);
				break;
			case R.id.f4_btn:
				key = BoxRemoteControlDataKey.F4.getKey();
				resid = R.drawable.f4style;
				resText = m4Btn.getText().toString();
				tempBtn = m4Btn;
				showEditKeyDialog(v);
				break;
			case R.id.control_home:
				key = "";
				// A long press on the home icon does not study a key; it clears key and passes the
				// inherited indicator light to the activity.
				mActivity.longClickStopConnect(ivIndicatorLight);
				break;
			case R.id.volume_add_btn:
				key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
				resid = R.drawable.ship_type_up;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.volume_reduce_btn:
				key = BoxRemoteControlDataKey.VOLUME_SUB.getKey();
				resid = R.drawable.ship_type_down;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.homepage_btn:
				key = BoxRemoteControlDataKey.BOOT.getKey();
				resid = R.drawable.homepage;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.back_btn:
				key = BoxRemoteControlDataKey.BACK.getKey();
				resid = R.drawable.bg_circle;
				resText = mBackBtn.getText().toString();
				tempBtn = mBackBtn;
				showEditKeyDialog(v);
				break;
			case R.id.signal_btn:
				key = BoxRemoteControlDataKey.SIGNAL.getKey();
				resid = R.drawable.signal_source;
				resText = "flag";
				sendStbCmd();
				break;

			default:
				break;
			}
			// Returning true consumes the long press, so Android does not also deliver a click to
			// the short-click listener for the same press.
			return true;
		}

	}
}
