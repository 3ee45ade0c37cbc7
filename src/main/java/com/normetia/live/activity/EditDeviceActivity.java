/*
 * Screen for managing the currently selected remote-control device. It shows the device name and
 * offers exit, edit, add and delete buttons. onCreate finds the views, then gets the device id
 * from the data helper and the device name and full remote-control list from the business layer,
 * then builds the shared click listener and attaches it. Edit and add open the new-remote-control
 * screen with an operation type extra and close this one. Delete asks for confirmation, refuses to
 * remove the last remaining remote control, and on success sends a broadcast before closing.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;

import java.util.List;

public class EditDeviceActivity extends Activity {

	private ButtonOnClickListener mOnClickListener;
	private Button exit;
	private TextView deviceName;
	private Button updateDevice;
	private Button createDevice;
	private Button deleteDevice;
	private FrameLayout deletelLayout;
	private String name;
	private String TAG = EditDeviceActivity.class.getName();
	private String deviceId;
	/**
	 * Every remote control from the business layer, loaded once in getData; its size decides
	 * whether deletion is offered and allowed.
	 */
	private List<RemoteControl> remoteControls;
 
	private BusinessRemoteControl mBusinessRemoteControl;
	/**
	 * The order matters: getData writes into the name view found by initComponent, initData reads
	 * the list that getData loaded, and setListener attaches the listener that initData creates,
	 * so swapping any two leaves a null reference.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_control_device);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		initComponent();
		getData();
		initData();
		setListener();
	}

	private void initData() {
		mOnClickListener = new ButtonOnClickListener();
		// With exactly one remote control the whole delete area is hidden, matching the rule in
		// deleteRemoteControl that the last one cannot be removed.
		if(remoteControls.size()==1){
			deletelLayout.setVisibility(View.GONE);
		}
	}

	private void getData() {
		deviceId = DataUtils.getdeviceId(this);
		mBusinessRemoteControl=new BusinessRemoteControl(this);
		// Concatenating with an empty string turns a null name into the text "null" rather than
		// leaving the field null.
		name=mBusinessRemoteControl.getDevicName(deviceId)+"";
		remoteControls=mBusinessRemoteControl.getRemoteControlList(null);
		deviceName.setText(name);
		Log.e(TAG, "deviceId:" + deviceId);
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		exit = (Button) findViewById(R.id.exit);
		deviceName = (TextView) findViewById(R.id.device_name);
		updateDevice = (Button) findViewById(R.id.update_device);
		createDevice = (Button) findViewById(R.id.create_device);
		deleteDevice = (Button) findViewById(R.id.delete_device);
		deletelLayout = (FrameLayout) findViewById(R.id.delete_layout);
	}

	/**
	 * 侦听
	 */
	private void setListener() {
		exit.setOnClickListener(mOnClickListener);
		updateDevice.setOnClickListener(mOnClickListener);
		createDevice.setOnClickListener(mOnClickListener);
		deleteDevice.setOnClickListener(mOnClickListener);
	}

	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent mIntent=new Intent();
			switch (v.getId()) {
			case R.id.exit:
				onBackPressed();
				break;
			case R.id.create_device:
				// Add mode sends operation type 1 and, unlike the update case, no rcId extra.
				mIntent.setClass(EditDeviceActivity.this, NewRemoteControlActivity.class);
				mIntent.putExtra("opreateType",1);
				startActivity(mIntent);
				// This screen is finished after launching, so going back from the next screen does
				// not return here.
				finish();
				break;
			case R.id.update_device:
				// Update mode passes the current device id as rcId together with operation type 2.
				mIntent.setClass(EditDeviceActivity.this, NewRemoteControlActivity.class);
				mIntent.putExtra("rcId", deviceId);
				mIntent.putExtra("opreateType",2);
				startActivity(mIntent);
				finish();
				break;
			case R.id.delete_device:
				isDeleteRemoteControl(deviceId);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Deletes the given remote control only when more than one exists; with exactly one it shows a
	 * toast instead, and with an empty list it does nothing. The size check uses the list loaded
	 * at creation, not a fresh count.
	 */
	public void deleteRemoteControl(String deviceId) {
		if (remoteControls.size() > 1) {
			boolean isDelete = mBusinessRemoteControl.deleteRemoteControlByRcID(deviceId);
			if (isDelete) {
				UiUtility.showToast(EditDeviceActivity.this, R.string.app_delete_success);
				// On success a broadcast with isAction set to true is sent before finishing, so
				// receivers registered for that action learn of the deletion.
				Intent mIntent = new Intent("com.suncam.remoteControls");
				mIntent.putExtra("isAction", true);
				sendBroadcast(mIntent);
				finish();
			} else {
				UiUtility.showToast(EditDeviceActivity.this, R.string.app_delete_failed);
			}
		} else if(remoteControls.size() == 1){
			UiUtility.showToast(EditDeviceActivity.this, R.string.device_greater_than_one);
		}
	}

	/**
	 * 是否删除设备弹出框
	 */
	private void isDeleteRemoteControl(final String deviceId) {
		// Only the positive button deletes; the negative one just dismisses the dialog and leaves
		// everything unchanged.
		new AlertDialog.Builder(EditDeviceActivity.this).setMessage(R.string.delete_remote_control)
				.setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteRemoteControl(deviceId);
					}
				}).setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();

	}
}
