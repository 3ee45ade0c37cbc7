/*
 * Shows a DVD remote-control panel whose buttons send commands through a per-device ControlUtil.
 * In onActivityCreated the fragment inflates its layout into the inherited container, finds the
 * buttons, and builds ControlUtil, BluetoothControlDialog and SendCommand around the id of
 * mRemoteControl, then attaches listeners. A short click maps the button id to a
 * DVDRemoteControlDataKey and sends a normal command. A long click stores the key, drawable and
 * label in shared fields, then either starts a study command or, for the OK button, opens a dialog
 * to learn or rename the key. The dialog callbacks read those same fields, so they depend on the
 * long click that came before them.
 */
package com.normetia.live.controlframent;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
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
import com.normetia.live.enums.DVDRemoteControlDataKey;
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

public class DVDControlFrament extends ControlFragment implements EditKeyDialog.KeyDialog, UpdateKeyDialog.UpDateKeyNameDialog {
	/**
	 * The panel's CustomButtons, each bound to its own key in both listeners below; all are null
	 * until initView runs.
	 */
	private CustomButton openingContractBtn, backBtn, okBtn,
			leftBtn, rightBtn, upBtn, downBtn, menuBtn, muteBtn,  stopBtn, playBtn, pauseBtn, previousBtn,
			nextBtn, fastReverseBtn, fastForwardBtn;
	private EditKeyDialog mEditKeyDialog;
	private UpdateKeyDialog mUpdateKeyDialog;
	/**
	 * Button whose label oKOnClick overwrites; only the OK long click assigns it, so that long
	 * click must come before oKOnClick.
	 */
	private Button tempBtn;
	private static final String TAG = "DVDControlFrament";
	private static final String KEY_CONTENT = "DVDControlFrament:Content";
	/**
	 * Id of the controlled device, taken from mRemoteControl in initClass; it keys the ControlUtil
	 * data, the saved key names and the upload.
	 */
	private String deviceId = "";
	private SendCommand mSendCommand;
	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private ControlUtil mControlUtil;
	private BluetoothControlDialog mBluetoothControlDialog;
	
	private Button uploading;
	private ImageView controlHome;
	private ImageView editControl;
	
	/**
	 * Used when the system recreates the fragment; in that case mRemoteControl comes back only
	 * through the saved-state bundle read in onCreate.
	 */
	public DVDControlFrament() {

	}
	private RemoteControl mRemoteControl;
	/**
	 * Normal entry point; the remote passed here supplies the name and id used throughout the
	 * panel.
	 */
	public DVDControlFrament(RemoteControl remoteControl) {
		this();
		mRemoteControl = remoteControl;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a ControlActivity; any other activity throws
		// ClassCastException here.
		mActivity = (ControlActivity) activity;
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		// Restores the remote after recreation, since the no-argument constructor leaves it unset
		// and onResume and initClass call its getters without a null check.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState
					.getSerializable(KEY_CONTENT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key that onCreate looks up; RemoteControl must be Serializable for
		// this put to compile.
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Passing mLinearLayout as the root attaches the inflated panel directly to the inherited
		// container.
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.dvd_bluetooth_control_view,
				mLinearLayout);
		// Order matters: initView must find the views first, initClass then uses uploading and
		// okBtn, and binderEvent attaches listeners to the found views.
		initView(view);
		initClass();
		binderEvent();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the title on every resume; an empty name keeps whatever text is already shown.
		if (!Utility.isEmpty(mRemoteControl.getRcName())) {
			deviceName.setText(mRemoteControl.getRcName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Ends the event named rc_learing_dvdpanelout each time the panel is paused.
		Utility.onEventEnd(mActivity, "rc_learing_dvdpanelout");
	}

	protected void initClass() {
		// The upload button shows only when UiUtility.isYaokanLogin returns true; otherwise GONE
		// removes it from the layout.
		if(UiUtility.isYaokanLogin(mActivity)){
			uploading.setVisibility(View.VISIBLE);
		}else{
			uploading.setVisibility(View.GONE);
		}
	deviceName.setText(mRemoteControl.getRcName());
		deviceId = mRemoteControl.getRcId();
		// A single ControlUtil for this device id is shared by the study dialog and the command
		// sender, so both act on the same device data.
		mControlUtil = new ControlUtil(mActivity, deviceId);
		mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
		mSendCommand = new SendCommand(mControlUtil);
		// Must run after mControlUtil exists, because it reads the stored key names from it.
		setKeyName();
	}

	protected void initView(View view) {
		
		deviceName.setText(mRemoteControl.getRcName());

		openingContractBtn = (CustomButton) view
				.findViewById(R.id.opening_contract_btn);
		backBtn = (CustomButton) view.findViewById(R.id.back_btn);
		okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
		leftBtn = (CustomButton) view.findViewById(R.id.left_btn);
		rightBtn = (CustomButton) view.findViewById(R.id.right_btn);
		upBtn = (CustomButton) view.findViewById(R.id.up_btn);
		downBtn = (CustomButton) view.findViewById(R.id.down_btn);
		menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
		muteBtn = (CustomButton) view.findViewById(R.id.mute_btn);
		stopBtn = (CustomButton) view.findViewById(R.id.stop_btn);
		playBtn = (CustomButton) view.findViewById(R.id.play_btn);
		pauseBtn = (CustomButton) view.findViewById(R.id.pause_btn);
		previousBtn = (CustomButton) view.findViewById(R.id.previous_btn);
		nextBtn= (CustomButton) view.findViewById(R.id.next_btn);
		fastReverseBtn = (CustomButton) view.findViewById(R.id.fast_reverse_btn);
		fastForwardBtn = (CustomButton) view.findViewById(R.id.fast_forward_btn);
		
		uploading = (Button) view.findViewById(R.id.uploading);
		controlHome = (ImageView) view.findViewById(R.id.control_home);
		editControl = (ImageView) view.findViewById(R.id.edit_control);
		
		// Both icons are forced visible for this panel whatever the layout sets.
		controlHome.setVisibility(View.VISIBLE);
		editControl.setVisibility(View.VISIBLE);
	}

	private void setKeyName() {
		// Only the OK button's label is replaced here. Its saved name is looked up in the keyName
		// map by the OK key string. A stored non-empty entry replaces the layout text, while a
		// missing or empty entry leaves the text as it is.
		if(!Utility.isEmpty(mControlUtil.getControlData().getKeyName())){
			String okName = mControlUtil.getControlData().getKeyName().get(DVDRemoteControlDataKey.OK.getKey());
			Log.e(TAG, "okName:"+okName);
			if(!Utility.isEmpty(okName)){
				okBtn.setText(okName);
			}
		}
	}

	@Override
	public void saveDeviceId() {
		// Stores deviceId through DataUtils; the edit_control click calls this before starting
		// EditDeviceActivity.
		DataUtils.stroedeviceId(deviceId, mActivity);
	}

	/**
	 * Every button gets the one shared click listener; green, red and signal buttons are inherited
	 * fields. Long clicks get fresh ButtonOnLongClickListener instances, and a later
	 * setOnLongClickListener on the same view replaces the earlier one.
	 */
	private void binderEvent() {
		controlHome.setOnClickListener(mOnClickListener);
		editControl.setOnClickListener(mOnClickListener);
		openingContractBtn.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		menuBtn.setOnClickListener(mOnClickListener);
		muteBtn.setOnClickListener(mOnClickListener);
		stopBtn.setOnClickListener(mOnClickListener);
		playBtn.setOnClickListener(mOnClickListener);
		pauseBtn.setOnClickListener(mOnClickListener);
		previousBtn.setOnClickListener(mOnClickListener);
		nextBtn.setOnClickListener(mOnClickListener);
		fastReverseBtn.setOnClickListener(mOnClickListener);
		fastForwardBtn.setOnClickListener(mOnClickListener);
		greenBtn.setOnClickListener(mOnClickListener);
		redBtn.setOnClickListener(mOnClickListener);
		signalBtn.setOnClickListener(mOnClickListener);
		uploading.setOnClickListener(mOnClickListener);
		
		controlHome.setOnLongClickListener(new ButtonOnLongClickListener());
		openingContractBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		backBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		okBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		leftBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		rightBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		upBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		downBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		pauseBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		menuBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		muteBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		stopBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		playBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		fastReverseBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		previousBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		nextBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		pauseBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		fastForwardBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		greenBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		redBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		signalBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		
		upBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		leftBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		downBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		rightBtn.setOnLongClickListener(new ButtonOnLongClickListener());
	}

	/**
	 * Short-click handler: picks the key for the tapped view, then sends it only when the key is
	 * non-empty and checkConnectStatus returns false.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// This field belongs to the listener and is separate from the outer key used by long
		// clicks and dialogs.
		String key = "";

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.green_btn:
				key = DVDRemoteControlDataKey.MODE.getKey();
				break;
			case R.id.red_btn:
				key = DVDRemoteControlDataKey.POWER.getKey();
				break;
			case R.id.menu_btn:
				key = DVDRemoteControlDataKey.MENU.getKey();
				break;
			case R.id.mute_btn:
				key = DVDRemoteControlDataKey.MUTE.getKey();
				break;
			case R.id.ok_btn:
				key = DVDRemoteControlDataKey.OK.getKey();
				break;
			case R.id.up_btn:
				key = DVDRemoteControlDataKey.UP.getKey();
				break;
			case R.id.left_btn:
				key = DVDRemoteControlDataKey.LEFT.getKey();
				break;
			case R.id.down_btn:
				key = DVDRemoteControlDataKey.DOWN.getKey();
				break;
			case R.id.right_btn:
				key = DVDRemoteControlDataKey.RIGHT.getKey();
				break;
			case R.id.next_btn:
				key = DVDRemoteControlDataKey.NEXT.getKey();
				break;
			// Navigation and action buttons clear key so the send step at the end does nothing for
			// them.
			case R.id.control_home:
				key ="";
				// When APP_VERSION equals 40, the activity navigates using the device id; any
				// other value just goes back.
				if(Contants.APP_VERSION==40){
					mActivity.forwardHomeOrDetailActivity(deviceId);
				}else{
					mActivity.onBackPressed();
				}
				
				break;
			// The device id is saved before EditDeviceActivity starts, because the intent carries
			// no extras.
			case R.id.edit_control:
				key ="";
				saveDeviceId();
				Intent editIntent = new Intent(mActivity,EditDeviceActivity.class);
				startActivity(editIntent);
				break;
			case R.id.uploading:
				key ="";
				RemoteControlUtil.uploading(mActivity, deviceId,  mRemoteControl);
				break;
			case R.id.back_btn:
				key = DVDRemoteControlDataKey.RETURN.getKey();
				break;
			case R.id.opening_contract_btn:
				key = DVDRemoteControlDataKey.SWICTH.getKey();
				break;
			case R.id.stop_btn:
				key = DVDRemoteControlDataKey.STOP.getKey();
				break;
			case R.id.play_btn:
				key = DVDRemoteControlDataKey.PLAY.getKey();
				break;
			case R.id.pause_btn:
				key = DVDRemoteControlDataKey.PAUSE.getKey();
				break;
			case R.id.previous_btn:
				key = DVDRemoteControlDataKey.PRE.getKey();
				break;
			case R.id.fast_reverse_btn:
				key = DVDRemoteControlDataKey.REW.getKey();
				break;
			case R.id.fast_forward_btn:
				key = DVDRemoteControlDataKey.FF.getKey();
				break;
			case R.id.signal_btn:
				key = DVDRemoteControlDataKey.TITLE.getKey();
				break;
			default:
				break;
			}

			// For example, tapping play sets key to the PLAY key string; if checkConnectStatus
			// then returns true, nothing is sent.
			if (!Utility.isEmpty(key)) {
				if (!checkConnectStatus()) {
					mSendCommand.sendNormalCommand(key);
				}
			}
		}

	};

	/**
	 * Long-press handler used for learning: most buttons record key, drawable id and the "flag"
	 * label in the outer fields and call sendStbCmd at once.
	 */
	class ButtonOnLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.green_btn:
				key = DVDRemoteControlDataKey.MODE.getKey();
				resid = R.drawable.greenstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.red_btn:
				key = DVDRemoteControlDataKey.POWER.getKey();
				resid = R.drawable.redstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.menu_btn:
				key = DVDRemoteControlDataKey.MENU.getKey();
				resid = R.drawable.menustyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.mute_btn:
				key = DVDRemoteControlDataKey.MUTE.getKey();
				resid = R.drawable.mutestyle;
				resText = "flag";
				sendStbCmd();
				break;
			// OK is the only button that opens the edit dialog. It passes its current label as
			// resText and remembers itself in tempBtn so that oKOnClick can relabel it.
			case R.id.ok_btn:
				key = DVDRemoteControlDataKey.OK.getKey();
				resid = R.drawable.okstyle;
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
				showEditKeyDialog(v);
				break;
			case R.id.up_btn:
				key = DVDRemoteControlDataKey.UP.getKey();
				resid = R.drawable.standstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.left_btn:
				key = DVDRemoteControlDataKey.LEFT.getKey();
				resid = R.drawable.standstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.down_btn:
				key = DVDRemoteControlDataKey.DOWN.getKey();
				resid = R.drawable.standstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.right_btn:
				key = DVDRemoteControlDataKey.RIGHT.getKey();
				resid = R.drawable.standstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.next_btn:
				key = DVDRemoteControlDataKey.NEXT.getKey();
				resid = R.drawable.next;
				resText = "flag";
				sendStbCmd();
				break;
			// Long-pressing home hands the inherited indicator light to the activity's
			// longClickStopConnect instead of learning a key.
			case R.id.control_home:
				mActivity.longClickStopConnect(ivIndicatorLight);
				break;
			case R.id.back_btn:
				key = DVDRemoteControlDataKey.RETURN.getKey();
				resid = R.drawable.backbtnstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.opening_contract_btn:
				key = DVDRemoteControlDataKey.SWICTH.getKey();
				resid = R.drawable.opening_contract;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.stop_btn:
				key = DVDRemoteControlDataKey.STOP.getKey();
				resid = R.drawable.stop;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.play_btn:
				key = DVDRemoteControlDataKey.PLAY.getKey();
				resid = R.drawable.playstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.pause_btn:
				key = DVDRemoteControlDataKey.PAUSE.getKey();
				resid = R.drawable.pausestyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.previous_btn:
				key = DVDRemoteControlDataKey.PRE.getKey();
				resid = R.drawable.previous;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.fast_reverse_btn:
				key = DVDRemoteControlDataKey.REW.getKey();
				resid = R.drawable.fast_reverse;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.fast_forward_btn:
				key = DVDRemoteControlDataKey.FF.getKey();
				resid = R.drawable.fast_forward;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.signal_btn:
				key = DVDRemoteControlDataKey.TITLE.getKey();
				resid = R.drawable.signal_source;
				resText = "flag";
				sendStbCmd();
				break;

			default:
				break;
			}
			// Returning true consumes every long press, so Android does not also fire the click
			// listener afterwards.
			return true;
		}

	}

	/**
	 * Whether the device supports studying picks the dialog. EditKeyDialog offers study or a
	 * custom name and calls studyOnClick or customKeyBtnOnClick back. Otherwise only
	 * UpdateKeyDialog, for renaming, is shown.
	 */
	private void showEditKeyDialog(View v) {
		if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
			mEditKeyDialog = new EditKeyDialog(mActivity);
			mEditKeyDialog.setKeyDialog(this);
			mEditKeyDialog.show(v);
		} else {
			mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
			mUpdateKeyDialog.setUpDateKeyNameDialog(this);
			mUpdateKeyDialog.show(v);
			// The text is prefilled only after show, with the button's current label.
			mUpdateKeyDialog.setEditTextValue(resText);
		}
	}
	
	/**
	 * Starts learning the key held in the outer key field, passing resid, resText and the study
	 * dialog; the same dialog is then handed to the activity.
	 */
	private void sendStbCmd() {
		if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
			// When checkConnectStatus returns true the study command is skipped, the same gate the
			// short-click path uses.
			if (checkConnectStatus()) {
				return;
			}
			if (!Utility.isEmpty(key)) {
				mSendCommand.sendStudyCommand(key, resid, resText, mBluetoothControlDialog);
				mActivity.setmBluetoothControlDialog(mBluetoothControlDialog);
			}
		} else {
			// The toast tells the user that the device does not support learning.
			UiUtility.showToast(mActivity, "该设备不支持学习功能");
		}

	}
	
	/**
	 * Outer key shared by ButtonOnLongClickListener, sendStbCmd and oKOnClick; it holds the key of
	 * the last long-pressed button.
	 */
	String key = "";
	@Override
	public void studyOnClick() {
		sendStbCmd();
	}

	@Override
	public void customKeyBtnOnClick() {
		mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
		mUpdateKeyDialog.setUpDateKeyNameDialog(this);
		// Anchored at the EditKeyDialog's parent view, so this callback only works after that
		// dialog has been shown.
		mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
		mUpdateKeyDialog.setEditTextValue(resText);
	}

	@Override
	public void oKOnClick() {
		// Reads the new name from the UpdateKeyDialog's edit text; either dialog path sets
		// mUpdateKeyDialog before this callback can run.
		String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
		tempBtn.setText(nameKey);
		// Persists the name under the device type, the OK key and deviceId. setControlData then
		// reloads the device data so later reads, such as setKeyName, see the stored name.
		RemoteControlUtil.saveKeyName(mActivity, Utility.getDeviceType(mActivity), key, nameKey, deviceId);
		mControlUtil.setControlData(deviceId);
	}

	/**
	 * Label passed with study commands: "flag" for plain keys, or the OK button's text after an OK
	 * long click.
	 */
	String resText = "flag";
	/**
	 * Drawable resource id for the key being learned; it stays 0 until a long click sets it.
	 */
	int resid = 0;
	
}
