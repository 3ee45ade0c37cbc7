/*
 * Prompts the user to put a remote-control key into learning mode, choosing the image, device-type
 * name and prompt text from the device type and from Utility.isIRIndevice. The layout is set and
 * the views are wired in show(), not onCreate, so every show() runs that setup again. When
 * isIRIndevice gives 3, each show() posts a runnable that sends message 255 to the host activity's
 * handler after mTime ms, and onStop removes it. The exit button stops the I2C service unless
 * ServeForRemoteControl reports Bluetooth, then closes the dialog.
 */
package com.normetia.live.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.ControlActivity;
import com.normetia.live.enums.DVDRemoteControlDataKey;
import com.normetia.live.enums.STBRemoteControlDataKey;
import com.normetia.live.services.bluetooth.ControlUtil;
import com.normetia.live.services.bluetooth.I2cControlService;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.services.bluetooth.ServeForRemoteControl;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.utils.BluetoothControlHandler;
import com.normetia.live.utils.CacheDeviceType;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

public class PromptDialog extends Dialog {

	private Context mContext;
	private String key;
	private int resid;
	private String resText;
	private String deviceId;

	private LinearLayout testLinearLayout;
	private Button exitStudy;
	private Button testBtn;

	private TextView promptIntoStudy;
	private String deviceType;
	private CacheDeviceType mCacheDeviceType;
	private TextView nowStudyKey;

	private String keyCH;
	
	private BusinessRemoteControl mBusinessRemoteControl;
	//设备类型
	private String type;
	//设备类型
	private int typeOfInt;

	private ImageView studyImg;

	/**
	 * Result of Utility.isIRIndevice: 1 selects the IR text and image, 3 the delayed send, and any
	 * other value the default prompt text.
	 */
	private int PhoneType;
	
	
	private Handler mBluetoothControlHandler;
	
	/**
	 * Delay in milliseconds before the delayed send, 6000 ms here.
	 */
	private long mTime = 6000;//延时发送时间
	
	/**
	 * 执行任务
	 */
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {//执行发送指令
			// Runs on the handler's thread after the delay; what message 255 does is up to the
			// activity's handler.
			mBluetoothControlHandler.sendEmptyMessage(255);
		}
	};
	
	public PromptDialog(ControlUtil mControlUtil) {
		super(mControlUtil.getContext(), R.style.rcdialog);
		
		this.deviceId = mControlUtil.getDeviceId();
		this.mContext = mControlUtil.getContext();
		this.key = mControlUtil.getKeysData().getKey();
		this.resid = mControlUtil.getResid();
		this.resText = mControlUtil.getResText();
		// The cast requires the ControlUtil context to be a ControlActivity whose getHandler()
		// returns a BluetoothControlHandler, or a ClassCastException is thrown.
		mBluetoothControlHandler = ((BluetoothControlHandler) ((ControlActivity) mContext).getHandler());	
		Log.e("deviceid","提示页面的ID;"+deviceId);
		mBusinessRemoteControl = new BusinessRemoteControl(mContext);
		type = mBusinessRemoteControl.getDeviceType(deviceId);	
		// Converted with Utility.CInt using 0 as the given default.
		typeOfInt = Utility.CInt(type, 0);
		initKeyName(mControlUtil, key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 获取当前学习键值名称
	 * 
	 * @param mControlUtil
	 * @param key
	 */
	private void initKeyName(ControlUtil mControlUtil, String key) {
		// Takes the display name from the control data's key-name map, and falls back to
		// RemoteControlUtil.getKeyCH for this device type when that name is empty.
		keyCH = mControlUtil.getControlData().getKeyName().get(key);
		if (Utility.isEmpty(keyCH)) {
			keyCH = RemoteControlUtil.getKeyCH(typeOfInt, key);
		}
	}

	/**
	 * 界面显示
	 */
	public void show() {
	
		// Sets the content view here, so the findViewById calls below find views on every show.
		this.setContentView(R.layout.promptablert);
		initLayout();
		initVariable();
		setListener();
		Log.e("PromptDialog", "show");
		super.show();
	}
	
	
	@Override
	protected void onStop() {
		//蓝牙设备时停止延时发送
		if (PhoneType == 3) {
			// Matches the postDelayed in initVariable, so a pending send does not fire after the
			// dialog stops.
			mBluetoothControlHandler.removeCallbacks(mRunnable);
		}
		
		Log.e("PromptDialog","onStop");
		
		super.onStop();
	}
	
	
	/**
	 * 消失
	 */
	public void dismiss() {
		super.dismiss();
	}

	private void initLayout() {
		testLinearLayout = (LinearLayout) findViewById(R.id.test_ll);
		exitStudy = (Button) findViewById(R.id.exit_study);
		testBtn = (Button) findViewById(R.id.test_btn);
		nowStudyKey = (TextView) findViewById(R.id.key_of_now_study);
		promptIntoStudy = (TextView) findViewById(R.id.prompt_into_study);
		studyImg = (ImageView) findViewById(R.id.study_img);
	}

	private void initVariable() {
		mCacheDeviceType = CacheDeviceType.instanceCacheDeviceType();
		deviceType = mCacheDeviceType.getDeviceTypeOfName(type);
		// Type 1 keeps the layout's image; the IR branch below can still replace either image.
		if(typeOfInt != 1){
			studyImg.setImageResource(R.drawable.other_study_img);
		}
		
		//这些按键提示按电视机学习
		if(typeOfInt == 1 && (key.equals(STBRemoteControlDataKey.TVPOWER.getKey()) || key.equals(STBRemoteControlDataKey.SIGNAL.getKey()))){
			deviceType = "电视机";
		}
		
		// For type 3, the TITLE and POWER keys are also learned from the television, as for type
		// 1.
		if(typeOfInt == 3 && (key.equals(DVDRemoteControlDataKey.TITLE.getKey()) || key.equals(DVDRemoteControlDataKey.POWER.getKey()))){
			deviceType = "电视机";
		}
		
		PhoneType = Utility.isIRIndevice(mContext);
		
		if (PhoneType == 1) {//红外
			studyImg.setImageResource(R.drawable.study_img_ir);
			Utility.setColorAndTextForTextView(mContext, promptIntoStudy, R.string.prompt_study_content_ir, deviceType);
		} else if (PhoneType == 2) {//I2C设备
			Utility.setColorAndTextForTextView(mContext, promptIntoStudy, R.string.prompt_study_content,
					deviceType);
		} else {
			Utility.setColorAndTextForTextView(mContext, promptIntoStudy, R.string.prompt_study_content,
					deviceType);
		}
		Log.e("keyCH", "keyCH");
		Utility.setColorAndTextForTextView(mContext, nowStudyKey, R.string.now_study_key,
				keyCH);

		setImgForButton();
		if (PhoneType == 3) {//蓝牙
			// Each show() posts again; onStop removes the pending runnable.
			mBluetoothControlHandler.postDelayed(mRunnable, mTime);//发送指令
		}
		
	}

	private void setImgForButton() {
		testBtn.setBackgroundResource(resid);
		// 上下左右改变背景
		if (resid == R.drawable.upstyle || resid == R.drawable.leftstyle || resid == R.drawable.downstyle
				|| resid == R.drawable.rightstyle) {
			testLinearLayout.setBackgroundResource(R.drawable.okstyle);
		}
		// "flag" means the button keeps only its background image; resText must not be null here.
		if (!resText.equals("flag")) {
			testBtn.setText(resText);
		}
	}

	private void setListener() {

		exitStudy.setOnClickListener(new ButtonOnClickListener());

	}

	class ButtonOnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.exit_study:
				Log.e("PromptDialog:", "退出1");
				if(!ServeForRemoteControl.isBlueTooth(mContext)){
					// A Bluetooth device uses the delayed handler message instead, so only other
					// devices need the I2C service stopped.
					I2cControlService.getInstance().stop();
				}
				PromptDialog.this.dismiss();
				PromptDialog.this.cancel();
				Log.e("PromptDialog:", "退出2");
				break;
			}
		}
	}
}
