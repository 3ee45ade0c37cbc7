/*
 * Offers to test, relearn or accept a remote-control key that has just been learned. The test
 * button vibrates and calls RemoteControlUtil.testStudy, passing an air-conditioner sender that
 * exists only for device type 7. Relearning dismisses this dialog, shows the PromptDialog given
 * through setPromptDialog again, and sends the pick command. Success saves the key data, stores
 * Contants.dataByte in the control data under the key, and closes both dialogs. The static
 * Contants.dataByte links these steps: on a UEI device the constructor seeds it from the key-map
 * table.
 */
package com.normetia.live.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.dal.SQLiteDALKeyMapValue;
import com.normetia.live.entities.KeyMapValue;
import com.normetia.live.services.bluetooth.ControlUtil;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.services.bluetooth.SendCommandOfAirCondition;
import com.normetia.live.services.bluetooth.ServeForRemoteControl;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.utils.PhoneUtil;
import com.normetia.live.utils.Utility;

public class StudyTestDialog extends Dialog {

	private Context mContext;
	private String deviceId;
	private String key;
	private int resid;
	private String resText;

	private LinearLayout testLinearLayout;
	private Button testBtn;
	private Button studyAgain;
	private Button studySucess;

	private ControlUtil controlUtil;

	private SendCommandOfAirCondition mSendCommandOfAirCondition;

	private ImageView studyImg;

	/**
	 * Learning prompt to go back to or close; with none set, study again and success only affect
	 * this dialog.
	 */
	private PromptDialog mPromptDialog;
	
	private BusinessRemoteControl mBusinessRemoteControl;
	
	private SQLiteDALKeyMapValue keyMapValue;
	
	private int typeOfInt;

	public StudyTestDialog(ControlUtil mControlUtil) {
		super(mControlUtil.getContext(), R.style.rcdialog);
		this.controlUtil = mControlUtil;
		this.deviceId = mControlUtil.getDeviceId();
		this.mContext = mControlUtil.getContext();
		this.key = controlUtil.getKeysData().getKey();
		this.resid = controlUtil.getResid();
		this.resText = controlUtil.getResText();
		mBusinessRemoteControl = new BusinessRemoteControl(mContext);
		keyMapValue = new SQLiteDALKeyMapValue(mContext);
		String type = mBusinessRemoteControl.getDeviceType(deviceId);	
		typeOfInt = Utility.CInt(type,0);
		
		// On a UEI device, the key-map id for this key becomes the static dataByte that the
		// success path later stores.
		if(Utility.isUEIDevice()){
			KeyMapValue mapValue = keyMapValue.getKeyMapValueByValue(key);
			if(!Utility.isEmpty(mapValue)){
				Contants.dataByte = mapValue.getKeyId() + "";
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 显示
	 */
	public void show() {
		this.setContentView(R.layout.testablert);
		//播放提示音
		PhoneUtil.playAlert(mContext);
		initLayout();
		initVariable();
		setListener();
		super.show();
	}

	/**
	 * 消失
	 */
	public void dismiss() {
		super.dismiss();
	}
	

	private void initLayout() {
		testLinearLayout = (LinearLayout) findViewById(R.id.test_ll);
		testBtn = (Button) findViewById(R.id.test_btn);
		studyAgain = (Button) findViewById(R.id.study_again);
		studySucess = (Button) findViewById(R.id.study_sucess);
		studyImg = (ImageView) findViewById(R.id.study_img);

	}

	private void initVariable() {
		// Only an isIRIndevice result of 1 (IR) replaces the study image.
		if (Utility.isIRIndevice(mContext) == 1) {//红外
			studyImg.setImageResource(R.drawable.study_img_ir);
		}
		if(typeOfInt == 7){//空调
			// Left null for other types, and passed to testStudy as null.
			mSendCommandOfAirCondition = new SendCommandOfAirCondition(mContext, deviceId);
		}
		
		setImgForButton();
	}

	private void setImgForButton() {
		testBtn.setBackgroundResource(resid);
		if (resid == R.drawable.upstyle || resid == R.drawable.leftstyle || resid == R.drawable.downstyle || resid == R.drawable.rightstyle) {// 上下左右改变背景
			testLinearLayout.setBackgroundResource(R.drawable.okstyle);
		}else{
			// Clears the container background for keys that are not arrow keys.
			testLinearLayout.setBackgroundResource(0);
		}
		
		Log.e("StudyTestDialog", "resText:"+resText);
		// Checks for empty first, so a null resText skips the label instead of throwing.
		if (!Utility.isEmpty(resText) && !resText.equals("flag")) {
			testBtn.setText(resText);
		}
	}

	public void setPromptDialog(PromptDialog mPromptDialog) {
		this.mPromptDialog = mPromptDialog;
	}
	
	/**
	 * 学习界面
	 * @return
	 */
	public PromptDialog getPromptDialog(){
		return mPromptDialog;
	}

	private void setListener() {
		testBtn.setOnClickListener(new ButtonOnClickListener());
		studyAgain.setOnClickListener(new ButtonOnClickListener());
		studySucess.setOnClickListener(new ButtonOnClickListener());
	}

	class ButtonOnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.test_btn://测试按钮事件
				PhoneUtil.playVibrate(mContext);//播放震动
				RemoteControlUtil.testStudy(mContext, typeOfInt, mSendCommandOfAirCondition); 
				break;
			case R.id.study_again:// 再次学习
				StudyTestDialog.this.dismiss();
				if(!Utility.isEmpty(mPromptDialog)){
					// PromptDialog.show rebuilds its layout and, on a Bluetooth phone type, posts
					// its delayed send again.
					mPromptDialog.show();
				}
				ServeForRemoteControl.sendPickCommand(mContext);
				break;
			case R.id.study_sucess://学习成功
				if (key != null) {
					RemoteControlUtil.saveData(mContext, key, deviceId);
					// Stores whatever dataByte holds now, either the UEI key id from the
					// constructor or a value set elsewhere.
					controlUtil.getControlData().getData().put(key, Contants.dataByte);
				}
				StudyTestDialog.this.dismiss();
				if(!Utility.isEmpty(mPromptDialog)){
					mPromptDialog.dismiss();
					// Both calls close the prompt that was left open underneath this dialog.
					mPromptDialog.cancel();
				}
				break;
			}
		}
	}
}
