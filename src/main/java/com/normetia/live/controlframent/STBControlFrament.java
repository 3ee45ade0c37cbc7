/*
 * Shows a set-top-box remote panel inside a host ControlActivity: taps on its buttons become key
 * strings that SendCommand sends, and long-presses either send a learning command or open dialogs
 * to learn or rename a key. Setup happens in onActivityCreated, which inflates the layout, looks
 * up every view, builds ControlUtil, SendCommand and BluetoothControlDialog from the remote
 * control's id, and only then attaches listeners. A long-press leaves key, resid, resText and
 * tempBtn in fragment fields, and the dialog callbacks studyOnClick, customKeyBtnOnClick and
 * oKOnClick read them later. Two button panels, ll and ll2, take turns being visible; a vertical
 * swipe or the change button switches them, and isUp records which one is showing.
 */
package com.normetia.live.controlframent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.ControlActivity;
import com.normetia.live.activity.EditDeviceActivity;
import com.normetia.live.controls.EditKeyDialog;
import com.normetia.live.controls.UpdateKeyDialog;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.enums.STBRemoteControlDataKey;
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
 * Implementing both dialog callback interfaces lets EditKeyDialog and UpdateKeyDialog call back
 * into this fragment when the user picks learn, rename or confirm.
 */
public class STBControlFrament extends ControlFragment implements
		EditKeyDialog.KeyDialog, UpdateKeyDialog.UpDateKeyNameDialog {

	private static final String TAG = "STBControlFrament";
	/**
	 * Bundle key that keeps mRemoteControl across recreation, because a fragment the system
	 * rebuilds goes through the no-argument constructor.
	 */
	private static final String KEY_CONTENT = "STBControlFrament:Content";
	private RemoteControl mRemoteControl;
	private CustomButton oneBtn;
	private CustomButton sixBtn;
	private CustomButton threeBtn;
	private CustomButton fourBtn;
	private CustomButton fiveBtn;
	private CustomButton twoBtn;
	private CustomButton sevenBtn;
	private CustomButton menuBtn;
	private CustomButton backtrackBtn;
	private CustomButton eightBtn;
	private CustomButton nineBtn;
	private CustomButton zeroBtn;
	private CustomButton exitBtn;
	/**
	 * The button whose label the rename dialog will change; only long-presses on editable keys set
	 * it, and oKOnClick writes the new name into it.
	 */
	private Button tempBtn;
	private CustomButton okBtn;
	private CustomButton upBtn;
	private CustomButton leftBtn;
	private CustomButton downBtn;
	private CustomButton rightBtn;
	private CustomButton muteBtn;
	private CustomButton homepageBtn;
	private CustomButton channelReduceBtn;
	private CustomButton channelAddBtn;
	private CustomButton volumeReduceBtn;
	private CustomButton volumeAddBtn;

	private CustomButton f1Btn;
	private CustomButton f2Btn;
	private CustomButton f3Btn;
	private CustomButton f4Btn;

	private ImageView controlHome;
	private ImageView editControl;
	private Button uploading;
	private BluetoothControlDialog mBluetoothControlDialog;
	/**
	 * 是否展开界面
	 */
	private ImageView changeBtn;
	private LinearLayout ll;
	private LinearLayout ll2;
	private LinearLayout main_layout;

	private EditKeyDialog mEditKeyDialog;
	private UpdateKeyDialog mUpdateKeyDialog;
	private SendCommand mSendCommand;

	/**
	 * Stays empty until initClass copies the remote control's id; every command helper, the upload
	 * action and the saved key names use it.
	 */
	private String deviceId = "";
	private ControlUtil mControlUtil;

	public STBControlFrament() {

	}

	/**
	 * Keeps the remote control only when Utility.isEmpty reports it non-empty, so mRemoteControl
	 * can still be null afterwards.
	 */
	public STBControlFrament(RemoteControl mRemoteControl) {
		this();
		// 处理传递的数据
		if (!Utility.isEmpty(mRemoteControl)) {
			this.mRemoteControl = mRemoteControl;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only attach to a ControlActivity; any other activity
		// throws ClassCastException here.
		mActivity = (ControlActivity) activity;
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The steps below must run in this order: initView fills the view fields, initClass uses
		// them (uploading, plus the buttons in setKeyName), and binderEvent attaches listeners to
		// the same fields. Because the layout is inflated with mLinearLayout as root, it is
		// attached to that container.
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.stb_bluetooth_control_view,
				mLinearLayout);

		initView(view);

		setCustomizeView(view);

		initClass();

		// 绑定监听
		binderEvent();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		// A saved bundle replaces whatever the constructor stored; with no bundle, or a bundle
		// without KEY_CONTENT, the constructor's value stays.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState
					.getSerializable(KEY_CONTENT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written on every save, so a recreated fragment gets mRemoteControl back in onCreate.
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG, "onStart");
		// Puts back the panel visibility that matches isUp whenever the fragment restarts. With
		// the first value, true, ll is shown, ll2 is hidden, and the change icon is down_pull.
		if (isUp) {
			setViewValue(View.VISIBLE, View.GONE, R.drawable.down_pull);
		} else {
			setViewValue(View.GONE, View.VISIBLE, R.drawable.up_pull);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the remote control's name in the inherited deviceName label, but only when the
		// name is non-empty; otherwise the label keeps its current text.
		if (!Utility.isEmpty(mRemoteControl.getRcName())) {
			deviceName.setText(mRemoteControl.getRcName());
		}
		Log.i("waveSTBControlFrament", "deviceId:" + deviceId);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the end of the "rc_learing_stbpanelout" event through Utility.onEventEnd each
		// time the fragment pauses.
		Utility.onEventEnd(mActivity, "rc_learing_stbpanelout");
	}

	/**
	 * 显示按钮
	 */
	protected void showView() {
		controlHome.setVisibility(View.VISIBLE);
		editControl.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化自身对象
	 */
	protected void initClass() {
		// 登陆后显示代码上传按钮
		if (UiUtility.isYaokanLogin(mActivity)) {
			uploading.setVisibility(View.VISIBLE);
		} else {
			uploading.setVisibility(View.GONE);
		}
		// The command helpers are built only when a remote control is present; otherwise
		// mControlUtil, mSendCommand and mBluetoothControlDialog stay null.
		if (!Utility.isEmpty(mRemoteControl)) {
			deviceId = mRemoteControl.getRcId();

			// All three helpers share this one ControlUtil, so key names that oKOnClick reloads
			// through it are visible to SendCommand and the dialog too.
			mControlUtil = new ControlUtil(mActivity, deviceId);
			mSendCommand = new SendCommand(mControlUtil);
			mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);

			// 添加自定义键值显示
			setKeyName();
		}
	}

	private void setKeyName() {
		// With no stored custom names the buttons keep the labels from the layout.
		if (Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			return;
		}
		// Only these 18 buttons can carry a custom label, and they are the same keys the
		// long-press handler sends to the edit dialog; direction, menu, volume, channel and
		// homepage keys always keep their layout text.
		initKeyName(oneBtn, STBRemoteControlDataKey.ONE.getKey());
		initKeyName(twoBtn, STBRemoteControlDataKey.TWO.getKey());
		initKeyName(threeBtn, STBRemoteControlDataKey.THREE.getKey());
		initKeyName(fourBtn, STBRemoteControlDataKey.FOUR.getKey());
		initKeyName(fiveBtn, STBRemoteControlDataKey.FIVE.getKey());
		initKeyName(sixBtn, STBRemoteControlDataKey.SIX.getKey());
		initKeyName(sevenBtn, STBRemoteControlDataKey.SEVEN.getKey());
		initKeyName(eightBtn, STBRemoteControlDataKey.EIGHT.getKey());
		initKeyName(nineBtn, STBRemoteControlDataKey.NINE.getKey());
		initKeyName(zeroBtn, STBRemoteControlDataKey.ZERO.getKey());
		initKeyName(muteBtn, STBRemoteControlDataKey.MUTE.getKey());
		initKeyName(okBtn, STBRemoteControlDataKey.OK.getKey());
		initKeyName(exitBtn, STBRemoteControlDataKey.EXIT.getKey());
		initKeyName(backtrackBtn, STBRemoteControlDataKey.BACK.getKey());

		initKeyName(f1Btn, STBRemoteControlDataKey.F1.getKey());
		initKeyName(f2Btn, STBRemoteControlDataKey.F2.getKey());
		initKeyName(f3Btn, STBRemoteControlDataKey.F3.getKey());
		initKeyName(f4Btn, STBRemoteControlDataKey.F4.getKey());
	}

	private void initKeyName(Button btn, String key) {
		// Looks the key up in the stored name map. The button is relabelled only when a name
		// exists and the button is not null, so keys without names keep their current text.
		String keyName = mControlUtil.getControlData().getKeyName()
				.get(key);
		Log.e(TAG, "key:" + key);
		if (!Utility.isEmpty(keyName) && !Utility.isEmpty(btn)) {
			btn.setText(keyName);
		}
	}

	/**
	 * 注册控件
	 * 
	 */
	protected void initView(View view) {
		ll = (LinearLayout) view.findViewById(R.id.ll);
		ll2 = (LinearLayout) view.findViewById(R.id.ll_two);
		// The first visibility matches the starting value isUp = true, so the first toggle reveals
		// ll2.
		ll.setVisibility(View.VISIBLE);
		ll2.setVisibility(View.GONE);
		main_layout = (LinearLayout) view.findViewById(R.id.main_layout);
		oneBtn = (CustomButton) view.findViewById(R.id.one_btn);
		twoBtn = (CustomButton) view.findViewById(R.id.two_btn);
		threeBtn = (CustomButton) view.findViewById(R.id.three_btn);
		fourBtn = (CustomButton) view.findViewById(R.id.four_btn);
		fiveBtn = (CustomButton) view.findViewById(R.id.five_btn);
		sixBtn = (CustomButton) view.findViewById(R.id.six_btn);
		sevenBtn = (CustomButton) view.findViewById(R.id.seven_btn);
		eightBtn = (CustomButton) view.findViewById(R.id.eight_btn);
		nineBtn = (CustomButton) view.findViewById(R.id.nine_btn);
		menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
		zeroBtn = (CustomButton) view.findViewById(R.id.zero_btn);
		backtrackBtn = (CustomButton) view.findViewById(R.id.backtrack_btn);
		exitBtn = (CustomButton) view.findViewById(R.id.exit_btn);
		upBtn = (CustomButton) view.findViewById(R.id.up_btn);
		leftBtn = (CustomButton) view.findViewById(R.id.left_btn);
		downBtn = (CustomButton) view.findViewById(R.id.down_btn);
		rightBtn = (CustomButton) view.findViewById(R.id.right_btn);
		okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
		muteBtn = (CustomButton) view.findViewById(R.id.mute_btn);
		homepageBtn = (CustomButton) view.findViewById(R.id.homepage_btn);

		f1Btn = (CustomButton) view.findViewById(R.id.f1_btn);
		f2Btn = (CustomButton) view.findViewById(R.id.f2_btn);
		f3Btn = (CustomButton) view.findViewById(R.id.f3_btn);
		f4Btn = (CustomButton) view.findViewById(R.id.f4_btn);
		volumeAddBtn = (CustomButton) view.findViewById(R.id.volume_add_btn);
		volumeReduceBtn = (CustomButton) view
				.findViewById(R.id.volume_reduce_btn);

		channelAddBtn = (CustomButton) view.findViewById(R.id.channel_add_btn);
		channelReduceBtn = (CustomButton) view
				.findViewById(R.id.channel_reduce_btn);

		uploading = (Button) view.findViewById(R.id.uploading);

		controlHome = (ImageView) view.findViewById(R.id.control_home);
		editControl = (ImageView) view.findViewById(R.id.edit_control);
		changeBtn = (ImageView) view.findViewById(R.id.change);

		showView();
		// Tells a vertical swipe from a horizontal one by comparing absolute movement between
		// finger-down and finger-up. The coordinates are kept in the anonymous listener, so they
		// carry over from ACTION_DOWN to ACTION_UP.
		main_layout.setOnTouchListener(new View.OnTouchListener() {
			int startX = 0, endX = 0, startY = 0, endY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = (int) event.getX();
					startY = (int) event.getY();
					Log.e(TAG, "ACTION_DOWN startX:" + startX + " startY"
							+ startY);
					break;
				case MotionEvent.ACTION_UP:
					endX = (int) event.getX();
					endY = (int) event.getY();
					Log.e(TAG, "ACTION_UP endX:" + endX + " endY" + endY);
					// Example: down at (100, 200) and up at (110, 50) gives |dx| = 10 and |dy| =
					// 150, so the vertical branch runs and the panels toggle. A horizontal swipe
					// is only logged. Equal distances, including a touch with no movement (0
					// versus 0), also take the vertical branch.
					if ((endX - startX >= 0 ? endX - startX
							: -(endX - startX)) > (endY - startY >= 0 ? endY
							- startY : -(endY - startY))) {
						int lX = (endX - startX >= 0 ? endX - startX
								: -(endX - startX));
						int lY = (endY - startY >= 0 ? endY - startY
								: -(endY - startY));
						Log.e(TAG, "左右：lX:" + lX + " lY" + lY);
					} else {
						int lX = (endX - startX >= 0 ? endX - startX
								: -(endX - startX));
						int lY = (endY - startY >= 0 ? endY - startY
								: -(endY - startY));
						Log.e(TAG, "上下：lX:" + lX + " lY" + lY);
						// Visibility and animation use the old isUp value, and only then is the
						// flag flipped, the same order the change button uses in the click
						// listener.
						initLiearLayout(isUp);
						addAnimInLayout(isUp);
						isUp = !isUp ? true : false;
						return true;
					}
					break;
				default:
					break;
				}
				// Returning false on ACTION_DOWN and on horizontal swipes leaves those events
				// unconsumed.
				return false;
			}

		});
	}

	/**
	 * @category 保存deviceid设备id
	 */
	@Override
	public void saveDeviceId() {
		// The edit_control click calls this just before it starts EditDeviceActivity.
		DataUtils.stroedeviceId(deviceId, mActivity);
	}

	/**
	 * Key chosen by the last long-press; sendStbCmd and oKOnClick read it afterwards. It is
	 * separate from the click listener's field of the same name.
	 */
	String key = "";

	/**
	 * 点击事件
	 * 
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// This field shadows the fragment's key, so taps never change the key that long-press,
		// learning and renaming use. The value also stays from one click to the next, and the
		// default branch leaves it unchanged.
		String key = "";

		@Override
		public void onClick(View v) {
			// Each command button maps to an STBRemoteControlDataKey string. Navigation and
			// utility buttons set key to "" so that the send step after the switch is skipped.
			switch (v.getId()) {
			case R.id.green_btn:
				key = STBRemoteControlDataKey.STBPOWER.getKey();
				break;
			case R.id.red_btn:
				key = STBRemoteControlDataKey.TVPOWER.getKey();
				break;
			case R.id.one_btn:
				key = STBRemoteControlDataKey.ONE.getKey();
				break;
			case R.id.two_btn:
				key = STBRemoteControlDataKey.TWO.getKey();
				break;
			case R.id.three_btn:
				key = STBRemoteControlDataKey.THREE.getKey();
				break;
			case R.id.four_btn:
				key = STBRemoteControlDataKey.FOUR.getKey();
				break;
			case R.id.five_btn:
				key = STBRemoteControlDataKey.FIVE.getKey();
				break;
			case R.id.six_btn:
				key = STBRemoteControlDataKey.SIX.getKey();
				break;
			case R.id.seven_btn:
				key = STBRemoteControlDataKey.SEVEN.getKey();
				break;
			case R.id.eight_btn:
				key = STBRemoteControlDataKey.EIGHT.getKey();
				break;
			case R.id.nine_btn:
				key = STBRemoteControlDataKey.NINE.getKey();
				break;
			case R.id.menu_btn:
				key = STBRemoteControlDataKey.MENU.getKey();
				break;
			case R.id.zero_btn:
				key = STBRemoteControlDataKey.ZERO.getKey();
				break;
			case R.id.mute_btn:
				key = STBRemoteControlDataKey.MUTE.getKey();
				break;
			case R.id.ok_btn:
				key = STBRemoteControlDataKey.OK.getKey();
				break;
			case R.id.up_btn:
				key = STBRemoteControlDataKey.UP.getKey();
				break;
			case R.id.left_btn:
				key = STBRemoteControlDataKey.LEFT.getKey();
				break;
			case R.id.down_btn:
				key = STBRemoteControlDataKey.DOWN.getKey();
				break;
			case R.id.right_btn:
				key = STBRemoteControlDataKey.RIGHT.getKey();
				break;
			case R.id.backtrack_btn:
				key = STBRemoteControlDataKey.BACK.getKey();
				break;
			case R.id.return_btn:
				key = STBRemoteControlDataKey.BACK.getKey();
				break;
			case R.id.f1_btn:
				key = STBRemoteControlDataKey.F1.getKey();
				break;
			case R.id.f2_btn:
				key = STBRemoteControlDataKey.F2.getKey();
				break;
			case R.id.f3_btn:
				key = STBRemoteControlDataKey.F3.getKey();
				break;
			case R.id.f4_btn:
				key = STBRemoteControlDataKey.F4.getKey();
				break;
			case R.id.control_home:

				// When Contants.APP_VERSION equals 40 the activity forwards using deviceId; every
				// other value falls back to the normal back action.
				key = "";
				if (Contants.APP_VERSION == 40) {
					mActivity.forwardHomeOrDetailActivity(deviceId);
				} else {
					mActivity.onBackPressed();
				}
				break;
			case R.id.edit_control:

				key = "";
				// deviceId is stored before the edit screen starts.
				saveDeviceId();
				Intent editIntent = new Intent(mActivity,
						EditDeviceActivity.class);
				startActivity(editIntent);
				break;
			case R.id.uploading:
				// Passes both the id and the whole RemoteControl to RemoteControlUtil.uploading;
				// this button is visible only when initClass found the login check true.
				key = "";
				RemoteControlUtil.uploading(mActivity, deviceId,
						mRemoteControl);
				break;

			case R.id.volume_add_btn:

				key = STBRemoteControlDataKey.VOLUME_ADD.getKey();
				break;

			case R.id.volume_reduce_btn:
				key = STBRemoteControlDataKey.VOLUME_SUB.getKey();
				break;
			case R.id.channel_add_btn:
				key = STBRemoteControlDataKey.CHANNEL_ADD.getKey();
				break;
			case R.id.channel_reduce_btn:
				key = STBRemoteControlDataKey.CHANNEL_SUB.getKey();
				break;
			case R.id.homepage_btn:
				key = STBRemoteControlDataKey.BOOT.getKey();
				break;
			case R.id.signal_btn:

				key = STBRemoteControlDataKey.SIGNAL.getKey();

				break;
			case R.id.exit_btn:
				key = STBRemoteControlDataKey.EXIT.getKey();
				break;
			case R.id.change:
				// Does the same toggle as a vertical swipe: show or hide panels by the current
				// isUp, animate the panel that just became visible, then flip the flag.
				key = "";
				Log.e(TAG, "isUp:" + isUp);
				initLiearLayout(isUp);
				addAnimInLayout(isUp);
				isUp = !isUp;
				break;
			default:
				break;
			}
			// A command is sent only when the key is non-empty and checkConnectStatus() returns
			// false.
			if (!Utility.isEmpty(key)) {
				if (!checkConnectStatus()) {
					Log.e("deviceID", "" + deviceId);
					mSendCommand.sendNormalCommand(key);
				}
			}

		}
	};

	/**
	 * Every view given a click listener here has a matching case in mOnClickListener.
	 */
	private void binderEvent() {
		controlHome.setOnClickListener(mOnClickListener);
		editControl.setOnClickListener(mOnClickListener);
		signalBtn.setOnClickListener(mOnClickListener);
		greenBtn.setOnClickListener(mOnClickListener);
		redBtn.setOnClickListener(mOnClickListener);
		oneBtn.setOnClickListener(mOnClickListener);
		twoBtn.setOnClickListener(mOnClickListener);
		threeBtn.setOnClickListener(mOnClickListener);
		fourBtn.setOnClickListener(mOnClickListener);
		fiveBtn.setOnClickListener(mOnClickListener);
		sixBtn.setOnClickListener(mOnClickListener);
		sevenBtn.setOnClickListener(mOnClickListener);
		eightBtn.setOnClickListener(mOnClickListener);
		nineBtn.setOnClickListener(mOnClickListener);
		zeroBtn.setOnClickListener(mOnClickListener);
		menuBtn.setOnClickListener(mOnClickListener);
		backtrackBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		muteBtn.setOnClickListener(mOnClickListener);
		homepageBtn.setOnClickListener(mOnClickListener);
		uploading.setOnClickListener(mOnClickListener);
		changeBtn.setOnClickListener(mOnClickListener);
		f1Btn.setOnClickListener(mOnClickListener);
		f2Btn.setOnClickListener(mOnClickListener);
		f3Btn.setOnClickListener(mOnClickListener);
		f4Btn.setOnClickListener(mOnClickListener);
		exitBtn.setOnClickListener(mOnClickListener);
		volumeAddBtn.setOnClickListener(mOnClickListener);
		volumeReduceBtn.setOnClickListener(mOnClickListener);
		channelAddBtn.setOnClickListener(mOnClickListener);
		channelReduceBtn.setOnClickListener(mOnClickListener);

		// 添加长按监听
		f1Btn.setOnLongClickListener(new ButtonOnLongClickListener());
		// Each view gets its own listener instance. They all behave alike, because the state they
		// set is held in fragment fields, not in the listener.
		f2Btn.setOnLongClickListener(new ButtonOnLongClickListener());
		f3Btn.setOnLongClickListener(new ButtonOnLongClickListener());
		f4Btn.setOnLongClickListener(new ButtonOnLongClickListener());
		exitBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		volumeAddBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		volumeReduceBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		channelAddBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		channelReduceBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		controlHome.setOnLongClickListener(new ButtonOnLongClickListener());
		zeroBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		oneBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		twoBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		threeBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		fourBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		fiveBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		sixBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		sevenBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		eightBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		nineBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		greenBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		redBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		signalBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		muteBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		backtrackBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		menuBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		homepageBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		upBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		leftBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		downBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		rightBtn.setOnLongClickListener(new ButtonOnLongClickListener());
		okBtn.setOnLongClickListener(new ButtonOnLongClickListener());

	}

	// 长按事件
	class ButtonOnLongClickListener implements View.OnLongClickListener {
		/**
		 * Long-presses take one of two paths. Keys with fixed artwork (power, menu, arrows,
		 * volume, channel, homepage, signal) go straight to sendStbCmd with resText "flag". Keys
		 * with editable labels record the button and its current text, then open a dialog.
		 */
		@Override
		public boolean onLongClick(View v) {
			Log.i("wave", "onLongClick:v.getId():" + v.getId());
			switch (v.getId()) {
			// 绿
			case R.id.green_btn:
				// resid chooses the drawable handed to the learning command together with the key,
				// and the literal "flag" is passed where editable keys pass their label.
				key = STBRemoteControlDataKey.STBPOWER.getKey();
				resid = R.drawable.greenstyle;
				resText = "flag";
				sendStbCmd();
				break;
			// 红
			case R.id.red_btn:
				key = STBRemoteControlDataKey.TVPOWER.getKey();
				resid = R.drawable.redstyle;
				resText = "flag";
				sendStbCmd();
				break;
			// 0-9
			case R.id.one_btn:
				// tempBtn and resText are set before the dialog opens, because oKOnClick and the
				// prefilled rename text depend on them.
				Log.e("one", "one");
				key = STBRemoteControlDataKey.ONE.getKey();
				resid = R.drawable.squarebtnstyle;
				resText = oneBtn.getText().toString();
				tempBtn = oneBtn;
				showEditKeyDialog(v);
				break;
			case R.id.two_btn:
				key = STBRemoteControlDataKey.TWO.getKey();
				resid = R.drawable.squarebtnstyle;
				resText = twoBtn.getText().toString();
				tempBtn = twoBtn;
				showEditKeyDialog(v);
				break;
			case R.id.three_btn:
				key = STBRemoteControlDataKey.THREE.getKey();
				resid = R.drawable.squarebtnstyle;
				resText = threeBtn.getText().toString();
				tempBtn = threeBtn;
				showEditKeyDialog(v);
				break;
			case R.id.four_btn:
				key = STBRemoteControlDataKey.FOUR.getKey();
				resid = R.drawable.squarebtnstyle;
				resText = fourBtn.getText().toString();
				tempBtn = fourBtn;
				showEditKeyDialog(v);
				break;
			case R.id.five_btn:
				key = STBRemoteControlDataKey.FIVE.getKey();
				resid = R.drawable.squarebtnstyle;
				resText = fiveBtn.getText().toString();
				tempBtn = fiveBtn;
				showEditKeyDialog(v);
				break;
			case R.id.six_btn:
				key = STBRemoteControlDataKey.SIX.getKey();
				resid = R.drawable.squarebtnstyle;
				resText = sixBtn.getText().toString();
				tempBtn = sixBtn;
				showEditKeyDialog(v);
				break;
			case R.id.seven_btn:
				key = STBRemoteControlDataKey.SEVEN.getKey();
				resid = R.drawable.squarebtnstyle;
				resText = sevenBtn.getText().toString();
				tempBtn = sevenBtn;
				showEditKeyDialog(v);
				break;
			case R.id.eight_btn:
				key = STBRemoteControlDataKey.EIGHT.getKey();
				resid = R.drawable.squarebtnstyle;
				resText = eightBtn.getText().toString();
				tempBtn = eightBtn;
				showEditKeyDialog(v);
				break;
			case R.id.nine_btn:
				key = STBRemoteControlDataKey.NINE.getKey();
				resid = R.drawable.squarebtnstyle;
				resText = nineBtn.getText().toString();
				tempBtn = nineBtn;
				showEditKeyDialog(v);
				break;
			// 菜单
			case R.id.menu_btn:
				key = STBRemoteControlDataKey.MENU.getKey();
				resid = R.drawable.homepage;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.zero_btn:
				key = STBRemoteControlDataKey.ZERO.getKey();
				resid = R.drawable.squarebtnstyle;
				resText = zeroBtn.getText().toString();
				tempBtn = zeroBtn;
				showEditKeyDialog(v);
				break;
			case R.id.mute_btn:
				key = STBRemoteControlDataKey.MUTE.getKey();
				resid = R.drawable.squarebtnstyle;
				resText = muteBtn.getText().toString();
				tempBtn = muteBtn;
				showEditKeyDialog(v);
				break;
			case R.id.ok_btn:
				key = STBRemoteControlDataKey.OK.getKey();
				resid = R.drawable.okstyle;
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
				showEditKeyDialog(v);
				break;
			case R.id.up_btn:
				key = STBRemoteControlDataKey.UP.getKey();
				resid = R.drawable.upstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.left_btn:
				key = STBRemoteControlDataKey.LEFT.getKey();
				resid = R.drawable.leftstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.down_btn:
				key = STBRemoteControlDataKey.DOWN.getKey();
				resid = R.drawable.downstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.right_btn:
				key = STBRemoteControlDataKey.RIGHT.getKey();
				resid = R.drawable.rightstyle;
				resText = "flag";
				sendStbCmd();
				break;
			// 返回
			case R.id.backtrack_btn:
				key = STBRemoteControlDataKey.BACK.getKey();
				resid = R.drawable.squarebtnstyle;
				resText = backtrackBtn.getText().toString();
				tempBtn = backtrackBtn;
				showEditKeyDialog(v);
				break;
			case R.id.f1_btn:
				key = STBRemoteControlDataKey.F1.getKey();
				resid = R.drawable.f1style;
				resText = f1Btn.getText().toString();
				tempBtn = f1Btn;
				showEditKeyDialog(v);
				break;

			case R.id.f2_btn:
				key = STBRemoteControlDataKey.F2.getKey();
				resid = R.drawable.f2style;
				resText = f2Btn.getText().toString();
				tempBtn = f2Btn;
				showEditKeyDialog(v);
				break;

			case R.id.f3_btn:
				key = STBRemoteControlDataKey.F3.getKey();
				resid = R.drawable.f3style;
				resText = f3Btn.getText().toString();
				tempBtn = f3Btn;
				showEditKeyDialog(v);
				break;

			case R.id.f4_btn:
				key = STBRemoteControlDataKey.F4.getKey();
				resid = R.drawable.f4style;
				resText = f4Btn.getText().toString();
				tempBtn = f4Btn;
				showEditKeyDialog(v);
				break;
			// 房子
			case R.id.control_home:
				// Clears key but leaves resid and resText from the previous long-press; the
				// activity is given the indicator light view.
				key = "";
				mActivity.longClickStopConnect(ivIndicatorLight);
				break;

			// 音量+
			case R.id.volume_add_btn:
				key = STBRemoteControlDataKey.VOLUME_ADD.getKey();
				resid = R.drawable.ship_type_up;
				resText = "flag";
				sendStbCmd();
				break;
			// 音量-
			case R.id.volume_reduce_btn:
				key = STBRemoteControlDataKey.VOLUME_SUB.getKey();
				resid = R.drawable.ship_type_down;
				resText = "flag";
				sendStbCmd();
				break;
			// 频道+
			case R.id.channel_add_btn:
				key = STBRemoteControlDataKey.CHANNEL_ADD.getKey();
				resid = R.drawable.ship_type_up;
				resText = "flag";
				sendStbCmd();
				break;
			// 频道-
			case R.id.channel_reduce_btn:
				key = STBRemoteControlDataKey.CHANNEL_SUB.getKey();
				resid = R.drawable.ship_type_down;
				resText = "flag";
				sendStbCmd();
				break;

			case R.id.homepage_btn:
				key = STBRemoteControlDataKey.BOOT.getKey();
				resid = R.drawable.stbstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.signal_btn:
				key = STBRemoteControlDataKey.SIGNAL.getKey();
				resid = R.drawable.signal_source;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.exit_btn:
				key = STBRemoteControlDataKey.EXIT.getKey();
				resid = R.drawable.bg_circle;
				resText = exitBtn.getText().toString();
				tempBtn = exitBtn;
				showEditKeyDialog(v);
				break;
			}
			// Returning true consumes the long-press, so Android does not also deliver a click for
			// it; this holds for view ids without a case too.
			return true;
		}
	}

	/**
	 * @category 显示键值编辑dialog
	 */
	private void showEditKeyDialog(View v) {
		// 判断该设备是否支持自定义学习功能
		if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
			// On devices that support learning, the edit dialog offers learn and rename and
			// reports back through studyOnClick or customKeyBtnOnClick. The callback is set before
			// show so the first choice is not lost.
			mEditKeyDialog = new EditKeyDialog(mActivity);
			mEditKeyDialog.setKeyDialog(this);
			mEditKeyDialog.show(v);

		} else {
			// 不支持学习功能
			mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
			mUpdateKeyDialog.setUpDateKeyNameDialog(this);
			mUpdateKeyDialog.show(v);
			// Devices without learning go straight to renaming, and the text field is prefilled
			// with the button's current label taken from resText.
			mUpdateKeyDialog.setEditTextValue(resText);

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * True while ll is the shown panel; the swipe handler and the change button both flip it after
	 * acting on its old value.
	 */
	private boolean isUp = true;
	/**
	 * Learning text sent with the command; it is "flag" for fixed-artwork keys and the button
	 * label for editable keys.
	 */
	String resText = "flag";
	/**
	 * Drawable id for the learning command; it is 0 until the first long-press sets it.
	 */
	int resid = 0;

	private void addAnimInLayout(boolean isUp) {
		// Animates the panel that initLiearLayout has just made visible: ll2 when isUp was true,
		// ll otherwise.
		if (isUp) {
			addAnim(ll2, isUp);
		} else {
			addAnim(ll, isUp);
		}
	}

	private void initLiearLayout(boolean isUp) {
		// isUp true hides ll and shows ll2 with the down_pull icon; false does the reverse with
		// up_pull.
		if (isUp) {
			setViewValue(View.GONE, View.VISIBLE, R.drawable.down_pull);
		} else {
			setViewValue(View.VISIBLE, View.GONE, R.drawable.up_pull);
		}
	}

	private void setViewValue(int llValue, int ll2Value, int buttonValue) {
		// Sets both panels' visibility and the toggle icon in one step, so the three never get out
		// of step.
		ll.setVisibility(llValue);
		ll2.setVisibility(ll2Value);
		changeBtn.setImageResource(buttonValue);
	}

	private void addAnim(LinearLayout layout, boolean top) {
		AnimationSet animationSet = new AnimationSet(true);
		// Width stays at scale 1 while height grows from 0 to 1. The vertical pivot is the top
		// edge (0f) when top is true, so the panel unfolds downward, and the bottom edge (1f)
		// otherwise, so it grows upward.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1,
				ScaleAnimation.RELATIVE_TO_SELF, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, top ? 0f : 1f);
		animationSet.addAnimation(scaleAnimation);
		// The whole reveal lasts 100 ms.
		animationSet.setDuration(100);
		layout.startAnimation(animationSet);
	}

	/**
	 * @category 发送学习指令
	 * 
	 */
	private void sendStbCmd() {
		// 判断该设备是否支持自定义学习功能
		if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
			// Returns early when checkConnectStatus() is true, the same condition that stops
			// normal taps from sending.
			if(checkConnectStatus()){
				return;
			}
			
			if (!Utility.isEmpty(key)) {
				// Sends the key with the current resid and resText through the shared dialog, then
				// gives the activity the same dialog instance. An empty key, such as the one the
				// home long-press leaves, sends nothing.
				mSendCommand
						.sendStudyCommand(key, resid, resText,
								mBluetoothControlDialog);
				mActivity
						.setmBluetoothControlDialog(mBluetoothControlDialog);
			}
		} else {
			// Devices without learning support only get this toast.
			UiUtility.showToast(mActivity, "该设备不支持学习功能");
		}
	}

	@Override
	public void studyOnClick() {
		// The learn choice in the edit dialog reuses the key, resid and resText stored by the
		// long-press that opened it.
		sendStbCmd();
	}

	/**
	 * @category 点击自定义按钮
	 */
	@Override
	public void customKeyBtnOnClick() {
		// Opens the rename dialog on the view the edit dialog was shown for and prefills it with
		// the stored label; mEditKeyDialog must already have been shown.
		mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
		mUpdateKeyDialog.setUpDateKeyNameDialog(this);
		mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
		mUpdateKeyDialog.setEditTextValue(resText);

	}

	/**
	 * @category确定自定义按键名称
	 */
	@Override
	public void oKOnClick() {
		// The entered text is applied and saved as typed, even when it is empty. The name is
		// stored under the key from the last long-press and this deviceId.
		String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
		tempBtn.setText(nameKey);
		// 调用方法保存名字
		RemoteControlUtil.saveKeyName(mActivity,
				Utility.getDeviceType(mActivity), key, nameKey, deviceId);
		// Reloads the control data for deviceId, so lookups through mControlUtil pick up the name
		// just saved.
		mControlUtil.setControlData(deviceId);
	}

}
