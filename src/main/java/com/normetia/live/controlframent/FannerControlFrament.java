/*
 * Shows a fan remote-control panel and turns its button presses into commands for the device named
 * by mRemoteControl. A short click maps the button's view id to a FannerRemoteControlDataKey key
 * and passes it to SendCommand.sendNormalCommand when checkConnectStatus() returns false. A long
 * click records shared state (key, drawable, label, target button) that sendCmd and the dialog
 * callbacks read later, so that state must be set before any of them run. onActivityCreated
 * inflates the panel and then calls initView, initClass and binderEvent in that order: each step
 * needs the views or helpers the step before it created.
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
import com.normetia.live.enums.FannerRemoteControlDataKey;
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
 * Acts as the callback for both dialogs: EditKeyDialog calls studyOnClick or customKeyBtnOnClick,
 * and UpdateKeyDialog calls oKOnClick.
 */
public class FannerControlFrament extends ControlFragment implements EditKeyDialog.KeyDialog,UpdateKeyDialog.UpDateKeyNameDialog{
	
	/**
	 * Bundle key under which onSaveInstanceState stores mRemoteControl and onCreate reads it back.
	 */
	private static final String KEY_CONTENT = "FannerControlFrament:Content";
	private static final String TAG = "FannerControlFrament";

	private CustomButton windStyleBtn;
	private CustomButton timingBtn;
	private CustomButton powerBtn;
	private CustomButton headshakeBtn;
	private CustomButton windSpeedBtn;
	private CustomButton sleepBtn;
	private CustomButton glimBtn;
	private CustomButton anionBtn;
	private CustomButton refrigerationBtn;

	private ImageView controlHome;
	private ImageView editControl;
	private Button uploading;

	/**
	 * Stays empty until initClass copies the remote control's rcId into it.
	 */
	private String deviceId = "";
	private BluetoothControlDialog mBluetoothControlDialog;
	private SendCommand mSendCommand;
	private ControlUtil mControlUtil;


	private EditKeyDialog mEditKeyDialog;
	private UpdateKeyDialog mUpdateKeyDialog;

	/**
	 * key, resid, resText and tempBtn are written by longClickListener and read by sendCmd,
	 * showEditKeyDialog, customKeyBtnOnClick and oKOnClick; the short-click listener declares its
	 * own key field, so short clicks never change this one.
	 */
	String key = "";
	String resText = "flag";
	int resid = 0;
	private Button tempBtn;

	private RemoteControl mRemoteControl;

	public FannerControlFrament() {
	}

	/**
	 * The no-argument constructor leaves mRemoteControl null, so such an instance relies on
	 * onCreate restoring it; otherwise initView's getRcName() call throws NullPointerException.
	 */
	public FannerControlFrament(RemoteControl mRemoteControl) {
		this();
		this.mRemoteControl = mRemoteControl;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a ControlActivity, or this cast throws ClassCastException.
		mActivity = (ControlActivity) activity;
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		// Restores only when the saved bundle holds the entry; otherwise the value passed to the
		// constructor is kept.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState
					.getSerializable(KEY_CONTENT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// With a non-null root, inflate attaches the layout to mLinearLayout and returns
		// mLinearLayout itself, so initView's lookups search the whole container.
		View view = inflater.inflate(R.layout.fanner_bluetooth_control_view,
				mLinearLayout);
		initView(view);
		initClass();
		binderEvent();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Skips an empty name so that an existing label is not blanked.
		if(!Utility.isEmpty(mRemoteControl.getRcName())){
			deviceName.setText(mRemoteControl.getRcName());
		}
		Log.i("waveFannerControlFrament", "deviceId:" + deviceId);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Utility.onEventEnd(mActivity, "rc_learing_fanpanelout");
	}

	protected void initClass() {
		// The upload button shows only when UiUtility.isYaokanLogin returns true.
		if (UiUtility.isYaokanLogin(mActivity)) {
			uploading.setVisibility(View.VISIBLE);
		} else {
			uploading.setVisibility(View.GONE);
		}
		deviceName.setText(mRemoteControl.getRcName());
		deviceId = mRemoteControl.getRcId();
		// ControlUtil is keyed by deviceId, and the dialog and SendCommand share this one
		// instance; setKeyName runs last because it reads mControlUtil's control data.
		mControlUtil = new ControlUtil(mActivity,deviceId);
		mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
		mSendCommand = new SendCommand(mControlUtil);
		setKeyName();
	}
	
	@Override
	public void saveDeviceId(){
		// 保存当前界面ID
		DataUtils.stroedeviceId(deviceId, mActivity);
	}

	protected void initView(View view) {
		// Hides these three buttons inherited from ControlFragment, which this panel does not use.
		greenBtn.setVisibility(View.GONE);
		redBtn.setVisibility(View.GONE);
		signalBtn.setVisibility(View.GONE);
		deviceName.setText(mRemoteControl.getRcName());
		windStyleBtn = (CustomButton) view.findViewById(R.id.wind_style_btn);
		timingBtn = (CustomButton) view.findViewById(R.id.timing_btn);
		powerBtn = (CustomButton) view.findViewById(R.id.power_btn);
		windSpeedBtn = (CustomButton) view.findViewById(R.id.wind_speed_btn);
		headshakeBtn = (CustomButton) view.findViewById(R.id.headshake_btn);
		sleepBtn = (CustomButton) view.findViewById(R.id.sleep_btn);
		glimBtn = (CustomButton) view.findViewById(R.id.glim_btn);
		anionBtn = (CustomButton) view.findViewById(R.id.anion_btn);
		refrigerationBtn = (CustomButton) view
				.findViewById(R.id.refrigeration_btn);
		uploading = (Button) view.findViewById(R.id.uploading);
		controlHome = (ImageView) view.findViewById(R.id.control_home);
		editControl = (ImageView) view.findViewById(R.id.edit_control);

		controlHome.setVisibility(View.VISIBLE);
		editControl.setVisibility(View.VISIBLE);
	}

	private void binderEvent() {
		controlHome.setOnClickListener(mOnClickListener);
		editControl.setOnClickListener(mOnClickListener);
		windStyleBtn.setOnClickListener(mOnClickListener);
		timingBtn.setOnClickListener(mOnClickListener);
		powerBtn.setOnClickListener(mOnClickListener);
		headshakeBtn.setOnClickListener(mOnClickListener);
		windSpeedBtn.setOnClickListener(mOnClickListener);
		uploading.setOnClickListener(mOnClickListener);
		sleepBtn.setOnClickListener(mOnClickListener);
		glimBtn.setOnClickListener(mOnClickListener);
		anionBtn.setOnClickListener(mOnClickListener);
		refrigerationBtn.setOnClickListener(mOnClickListener);

		// Long clicks are registered on home and the nine key buttons but not on edit or upload;
		// because onLongClick returns true, the event is consumed and onClick does not also fire.
		controlHome.setOnLongClickListener(longClickListener);
		refrigerationBtn.setOnLongClickListener(longClickListener);
		anionBtn.setOnLongClickListener(longClickListener);
		sleepBtn.setOnLongClickListener(longClickListener);
		glimBtn.setOnLongClickListener(longClickListener);
		headshakeBtn.setOnLongClickListener(longClickListener);
		windSpeedBtn.setOnLongClickListener(longClickListener);
		powerBtn.setOnLongClickListener(longClickListener);
		timingBtn.setOnLongClickListener(longClickListener);
		windStyleBtn.setOnLongClickListener(longClickListener);
	}

	// 长按事件
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.control_home:// 家
				key = "";
				// Clears key so that no later learning or rename acts on a stale key.
				mActivity.longClickStopConnect(ivIndicatorLight);
				break;
			case R.id.power_btn:// 电源
				// Power starts learning at once, with no dialog, and leaves tempBtn unchanged, so
				// the power label cannot be renamed here.
				key = FannerRemoteControlDataKey.POWER.getKey();
				resid = R.drawable.powerstyle;
				resText = "flag";
				sendCmd();
				break;
			case R.id.wind_style_btn:// 风型
				// Each remaining case records the key, a drawable size, the button's current label
				// and the button itself before it opens the dialog; the dialog callbacks use these
				// values.
				key = FannerRemoteControlDataKey.MODE.getKey();
				resid = R.drawable.small_square;
				resText = windStyleBtn.getText().toString();
				tempBtn = windStyleBtn;
				showEditKeyDialog(v);
				break;
			case R.id.timing_btn:// 定时
				key = FannerRemoteControlDataKey.TIMER.getKey();
				resid = R.drawable.small_square;
				resText = timingBtn.getText().toString();
				tempBtn = timingBtn;
				showEditKeyDialog(v);
				break;
			case R.id.wind_speed_btn:// 风速
				key = FannerRemoteControlDataKey.WINDSPEED.getKey();
				resid = R.drawable.medium_square;
				resText = windSpeedBtn.getText().toString();
				tempBtn = windSpeedBtn;
				showEditKeyDialog(v);
				break;
			case R.id.headshake_btn:// 摇头
				key = FannerRemoteControlDataKey.SHAKEHEAD
						.getKey();
				resid = R.drawable.medium_square;
				resText = headshakeBtn.getText().toString();
				tempBtn = headshakeBtn;
				showEditKeyDialog(v);
				break;
			case R.id.sleep_btn:// 睡眠
				key = FannerRemoteControlDataKey.SLEEP.getKey();
				resid = R.drawable.small_square;
				resText = sleepBtn.getText().toString();
				tempBtn = sleepBtn;
				showEditKeyDialog(v);
				break;
			case R.id.glim_btn:// 灯
				key = FannerRemoteControlDataKey.LIGHT.getKey();
				resid = R.drawable.small_square;
				resText = glimBtn.getText().toString();
				tempBtn = glimBtn;
				showEditKeyDialog(v);
				break;
			case R.id.anion_btn:// 负离子
				key = FannerRemoteControlDataKey.ANION.getKey();
				resid = R.drawable.small_square;
				resText = anionBtn.getText().toString();
				tempBtn = anionBtn;
				showEditKeyDialog(v);
				break;
			case R.id.refrigeration_btn:// 制冷
				key = FannerRemoteControlDataKey.COOL.getKey();
				resid = R.drawable.small_square;
				resText = refrigerationBtn.getText().toString();
				tempBtn = refrigerationBtn;
				showEditKeyDialog(v);
				break;
			default:
				break;
			}
			return true;
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// This field shadows the outer key, so short clicks leave the long-click state untouched.
		String key = "";

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.control_home:// 家

				// When Contants.APP_VERSION equals 40, forwards to the home or detail screen and
				// returns before the send check; otherwise it goes back.
				if (Contants.APP_VERSION == 40) {
					mActivity
					.forwardHomeOrDetailActivity(deviceId);
					return;
				} else {
					mActivity.onBackPressed();
					key = "";
				}
				break;
			case R.id.edit_control:// 编辑图标
				// Clearing key makes the send check at the end skip this click.
				key = "";
				
				// 保存当前界面ID
				saveDeviceId();
				
				Intent editIntent = new Intent(mActivity,EditDeviceActivity.class);
				startActivity(editIntent);
				break;
			case R.id.uploading:// 上传
				key = "";
				
				RemoteControlUtil.uploading(mActivity,deviceId,mRemoteControl);
				break;
			case R.id.power_btn:// 电源
				key = FannerRemoteControlDataKey.POWER.getKey();
				break;
			case R.id.wind_style_btn:// 风型
				key = FannerRemoteControlDataKey.MODE.getKey();
				break;
			case R.id.timing_btn:// 定时
				key = FannerRemoteControlDataKey.TIMER.getKey();
				break;
			case R.id.wind_speed_btn:// 风速
				key = FannerRemoteControlDataKey.WINDSPEED.getKey();
				break;
			case R.id.headshake_btn:// 摇头
				key = FannerRemoteControlDataKey.SHAKEHEAD
						.getKey();
				break;
			case R.id.sleep_btn:// 睡眠
				key = FannerRemoteControlDataKey.SLEEP.getKey();
				break;
			case R.id.glim_btn:// 灯
				key = FannerRemoteControlDataKey.LIGHT.getKey();
				break;
			case R.id.anion_btn:// 负离子
				key = FannerRemoteControlDataKey.ANION.getKey();
				break;
			case R.id.refrigeration_btn:// 制冷
				key = FannerRemoteControlDataKey.COOL.getKey();
				break;
			}

			// Sends only for a non-empty key and only when checkConnectStatus() returns false.
			if (!Utility.isEmpty(key) && !checkConnectStatus()) {
				mSendCommand.sendNormalCommand(key);
				return;
			}
		}
	};

	private void initKeyName(Button btn, String key) {
		// Looks up a custom label in the key-name map; the button text changes only when a
		// non-empty name exists and the button is not null.
		String keyName = mControlUtil.getControlData().getKeyName().get(key);
		Log.e(TAG, "key:" + key);
		if (!Utility.isEmpty(keyName) && !Utility.isEmpty(btn)) {
			btn.setText(keyName);
		}
	}

	private void setKeyName() {
		// Skips everything when the map is empty; the power button is never relabelled.
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(refrigerationBtn, FannerRemoteControlDataKey.COOL.getKey());
			initKeyName(anionBtn, FannerRemoteControlDataKey.ANION.getKey());
			initKeyName(glimBtn, FannerRemoteControlDataKey.LIGHT.getKey());
			initKeyName(sleepBtn, FannerRemoteControlDataKey.SLEEP.getKey());
			initKeyName(headshakeBtn, FannerRemoteControlDataKey.SHAKEHEAD.getKey());
			initKeyName(windSpeedBtn, FannerRemoteControlDataKey.WINDSPEED.getKey());
			initKeyName(timingBtn, FannerRemoteControlDataKey.TIMER.getKey());
			initKeyName(windStyleBtn, FannerRemoteControlDataKey.MODE.getKey());
		}
	}

	// 发送学习指令
	private void sendCmd() {
		// Learning goes ahead only when the device supports it and checkConnectStatus() returns
		// false; an empty key sends nothing.
		if (ServeForRemoteControl.isStudyByDevice(mActivity) ) {
			if (checkConnectStatus()) {
				return;
			}
			if (!Utility.isEmpty(key)) {
				mSendCommand.sendStudyCommand(key, resid, resText,
						mBluetoothControlDialog);
				// Hands the same dialog to the activity after the study command is sent.
				mActivity
						.setmBluetoothControlDialog(mBluetoothControlDialog);
			}
		} else {
			UiUtility.showToast(mActivity, "该设备不支持学习功能");
		}
	}

	// 如果设备支持学习，点击弹出快捷菜单，否则直接输入名称
	private void showEditKeyDialog(View v) {
		// A device that supports learning gets the quick menu (learn or rename); any other device
		// gets the rename dialog directly.
		if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
			mEditKeyDialog = new EditKeyDialog(mActivity);
			mEditKeyDialog.setKeyDialog(this);
			mEditKeyDialog.show(v);
		} else {
			mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
			mUpdateKeyDialog.setUpDateKeyNameDialog(this);
			mUpdateKeyDialog.show(v);
			// Called after show, this fills the text field with the button's current label, for
			// example "Sleep" before a rename.
			mUpdateKeyDialog.setEditTextValue(resText);
		}
	}

	// 快捷编辑窗 学习功能
	@Override
	public void studyOnClick() {
		// Reuses the key, drawable and label recorded by the long click that opened the menu.
		sendCmd();
	}

	// 快捷编辑窗 自定义按钮名称功能
	@Override
	public void customKeyBtnOnClick() {
		mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
		mUpdateKeyDialog.setUpDateKeyNameDialog(this);
		// Anchors the rename dialog on the same parent view as the quick menu, so mEditKeyDialog
		// must already exist; only the learning branch of showEditKeyDialog creates it.
		mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
		mUpdateKeyDialog.setEditTextValue(resText);
	}

	// 更新自定义按钮名称方法
	@Override
	public void oKOnClick() {
		// Updates the button recorded by the long click and saves the name under the device type,
		// key and deviceId, then calls setControlData(deviceId) on the shared ControlUtil.
		String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
		tempBtn.setText(nameKey);
		RemoteControlUtil.saveKeyName(
				mActivity, Utility.getDeviceType(mActivity), key,
				nameKey, deviceId);
		mControlUtil.setControlData(deviceId);

	}
}
