/*
 * Drives an air-conditioner remote screen. It loads the stored Air state for the chosen remote and
 * renders the mode, fan, wind-direction and temperature labels from it. Button presses become
 * commands sent through SendCommandOfAirCondition, or, on HTC infrared hardware, short text keys
 * sent through SendCommand. onActivityCreated builds everything in a fixed order, and onPause and
 * the power-off paths write mAir back through DataUtils. Long presses on F1–F4 and power start
 * learning or renaming flows, which reach the dialog callbacks through the fields key, resid,
 * resText and tempBtn.
 */
package com.normetia.live.controlframent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.EditDeviceActivity;
import com.normetia.live.air.Air;
import com.normetia.live.air.AirMode;
import com.normetia.live.controls.EditKeyDialog;
import com.normetia.live.controls.UpdateKeyDialog;
import com.normetia.live.devices.DeviceCtrl;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.enums.AirConditionRemoteControlDataKey;
import com.normetia.live.enums.STBRemoteControlDataKey;
import com.normetia.live.services.bluetooth.BluetoothControlDialog;
import com.normetia.live.services.bluetooth.ControlUtil;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.services.bluetooth.SendCommand;
import com.normetia.live.services.bluetooth.SendCommandOfAirCondition;
import com.normetia.live.services.bluetooth.ServeForRemoteControl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.CustomButton;

/**
 * Fragment for one air-conditioner remote that also serves as the callback target for the
 * key-learning and key-renaming dialogs it opens.
 */
public class AirConditionControlFrament extends ControlFragment implements
		EditKeyDialog.KeyDialog, UpdateKeyDialog.UpDateKeyNameDialog {
	private Button modeBtn;
	private Button airQuantityBtn;
	private Button windDirectionBtn;
	private Button roughWindsBtn;
	private Button temperatureAddBtn;
	private Button uploading;
	private CustomButton powerBtn;
	private Button temperatureReduceBtn;
	/**
	 * Remote id taken from mRemoteControl.getRcId(), set in initView and again in initClass; it
	 * keys the command template, the ControlUtil data, saved key names and the stored device id.
	 */
	private String deviceId = "";
	private ImageView controlHome;
	private ImageView editControl;
	private TextView temperatureText;
	private TextView temperatureTv;
	private TextView modeTv;
	private TextView airQuantityTv;
	private TextView windDirectionTv;
	private SendCommandOfAirCondition mSendCommandOfAirCondition;
	/**
	 * Live climate state for this remote: a power counter, a current-mode counter, and one AirMode
	 * per slot holding that mode's temperature, fan level and two wind-direction counters.
	 * Counters are advanced as remainder plus one and reduced with % against a table length
	 * whenever they index a table.
	 */
	private Air mAir;
	/**
	 * Text for the wind-direction label; showText and both direction buttons overwrite it before
	 * it is displayed.
	 */
	private String windDirectionsString = "自动";
	/**
	 * Custom-key buttons, labelled from saved key names and learnable or renamable by long press.
	 */
	private CustomButton f1Btn;
	private CustomButton f2Btn;
	private CustomButton f3Btn;
	private CustomButton f4Btn;
	/**
	 * Source of the saved key names and the place where learning state (key, drawable, label) is
	 * staged for deviceId; created in initClass.
	 */
	private ControlUtil mControlUtil;
	private BluetoothControlDialog mBluetoothControlDialog;
	private EditKeyDialog mEditKeyDialog;
	private UpdateKeyDialog mUpdateKeyDialog;
	private SendCommand mSendCommand;
	private static final String TAG = "AirConditionControlFrament";
	/**
	 * True when DeviceCtrl reports the HTC type. It routes mode, power and temperature through HTC
	 * text keys and hides the fan and direction buttons.
	 */
	private boolean isHTCIR = false;
	// 记录的btn
	private Button tempBtn;

	/**
	 * Leaves mRemoteControl null, so onCreate has to restore it from the saved bundle under
	 * KEY_CONTENT.
	 */
	public AirConditionControlFrament() {

	}

	/**
	 * Remote being controlled. It is read by initAirConditionData, initView and initClass, so it
	 * must be set by the one-argument constructor or restored in onCreate before onActivityCreated
	 * runs.
	 */
	private RemoteControl mRemoteControl;
	/**
	 * Bundle key under which onSaveInstanceState stores mRemoteControl as a Serializable.
	 */
	private static final String KEY_CONTENT = TAG + ":Content";

	public AirConditionControlFrament(RemoteControl mRemoteControl) {
		this();
		this.mRemoteControl = mRemoteControl;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated");
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// Because a root is given, the layout is attached to the parent's mLinearLayout and the
		// returned view is that container, so findViewById searches the whole panel.
		View view = inflater.inflate(
				R.layout.air_condition_bluetooth_control_view, mLinearLayout);
		// The order matters: state is loaded from mRemoteControl first, initClass changes
		// visibility of views found by initView, and isOpen reads the table of the
		// SendCommandOfAirCondition that initClass creates. Listeners are bound last, once every
		// view and helper exists.
		initAirConditionData();
		initView(view);
		setCustomizeView(view);
		initClass();
		isOpen(mAir.getAirSwitch());
		binderEvent();

	}

	// 空调数据的获取
	private void initAirConditionData() {
		mAir = DataUtils.getAirConditionData(mActivity, mRemoteControl.getId());
		// Falls back to a fresh Air when nothing is stored for this remote's id, so mAir is never
		// null for the rest of setup.
		if (Utility.isEmpty(mAir)) {
			Log.e(TAG, "new 出来的");
			mAir = new Air();
		}
		Log.e(TAG, "mAir:" + mAir);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		// Restores the remote after the system recreates the fragment through the no-argument
		// constructor.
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
	public void onStart() {
		super.onStart();
		Log.e(TAG, "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		// Reloads the learned command template for deviceId each time the screen returns, for
		// example from EditDeviceActivity.
		mSendCommandOfAirCondition.setAirConditionarray(deviceId);
		// Refreshes the title only when the remote has a name; otherwise the text set in initClass
		// stays.
		if (!Utility.isEmpty(mRemoteControl.getRcName())) {
			deviceName.setText(mRemoteControl.getRcName());
		}
		Log.i("wave" + TAG, "deviceId:" + deviceId);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the panel event, then persists mAir so mode, temperature and power state survive
		// leaving the screen.
		Utility.onEventEnd(mActivity, "rc_learing_airpanelout");
		saveAirData();

		Log.e(TAG, "saveAirData:");
	}

	/**
	 * Copies user-defined labels onto F1–F4, but only when this device's saved key-name map is
	 * non-empty; lookups use AirConditionRemoteControlDataKey values.
	 */
	private void setKeyName() {
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(f1Btn, AirConditionRemoteControlDataKey.F1.getKey());
			initKeyName(f2Btn, AirConditionRemoteControlDataKey.F2.getKey());
			initKeyName(f3Btn, AirConditionRemoteControlDataKey.F3.getKey());
			initKeyName(f4Btn, AirConditionRemoteControlDataKey.F4.getKey());
		}
	}

	/**
	 * A button keeps its layout text when the map holds no name for its key.
	 */
	private void initKeyName(Button btn, String key) {
		String keyName = mControlUtil.getControlData().getKeyName().get(key);
		Log.e(TAG, "key:" + key);
		if (!Utility.isEmpty(keyName) && !Utility.isEmpty(btn)) {
			btn.setText(keyName);
		}
	}

	/**
	 * Picks the power display from the counter reduced by the OPenOrClose table length. Remainder
	 * 0 hides the state labels and shows the black power icon, remainder 1 shows them with the
	 * unselected icon, and any other remainder changes nothing. With a two-entry table, 4 gives 0
	 * (off) and 3 gives 1 (on).
	 */
	private void isOpen(int openorcloseNum) {
		if (openorcloseNum % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length == 0) {
			goneText();
			powerBtn.setBackgroundResource(R.drawable.black_power);
		} else if (openorcloseNum
				% mSendCommandOfAirCondition.getAirConditionControlByte()
						.getOPenOrClose().length == 1) {
			showText();
			powerBtn.setBackgroundResource(R.drawable.unselected_power);
		}
	}

	private void saveAirData() {
		// Writes mAir under the remote's database id, the same id initAirConditionData reads from.
		if (!Utility.isEmpty(mAir)) {
			Log.e(TAG, "mAir:" + mAir);
			DataUtils.saveAirConditionData(mActivity, mRemoteControl.getId(),
					mAir);
		}
	}

	/**
	 * Shows the four state labels and fills them from the active AirMode, chosen by currMode %
	 * getAirModeArryLength(). The mode index is reduced again by the mode table length: currMode 7
	 * with 5 slots and a 4-entry table gives 7 % 5 = 2, then 2 % 4 = 2. HTC hardware reads the
	 * mode text from its own map, and only the auto wind-direction counter is displayed here.
	 */
	private void showText() {
		Utility.showView(modeTv);
		Utility.showView(airQuantityTv);
		Utility.showView(windDirectionTv);
		Utility.showView(temperatureTv);
		if (isHTCIR) {
			modeTv.setText(mSendCommandOfAirCondition
					.getAirConditionControlByte()
					.getModehtcChinaMap()
					.get(mAir.getCurrMode()
							% mAir.getAirModeArryLength()
							% mSendCommandOfAirCondition
									.getAirConditionControlByte().getMode().length));

		} else {
			modeTv.setText(mSendCommandOfAirCondition
					.getAirConditionControlByte()
					.getModeMap()
					.get(mAir.getCurrMode()
							% mAir.getAirModeArryLength()
							% mSendCommandOfAirCondition
									.getAirConditionControlByte().getMode().length));
		}
		airQuantityTv
				.setText(mSendCommandOfAirCondition
						.getAirConditionControlByte()
						.getAirQuantityMap()
						.get(mAir.getAirMode()[mAir.getCurrMode()
								% mAir.getAirModeArryLength()]
								.getAirQuantityNum()
								% mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getAirQuantity().length));
		temperatureTv.setText(String.valueOf(mAir.getAirMode()[mAir
				.getCurrMode() % mAir.getAirModeArryLength()].getTemperature()));

		windDirectionsString = mSendCommandOfAirCondition
				.getAirConditionControlByte()
				.getAutoWindDirectionMap()
				.get(mAir.getAirMode()[mAir.getCurrMode()
						% mAir.getAirModeArryLength()].getAutoWindDirectionNum()
						% mSendCommandOfAirCondition
								.getAirConditionControlByte()
								.getAutoWindDirection().length);
		windDirectionTv.setText(windDirectionsString);
	}

	/**
	 * Hides the state labels while the unit is off; isOpen and the HTC power-off path call it.
	 */
	private void goneText() {
		Utility.goneView(modeTv);
		Utility.goneView(airQuantityTv);
		Utility.goneView(windDirectionTv);
		Utility.goneView(temperatureTv);

	}

	/**
	 * Creates the command helpers for deviceId. It must run after initView because it sets
	 * visibility on uploading and on the HTC-hidden buttons. The upload button is shown only when
	 * the login check in UiUtility passes.
	 */
	protected void initClass() {

		if (UiUtility.isYaokanLogin(mActivity)) {
			uploading.setVisibility(View.VISIBLE);
		} else {
			uploading.setVisibility(View.GONE);
		}
		deviceName.setText(mRemoteControl.getRcName());
		deviceId = mRemoteControl.getRcId();
		mSendCommandOfAirCondition = new SendCommandOfAirCondition(mActivity,
				deviceId);
		mControlUtil = new ControlUtil(mActivity, deviceId);
		// mBluetoothControlDialog and mSendCommand are both built on this same ControlUtil
		// instance, so the learning state staged on mControlUtil is the one they use.
		mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
		mSendCommand = new SendCommand(mControlUtil);
		isHTCIR = DeviceCtrl.TYPE_HTC == DeviceCtrl.getType() ? true : false;
		// Runs only after mControlUtil exists, since the labels come from its control data.
		setKeyName();
		// Hidden buttons stay inert on HTC as well, because their click cases also require
		// !isHTCIR.
		if (isHTCIR) {

			airQuantityBtn.setVisibility(View.GONE);
			windDirectionBtn.setVisibility(View.GONE);
			roughWindsBtn.setVisibility(View.GONE);
		}

	}

	/**
	 * Hides the climate buttons and the temperature label as one group; showView below reverses it
	 * exactly.
	 */
	protected void goneView() {
		Utility.goneView(modeBtn);
		Utility.goneView(airQuantityBtn);
		Utility.goneView(windDirectionBtn);
		Utility.goneView(roughWindsBtn);
		Utility.goneView(temperatureAddBtn);
		Utility.goneView(temperatureReduceBtn);
		Utility.goneView(temperatureText);
	}

	protected void showView() {
		Utility.showView(modeBtn);
		Utility.showView(airQuantityBtn);
		Utility.showView(windDirectionBtn);
		Utility.showView(roughWindsBtn);
		Utility.showView(temperatureAddBtn);
		Utility.showView(temperatureReduceBtn);
		Utility.showView(temperatureText);
	}

	/**
	 * Looks up every control in the inflated panel, hides the inherited green, red and signal
	 * buttons, and shows the home and edit icons.
	 */
	protected void initView(View view) {
		deviceName.setText(mRemoteControl.getRcName());
		deviceId = mRemoteControl.getRcId();
		greenBtn.setVisibility(View.GONE);
		redBtn.setVisibility(View.GONE);
		signalBtn.setVisibility(View.GONE);

		modeBtn = (Button) view.findViewById(R.id.mode_btn);
		temperatureText = (TextView) view.findViewById(R.id.temperature);
		airQuantityBtn = (Button) view.findViewById(R.id.air_quantity_btn);
		windDirectionBtn = (Button) view.findViewById(R.id.wind_direction_btn);
		powerBtn = (CustomButton) view.findViewById(R.id.power_btn);
		roughWindsBtn = (Button) view.findViewById(R.id.rough_winds_btn);
		temperatureAddBtn = (Button) view.findViewById(R.id.temperature_add_btn);
		temperatureReduceBtn = (Button) view.findViewById(R.id.temperature_reduce_btn);

		controlHome = (ImageView) view.findViewById(R.id.control_home);
		editControl = (ImageView) view.findViewById(R.id.edit_control);
		modeTv = (TextView) view.findViewById(R.id.mode_tv);
		airQuantityTv = (TextView) view.findViewById(R.id.air_quantity_tv);
		windDirectionTv = (TextView) view.findViewById(R.id.wind_direction_tv);
		temperatureTv = (TextView) view.findViewById(R.id.temperature_tv);
		uploading = (Button) view.findViewById(R.id.uploading);
		controlHome.setVisibility(View.VISIBLE);

		editControl.setVisibility(View.VISIBLE);

		f1Btn = (CustomButton) view.findViewById(R.id.f1_btn);
		f2Btn = (CustomButton) view.findViewById(R.id.f2_btn);
		f3Btn = (CustomButton) view.findViewById(R.id.f3_btn);
		f4Btn = (CustomButton) view.findViewById(R.id.f4_btn);
	}

	/**
	 * Every click goes to mOnClickListener and every long press to longClickListener, each of
	 * which dispatches on the view id. Long presses are wired only for home, power and F1–F4.
	 */
	private void binderEvent() {
		controlHome.setOnClickListener(mOnClickListener);
		editControl.setOnClickListener(mOnClickListener);

		modeBtn.setOnClickListener(mOnClickListener);
		airQuantityBtn.setOnClickListener(mOnClickListener);
		windDirectionBtn.setOnClickListener(mOnClickListener);
		powerBtn.setOnClickListener(mOnClickListener);
		roughWindsBtn.setOnClickListener(mOnClickListener);
		uploading.setOnClickListener(mOnClickListener);
		temperatureAddBtn.setOnClickListener(mOnClickListener);
		temperatureReduceBtn.setOnClickListener(mOnClickListener);

		controlHome.setOnLongClickListener(longClickListener);
		powerBtn.setOnLongClickListener(longClickListener);
		f1Btn.setOnClickListener(mOnClickListener);
		f2Btn.setOnClickListener(mOnClickListener);
		f3Btn.setOnClickListener(mOnClickListener);
		f4Btn.setOnClickListener(mOnClickListener);

		f1Btn.setOnLongClickListener(longClickListener);
		f2Btn.setOnLongClickListener(longClickListener);
		f3Btn.setOnLongClickListener(longClickListener);
		f4Btn.setOnLongClickListener(longClickListener);

	}

	/**
	 * Label and drawable of the key chosen by the last F1–F4 long press, kept for sendStbCmd and
	 * the rename dialog; the defaults apply until such a press happens.
	 */
	String resText = "flag";
	int resid = 0;

	/**
	 * F1–F4 long presses store the key, drawable, current label and button in fields before
	 * opening a dialog, because the dialog callbacks read those fields instead of receiving them
	 * as arguments.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.f1_btn: {
				// Uses STBRemoteControlDataKey values, the same ones the click handler sends for
				// F1–F4.
				key = STBRemoteControlDataKey.F1.getKey();
				resid = R.drawable.f1style;

				resText = f1Btn.getText().toString();
				tempBtn = f1Btn;
				showEditKeyDialog(v);
				break;
			}
			case R.id.f2_btn: {
				key = STBRemoteControlDataKey.F2.getKey();
				resid = R.drawable.f2style;
				resText = f2Btn.getText().toString();
				tempBtn = f2Btn;
				showEditKeyDialog(v);
				break;
			}
			case R.id.f3_btn: {
				key = STBRemoteControlDataKey.F3.getKey();
				resid = R.drawable.f3style;
				resText = f3Btn.getText().toString();
				tempBtn = f3Btn;
				showEditKeyDialog(v);
				break;
			}
			case R.id.f4_btn: {
				key = STBRemoteControlDataKey.F4.getKey();
				resid = R.drawable.f4style;
				resText = f4Btn.getText().toString();
				tempBtn = f4Btn;
				showEditKeyDialog(v);
				break;
			}
			case R.id.power_btn: {
				// These locals shadow the resid and resText fields, so learning the power key
				// leaves the F1–F4 selection untouched; the key learned is AIRCON from the command
				// table.
				int resid = R.drawable.black_power;
				String resText = "flag";
				// Learning needs device support (a toast reports its absence) and
				// checkConnectStatus() returning false. The dialog is also handed to the activity.
				if (ServeForRemoteControl.isStudyByDevice(mActivity)) {	
					if (!checkConnectStatus()) {
						sendStudyCommand(
								mSendCommandOfAirCondition.getAirConditionControlByte().getAIRCON(),
								resid, resText,
								mBluetoothControlDialog);
						mActivity.setmBluetoothControlDialog(mBluetoothControlDialog);
					}
				}else{
					UiUtility.showToast(mActivity, "该设备不支持学习功能");
				}
				break;
			}
			case R.id.control_home: {
				// A long press on home ends the connection, passing the inherited indicator light
				// to the activity.
				mActivity.longClickStopConnect(ivIndicatorLight);
				break;
			}

			}
			// Always returns true, so the long press is consumed and the click listener does not
			// also fire.
			return true;
		}
	};

	/**
	 * On learning-capable devices, opens EditKeyDialog, whose actions come back through
	 * studyOnClick and customKeyBtnOnClick. Otherwise it goes straight to the rename dialog.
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
			// The text is filled after show, from the resText stored by the long press.
			mUpdateKeyDialog.setEditTextValue(resText);
		}
	}

	/**
	 * Stages the key, drawable and label on mControlUtil before the prompt opens and the pick
	 * command goes out.
	 */
	public void sendStudyCommand(String key, int resid, String resText,
			BluetoothControlDialog mBluetoothControlDialog) {
		mControlUtil.getKeysData().setKey(key);
		mControlUtil.setResid(resid);
		mControlUtil.setResText(resText);
		mBluetoothControlDialog.createPromptDialog();
		ServeForRemoteControl.sendPickCommand(mControlUtil.getContext());

	}

	@Override
	public void saveDeviceId() {
		DataUtils.stroedeviceId(deviceId, mActivity);
		saveAirData();

	}

	@Override
	public void studyOnClick() {
		sendStbCmd();

	}

	/**
	 * Sends nothing when key is empty. The key field is written by both long presses and F1–F4
	 * clicks, so it holds whichever of those happened last.
	 */
	private void sendStbCmd() {
		if(ServeForRemoteControl.isStudyByDevice(mActivity))
		 {
		if (!checkConnectStatus() && !Utility.isEmpty(key)) {
			mSendCommand.sendStudyCommand(key, resid, resText,
					mBluetoothControlDialog);
			mActivity.setmBluetoothControlDialog(mBluetoothControlDialog);
		}
		 }else{
			 UiUtility.showToast(mActivity, "该设备不支持学习功能");
		 }
	}

	String key = "";
	/**
	 * Key number passed with each non-HTC press: 0 power, 1 mode, 2 fan, 3 rough wind, 4 wind
	 * direction, 5 warmer, 6 cooler.
	 */
	int changekeyNum = 0;// 具体哪个按键
	/**
	 * Last key text sent on HTC hardware, starting as "off". The HTC power case reads it to choose
	 * between turning on and off, so after the fragment is recreated the first press always takes
	 * the turn-on path.
	 */
	String htcKey = "off";
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A template learned on this page (a dialog, no onResume) is read before every key
			mSendCommandOfAirCondition.setAirConditionarray(deviceId);
			// Every command-sending case first requires checkConnectStatus() to return false. On
			// non-HTC hardware it also needs a learned template (otherwise a toast points to
			// settings) and, except for power itself, the power counter on remainder 1.
			switch (v.getId()) {
			case R.id.mode_btn: {
				if (!checkConnectStatus()) {
					if (!isHTCIR) {
						if (!Utility.isEmpty(mSendCommandOfAirCondition
								.getAirConditionarray())) {
							// Remainder 0 means off: the toast asks for the power key and break
							// leaves without sending anything.
							if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 0) {
								UiUtility.showToast(mActivity,
										"请按开关键，确保空调处于开启状态");
								break;
							} else if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 1) {
								changekeyNum = 1;
								AirMode mAirMode = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()];
								// Sends the state as it was before this press, tagged with key
								// number 1, and only then advances the mode. The fan and both
								// direction buttons follow the same send-then-advance order, while
								// the temperature buttons change the value first.
								mSendCommandOfAirCondition
										.sendNormalCommandFromAirCondition(
												mAirMode.getTemperature(),
												mAirMode.getAirQuantityNum(),
												mAirMode.getNotautoWindDirectionNum(),
												mAirMode.getAutoWindDirectionNum(),
												mAir.getAirSwitch(),
												changekeyNum,
												mAir.getCurrMode()
														% mAir.getAirModeArryLength());
								// Advances as remainder plus one. With a 4-entry mode table and at
								// least 4 slots, 0 goes to 1 and the counter then cycles 1, 2, 3,
								// 4, 1, never returning to 0.
								mAir.setCurrMode(mAir.getCurrMode()
										% mAir.getAirModeArryLength()
										% mSendCommandOfAirCondition
												.getAirConditionControlByte()
												.getMode().length + 1);
								// The mode text is looked up by currMode % getAirModeArryLength()
								// alone; temperature, fan and direction labels are then refreshed
								// from the newly active AirMode.
								modeTv.setText(mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getModeMap()
										.get(mAir.getCurrMode()
												% mAir.getAirModeArryLength()));
								int temp = mAir.getAirMode()[mAir.getCurrMode()
										% mAir.getAirModeArryLength()]
										.getTemperature();
								Log.e(TAG, temp + "");
								temperatureTv.setText("" + temp);
								airQuantityTv
										.setText(mSendCommandOfAirCondition
												.getAirConditionControlByte()
												.getAirQuantityMap()
												.get(mAir.getAirMode()[mAir
														.getCurrMode()
														% mAir.getAirModeArryLength()]
														.getAirQuantityNum()
														% mSendCommandOfAirCondition
																.getAirConditionControlByte()
																.getAirQuantity().length));
								windDirectionsString = mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getAutoWindDirectionMap()
										.get(mAir.getAirMode()[mAir
												.getCurrMode()
												% mAir.getAirModeArryLength()]
												.getAutoWindDirectionNum()
												% mSendCommandOfAirCondition
														.getAirConditionControlByte()
														.getAutoWindDirection().length);
								windDirectionTv.setText(windDirectionsString);
							}
						} else {
							UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
						}
					} else {
						// HTC hardware needs no learned template and treats an odd switch value as
						// on. Here the mode is advanced before anything is sent, unlike the
						// non-HTC path.
						if (mAir.getAirSwitch() % 2 == 1) {
							int nowmode = mAir.getCurrMode() + 1;
							Log.e(TAG, "nowmode:" + nowmode);
							mAir.setCurrMode(nowmode
									% mAir.getAirModeArryLength()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getMode().length);
							AirMode mAirMode = mAir.getAirMode()[mAir
									.getCurrMode() % mAir.getAirModeArryLength()];
							int tempkey = mAirMode.getTemperature();

							String modekey = mSendCommandOfAirCondition
									.getAirConditionControlByte().getModehtcMap()
									.get(mAir.getCurrMode());
							// Mode keys "a", "d" and "w" carry no temperature: their slot is
							// pinned to 18 and the key is "a" plus the mode key. Any other mode
							// key m at 26 degrees sends "am26".
							if (modekey.equals("a") || modekey.equals("d")
									|| modekey.equals("w")) {
								tempkey = 18;
								mAir.getAirMode()[mAir.getCurrMode()]
										.setTemperature(tempkey);
								htcKey = "a" + modekey;
							} else {
								htcKey = "a" + modekey + tempkey;
							}

							mSendCommand.sendAirNormalCommand(htcKey);
							Log.e(TAG, "htcKey:" + htcKey);
							temperatureTv.setText(String.valueOf(tempkey));
							modeTv.setText(mSendCommandOfAirCondition
									.getAirConditionControlByte()
									.getModehtcChinaMap()
									.get(mAir.getCurrMode()
											% mAir.getAirModeArryLength()));
						} else {
							UiUtility.showToast(mActivity, "请按开关键，确保空调处于开启状态");
						}
					}
				}
				break;
			}
			case R.id.air_quantity_btn: {
				// Cycles the active mode's fan level against the AirQuantity table and shows its
				// label; the button does nothing on HTC hardware.
				if (!checkConnectStatus() && !isHTCIR) {
					if (!Utility.isEmpty(mSendCommandOfAirCondition
							.getAirConditionarray())) {
						if (mAir.getAirSwitch()
								% mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getOPenOrClose().length == 0) {
							UiUtility.showToast(mActivity, "请按开关键，确保空调处于开启状态");
							break;
						} else if (mAir.getAirSwitch()
								% mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getOPenOrClose().length == 1) {
							changekeyNum = 2;
							AirMode mAirMode = mAir.getAirMode()[mAir
									.getCurrMode()
									% mAir.getAirModeArryLength()];
							mSendCommandOfAirCondition
									.sendNormalCommandFromAirCondition(mAirMode
											.getTemperature(), mAirMode
											.getAirQuantityNum(), mAirMode
											.getNotautoWindDirectionNum(),
											mAirMode.getAutoWindDirectionNum(),
											mAir.getAirSwitch(), changekeyNum,
											mAir.getCurrMode()
													% mAir.getAirModeArryLength());
							mAir.getAirMode()[mAir.getCurrMode()
									% mAir.getAirModeArryLength()]
									.setAirQuantityNum(mAirMode
											.getAirQuantityNum()
											% mSendCommandOfAirCondition
													.getAirConditionControlByte()
													.getAirQuantity().length + 1);
							airQuantityTv
									.setText(mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getAirQuantityMap()
											.get(mAir.getAirMode()[mAir
													.getCurrMode()
													% mAir.getAirModeArryLength()]
													.getAirQuantityNum()
													% mSendCommandOfAirCondition
															.getAirConditionControlByte()
															.getAirQuantity().length));
						}
					} else {
						UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
					}

				}
				break;
			}
			case R.id.wind_direction_btn: {
				// Cycles the non-auto wind-direction counter with key number 4 and labels it from
				// the non-auto map. This button and rough wind share windDirectionTv, which shows
				// whichever was pressed last.
				if (!checkConnectStatus() && !isHTCIR) {
					if (!Utility.isEmpty(mSendCommandOfAirCondition
							.getAirConditionarray())) {
						if (mAir.getAirSwitch()
								% mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getOPenOrClose().length == 0) {
							UiUtility.showToast(mActivity, "请按开关键，确保空调处于开启状态");
							break;
						} else if (mAir.getAirSwitch()
								% mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getOPenOrClose().length == 1) {
							changekeyNum = 4;
							AirMode mAirMode = mAir.getAirMode()[mAir
									.getCurrMode()
									% mAir.getAirModeArryLength()];
							mSendCommandOfAirCondition
									.sendNormalCommandFromAirCondition(mAirMode
											.getTemperature(), mAirMode
											.getAirQuantityNum(), mAirMode
											.getNotautoWindDirectionNum(),
											mAirMode.getAutoWindDirectionNum(),
											mAir.getAirSwitch(), changekeyNum,
											mAir.getCurrMode()
													% mAir.getAirModeArryLength());
							mAir.getAirMode()[mAir.getCurrMode()
									% mAir.getAirModeArryLength()]
									.setNotautoWindDirectionNum(mAirMode
											.getNotautoWindDirectionNum()
											% mSendCommandOfAirCondition
													.getAirConditionControlByte()
													.getNotautoWindDirection().length + 1);
							windDirectionsString = mSendCommandOfAirCondition
									.getAirConditionControlByte()
									.getNotautoWindDirectionMap()
									.get(mAir
											.getAirMode()[mAir.getCurrMode()
											% mAir.getAirModeArryLength()]
											.getNotautoWindDirectionNum()
											% mSendCommandOfAirCondition
													.getAirConditionControlByte()
													.getNotautoWindDirection().length);
							windDirectionTv.setText(windDirectionsString);
						}
					} else {
						UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
					}

				}

				break;
			}
			case R.id.rough_winds_btn: {
				// Key number 3 cycles the auto wind-direction counter, the same counter showText
				// displays when the panel is restored.
				if (!checkConnectStatus() && !isHTCIR) {
					if (!Utility.isEmpty(mSendCommandOfAirCondition
							.getAirConditionarray())) {
						if (mAir.getAirSwitch()
								% mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getOPenOrClose().length == 0) {
							UiUtility.showToast(mActivity, "请按开关键，确保空调处于开启状态");
							break;
						} else if (mAir.getAirSwitch()
								% mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getOPenOrClose().length == 1) {
							changekeyNum = 3;
							AirMode mAirMode = mAir.getAirMode()[mAir
									.getCurrMode()
									% mAir.getAirModeArryLength()];
							mSendCommandOfAirCondition
									.sendNormalCommandFromAirCondition(mAirMode
											.getTemperature(), mAirMode
											.getAirQuantityNum(), mAirMode
											.getNotautoWindDirectionNum(),
											mAirMode.getAutoWindDirectionNum(),
											mAir.getAirSwitch(), changekeyNum,
											mAir.getCurrMode()
													% mAir.getAirModeArryLength());
							mAir.getAirMode()[mAir.getCurrMode()
									% mAir.getAirModeArryLength()]
									.setAutoWindDirectionNum(mAirMode
											.getAutoWindDirectionNum()
											% mSendCommandOfAirCondition
													.getAirConditionControlByte()
													.getAutoWindDirection().length + 1);
							windDirectionsString = mSendCommandOfAirCondition
									.getAirConditionControlByte()
									.getAutoWindDirectionMap()
									.get(mAir
											.getAirMode()[mAir.getCurrMode()
											% mAir.getAirModeArryLength()]
											.getAutoWindDirectionNum()
											% mSendCommandOfAirCondition
													.getAirConditionControlByte()
													.getAutoWindDirection().length);
							windDirectionTv.setText(windDirectionsString);
						}
					} else {
						UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
					}

				}
				break;
			}
			case R.id.power_btn: {
				if (!checkConnectStatus()) {

					// Power needs a learned template but not the on state, since it is the key
					// that changes that state.
					if (!isHTCIR) {
						if (!Utility.isEmpty(mSendCommandOfAirCondition
								.getAirConditionarray())) {
							changekeyNum = 0;
							// Toggles as remainder plus one: with a two-entry table, 1 becomes 2
							// and 2 becomes 1. The new value, not the old one, is sent.
							int airswitch = mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length + 1;
							mAir.setAirSwitch(airswitch);
							AirMode mAirMode = mAir.getAirMode()[mAir
									.getCurrMode()
									% mAir.getAirModeArryLength()];
							mSendCommandOfAirCondition
									.sendNormalCommandFromAirCondition(mAirMode
											.getTemperature(), mAirMode
											.getAirQuantityNum(), mAirMode
											.getNotautoWindDirectionNum(),
											mAirMode.getAutoWindDirectionNum(),
											mAir.getAirSwitch(), changekeyNum,
											mAir.getCurrMode()
													% mAir.getAirModeArryLength());
							isOpen(mAir.getAirSwitch());
							Log.e(TAG, "airswitch" + airswitch);
							// Persists only when the new value is exactly 2, which is the off
							// remainder for a two-entry table.
							if (airswitch == 2) {
								saveAirData();
							}
						} else {
							UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
						}
					} else {
						Log.e(TAG, "htcKey:" + htcKey);
						// "off" as the last HTC key means the unit is treated as off, so this
						// press turns it on.
						if (htcKey.equals("off")) {
							Air temp = DataUtils.getAirConditionData(mActivity,
									mRemoteControl.getId());
							// Only the existence of stored data is checked; the key itself is
							// built from mAir. Without stored data the unit is sent "on", the mode
							// resets to 0 and slot 0 is set to 26.
							if (!Utility.isEmpty(temp)) {
								int nowmode = mAir.getCurrMode();
								AirMode mAirMode = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()];
								int tempkey = mAirMode.getTemperature();

								String modekey = mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getModehtcMap().get(nowmode);
								// Same rule as the mode button: "a", "d" and "w" are pinned to 18
								// and sent without a temperature.
								if (modekey.equals("a") || modekey.equals("d")
										|| modekey.equals("w")) {
									tempkey = 18;
									mAir.getAirMode()[mAir.getCurrMode()]
											.setTemperature(tempkey);
									htcKey = "a"
											+ mSendCommandOfAirCondition
													.getAirConditionControlByte()
													.getModehtcMap()
													.get(nowmode);
								} else {
									htcKey = "a"
											+ mSendCommandOfAirCondition
													.getAirConditionControlByte()
													.getModehtcMap()
													.get(nowmode) + tempkey;
								}

								mSendCommand.sendAirNormalCommand(htcKey);
								temperatureTv.setText(String.valueOf(tempkey));
								// Setting 1 makes later HTC presses pass their airSwitch % 2 == 1
								// check.
								mAir.setAirSwitch(1);
								modeTv.setText(mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getModeMap()
										.get(mAir.getCurrMode()
												% mAir.getAirModeArryLength()));
							} else {
								htcKey = "on";
								mSendCommand.sendAirNormalCommand(htcKey);

								mAir.setCurrMode(0);
								mAir.setAirSwitch(1);
								int nowmode = mAir.getCurrMode();
								int tempkey = 26;
								mAir.getAirMode()[nowmode]
										.setTemperature(tempkey);
								temperatureTv.setText(String.valueOf(tempkey));
								modeTv.setText(mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getModeMap()
										.get(mAir.getCurrMode()
												% mAir.getAirModeArryLength()));
							}
							showText();
							powerBtn.setBackgroundResource(R.drawable.unselected_power);
						} else {
							// Any other last key means on: this sends "off", zeroes the switch,
							// hides the labels and persists mAir.
							htcKey = "off";
							mSendCommand.sendAirNormalCommand(htcKey);

							mAir.setAirSwitch(0);
							goneText();
							powerBtn.setBackgroundResource(R.drawable.black_power);
							saveAirData();
						}
					}

				}
				break;
			}

			case R.id.temperature_add_btn: {
				// Raises the active mode's temperature by one, up to 30. At 30 the value stays and
				// the same command is still sent, carrying key number 5.
				if (!checkConnectStatus()) {
					if (!isHTCIR) {
						if (!Utility.isEmpty(mSendCommandOfAirCondition
								.getAirConditionarray())) {
							if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 0) {
								UiUtility.showToast(mActivity,
										"请按开关键，确保空调处于开启状态");
								break;
							} else if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 1) {
								changekeyNum = 5;
								int temp = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()]
										.getTemperature();
								if (temp < 30) {
									temp += 1;
									mAir.getAirMode()[mAir.getCurrMode()
											% mAir.getAirModeArryLength()]
											.setTemperature(temp);
								}
								AirMode mAirMode = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()];
								mSendCommandOfAirCondition
										.sendNormalCommandFromAirCondition(
												mAirMode.getTemperature(),
												mAirMode.getAirQuantityNum(),
												mAirMode.getNotautoWindDirectionNum(),
												mAirMode.getAutoWindDirectionNum(),
												mAir.getAirSwitch(),
												changekeyNum,
												mAir.getCurrMode()
														% mAir.getAirModeArryLength());

								temperatureTv.setText(String.valueOf(temp));
							}
						} else {
							UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
						}
					} else {
						if (mAir.getAirSwitch() % 2 == 1) {
							int nowmode = mAir.getCurrMode();
							AirMode mAirMode = mAir.getAirMode()[mAir
									.getCurrMode()
									% mAir.getAirModeArryLength()];
							int tempkey = mAirMode.getTemperature();

							String modekey = mSendCommandOfAirCondition
									.getAirConditionControlByte().getModehtcMap()
									.get(nowmode);
							// Pinned modes reset to 18 rather than rising; other modes rise by one
							// up to 30 and send "a" plus the mode key plus the new temperature.
							if (modekey.equals("a") || modekey.equals("d")
									|| modekey.equals("w")) {
								tempkey = 18;
								mAir.getAirMode()[mAir.getCurrMode()]
										.setTemperature(tempkey);
								htcKey = "a" + modekey;
							} else {
								if (tempkey < 30) {
									tempkey += 1;
									mAir.getAirMode()[mAir.getCurrMode()
											% mAir.getAirModeArryLength()]
											.setTemperature(tempkey);
								}
								htcKey = "a"
										+ mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(nowmode)
										+ tempkey;
							}

							mSendCommand.sendAirNormalCommand(htcKey);

							temperatureTv.setText(String.valueOf(tempkey));
						} else {
							UiUtility.showToast(mActivity, "请按开关键，确保空调处于开启状态");
						}
					}
				}
				break;
			}
			case R.id.temperature_reduce_btn: {
				// Mirror of the warmer button with a floor of 16 and key number 6; at 16 the
				// unchanged value is still sent.
				if (!checkConnectStatus()) {
					if (!isHTCIR) {
						if (!Utility.isEmpty(mSendCommandOfAirCondition
								.getAirConditionarray())) {
							if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 0) {
								UiUtility.showToast(mActivity,
										"请按开关键，确保空调处于开启状态");
								break;
							} else if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 1) {
								changekeyNum = 6;
								int temp = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()]
										.getTemperature();
								if (temp > 16) {
									temp -= 1;
									mAir.getAirMode()[mAir.getCurrMode()
											% mAir.getAirModeArryLength()]
											.setTemperature(temp);
								}
								AirMode mAirMode = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()];
								mSendCommandOfAirCondition
										.sendNormalCommandFromAirCondition(
												mAirMode.getTemperature(),
												mAirMode.getAirQuantityNum(),
												mAirMode.getNotautoWindDirectionNum(),
												mAirMode.getAutoWindDirectionNum(),
												mAir.getAirSwitch(),
												changekeyNum,
												mAir.getCurrMode()
														% mAir.getAirModeArryLength());

								temperatureTv.setText(String.valueOf(temp));
							}
						} else {
							UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
						}
					} else {
						if (mAir.getAirSwitch() % 2 == 1) {
							int nowmode = mAir.getCurrMode();
							AirMode mAirMode = mAir.getAirMode()[mAir
									.getCurrMode()
									% mAir.getAirModeArryLength()];
							int tempkey = mAirMode.getTemperature();

							String modekey = mSendCommandOfAirCondition
									.getAirConditionControlByte().getModehtcMap()
									.get(nowmode);
							// Pinned modes reset to 18 rather than falling; other modes drop by
							// one down to 16.
							if (modekey.equals("a") || modekey.equals("d")
									|| modekey.equals("w")) {
								tempkey = 18;
								mAir.getAirMode()[mAir.getCurrMode()]
										.setTemperature(tempkey);
								htcKey = "a" + modekey;
							} else {
								if (tempkey > 16) {
									tempkey -= 1;
									mAir.getAirMode()[mAir.getCurrMode()
											% mAir.getAirModeArryLength()]
											.setTemperature(tempkey);
								}
								htcKey = "a" + mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getModehtcMap().get(nowmode) + tempkey;
							}

							mSendCommand.sendAirNormalCommand(htcKey);

							temperatureTv.setText(String.valueOf(tempkey));

							Log.e(TAG, "htcKey:" + htcKey);
						} else {
							UiUtility.showToast(mActivity, "请按开关键，确保空调处于开启状态");
						}
					}
				}
				break;
			}
			case R.id.f1_btn: {
				// F1–F4 clicks send the key text directly through SendCommand, with no HTC or
				// template check. They also overwrite the shared key field that sendStbCmd and
				// oKOnClick read.
				key = STBRemoteControlDataKey.F1.getKey();
				if (!Utility.isEmpty(key) && !checkConnectStatus()) {
					mSendCommand.sendAirNormalCommand(key);
				}
				break;
			}
			case R.id.f2_btn: {
				key = STBRemoteControlDataKey.F2.getKey();
				if (!Utility.isEmpty(key) && !checkConnectStatus()) {
					mSendCommand.sendAirNormalCommand(key);
				}
				break;
			}
			case R.id.f3_btn: {
				key = STBRemoteControlDataKey.F3.getKey();
				if (!Utility.isEmpty(key) && !checkConnectStatus()) {
					mSendCommand.sendAirNormalCommand(key);
				}
				break;
			}
			case R.id.f4_btn: {
				key = STBRemoteControlDataKey.F4.getKey();
				if (!Utility.isEmpty(key) && !checkConnectStatus()) {
					mSendCommand.sendAirNormalCommand(key);
				}
				break;
			}

			case R.id.control_home: {
				// Goes to the home or detail activity when Contants.APP_VERSION is 40, and
				// otherwise behaves like the back button.
				if (Contants.APP_VERSION == 40) {

					mActivity.forwardHomeOrDetailActivity(deviceId);

				} else {
					mActivity.onBackPressed();
				}
				break;
			}
			case R.id.edit_control: {
				// Device id and mAir are stored before the edit activity starts.
				saveDeviceId();
				Intent editIntent = new Intent(mActivity,
						EditDeviceActivity.class);
				startActivity(editIntent);
				break;
			}
			case R.id.uploading: {
				// Passes the device id and remote to RemoteControlUtil.uploading; the button is
				// visible only when the login check in initClass passed.
				RemoteControlUtil.uploading(mActivity, deviceId,
						mRemoteControl);
				break;
			}
			}
		}
	};

	@Override
	public void customKeyBtnOnClick() {
		mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
		mUpdateKeyDialog.setUpDateKeyNameDialog(this);
		mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
		mUpdateKeyDialog.setEditTextValue(resText);
	}

	@Override
	public void oKOnClick() {
		String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
		tempBtn.setText(nameKey);
		RemoteControlUtil.saveKeyName(mActivity,
				Utility.getDeviceType(mActivity), key, nameKey, deviceId);
		mControlUtil.setControlData(deviceId);
	}

}
