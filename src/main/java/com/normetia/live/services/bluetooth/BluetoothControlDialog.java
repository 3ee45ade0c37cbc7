/*
 * Builds and shows the prompt, error and test dialogs for one remote, each built from the
 * ControlUtil given to the constructor. The error and test dialogs are handed the prompt dialog
 * kept here when they report none of their own. createPromptDialog is therefore meant to run
 * before the other two, because until then that field is null.
 */
package com.normetia.live.services.bluetooth;

import com.normetia.live.controls.ErrorDialog;
import com.normetia.live.controls.PromptDialog;
import com.normetia.live.controls.StudyTestDialog;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

/**
 * 蓝牙控制类页面
 */
public class BluetoothControlDialog {
	/**提示的对话框*/
	private  PromptDialog promptDialog;
	/**测试的对话框*/
	private StudyTestDialog testDialog;
	/**错误的对话框*/
	private ErrorDialog errorDialog;
	/**
	 * Given to each dialog built here and read for the device id in createTestDialog; the
	 * no-argument constructor leaves it null.
	 */
	private ControlUtil mControlUtil;
	
	/**
	 * 获取提示的对话框
	 * @return
	 */
	public PromptDialog getPromptDialog() {
		return promptDialog;
	}
	/**
	 * 获取测试的对话框
	 * @return
	 */
	public StudyTestDialog getTestDialog() {
		return testDialog;
	}
	
	public ErrorDialog getErrorDialog() {
		return errorDialog;
	}
	/**
	 * 构造函数
	 */
	public BluetoothControlDialog(){
		
	}
	/**
	 * 构造函数
	 * @param controlUtil
	 */
	public BluetoothControlDialog(ControlUtil controlUtil){
		this.mControlUtil=controlUtil;
	}
	/**
	 * 创建提示的对话框并显示
	 */
	public void createPromptDialog(){
		promptDialog=new PromptDialog(this.mControlUtil);
		promptDialog.show();
	}
	
	/**
	 * 创建错误的对话框并显示
	 */
	public void createErrorDialog(){
		errorDialog=new ErrorDialog(this.mControlUtil);
		if(Utility.isEmpty(errorDialog.getPromptDialog())){
			errorDialog.setPromptDialog(promptDialog);
		}
		
		errorDialog.show();
	}
	
	/**
	 * 创建测试的对话框并显示
	 */
	public void createTestDialog(){
		Log.i("wave", "current deviceID"+this.mControlUtil.getDeviceId());
		testDialog=new StudyTestDialog(this.mControlUtil);
		if(Utility.isEmpty(testDialog.getPromptDialog())){
			Log.e(BluetoothControlDialog.class.getSimpleName(),"testDialog:"+testDialog);
			testDialog.setPromptDialog(promptDialog);
		}
	
		testDialog.show();
	}
}
