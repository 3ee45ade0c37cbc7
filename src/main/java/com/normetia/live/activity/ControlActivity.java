/*
 * Shows the saved remote controls as swipeable pages and turns Bluetooth reads and IR-learning
 * results into dialogs and toasts. onCreate calls initWeight first, because it sets the pager, the
 * data source and the launch source. Next it records the stored device id and builds the pages in
 * initisNormal. Then setCurrentItemControl selects that device's page; each step reads fields that
 * the step before it set. A broadcast repeats the rebuild, and both page changes and back presses
 * save the current page's device id. onActivityResult chains the enable-Bluetooth, pick-device and
 * connect steps.
 */
package com.normetia.live.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.controlframent.ControlFragment;
import com.normetia.live.controlframent.ControlFragmentPagerAdapter;
import com.normetia.live.devices.BlueTooth;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.quickset.UEIQuicksetAppManager;
import com.normetia.live.quickset.UEIQuicksetAppServer;
import com.normetia.live.services.bluetooth.BluetoothControlDialog;
import com.normetia.live.services.bluetooth.BluetoothControlService;
import com.normetia.live.services.bluetooth.ControlHandler;
import com.normetia.live.services.bluetooth.ControlUtil;
import com.normetia.live.services.bluetooth.ServeForRemoteControl;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.utils.BluetoothControlHandler;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.uei.control.ILearnIRStatusCallback;

import java.util.List;

public class ControlActivity extends FragmentActivity {

	private ViewPager mViewPager;
	private BusinessRemoteControl mBusinessRemoteControl;

	private List<RemoteControl> mRemoteControlDevices;
	private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;
	private ControlUtil mControlUtil;

	/**
	 * Device id read from DataUtils at creation; onBackPressed compares it with the current stored
	 * id to decide whether a plain back is enough.
	 */
	private String deviceIdOfForInFisrt="";
	private String deviceIdOfForOut="";
	/**
	 * Launch source from the "isFromHome" extra, -1 when the extra is absent;
	 * forwardHomeOrDetailActivity picks its target from it.
	 */
	private int isFromHome=-1;
	private RemoteControlsBroadcastReceiver mRemoteControlsBroadcastReceiver = new RemoteControlsBroadcastReceiver();
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothControlDialog mBluetoothControlDialog;

	private BluetoothControlHandler mhandler = new BluetoothControlHandler(this) ;

	/**
	 * Callback for IR learning, registered in onResume and unregistered in onPause, so it is only
	 * attached while the activity is in the foreground.
	 */
	private ILearnIRStatusCallback _learnIRStatusCallback = new ILearnIRStatusCallback.Stub() {
		@Override
		public void learnIRReady(int status) throws RemoteException {
			Log.d(TAG, "Learning IR is ready...");
			if (status == 0) {
				Log.d(TAG, "Learning IR has successed!!!");
			} else {
				Log.d(TAG, "Learning IR has failed!!!");
			}
		}

		@Override
		public void learnIRCompleted(int status) throws RemoteException {
			Log.d(TAG, "Learning IR status callback received...");
			Log.i(TAG, "Learning IR status ");
			if (status == 0) {
				// Status 0 posts message 0 and any other status posts 255; these equal the
				// showContent cases that open the test dialog and the error dialog.
				mhandler.sendEmptyMessage(0);
			} else {
				mhandler.sendEmptyMessage(255);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle stateInstance) {
		super.onCreate(stateInstance);
		setContentView(R.layout.control_activity);
		UEIQuicksetAppServer.getInstance(getApplicationContext());
		SuncamActivityManager.getScreenManager().pushActivity(ControlActivity.this);
		Utility.updtateVersion(ControlActivity.this) ;
		initWeight();
		deviceIdOfForInFisrt=DataUtils.getdeviceId(ControlActivity.this);
		initisNormal();
		setCurrentItemControl();
		mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		// Handler commands are dispatched here; the dialog is created lazily with the mControlUtil
		// held at that moment, so a later setControlUtil does not reach an existing dialog unless
		// setmBluetoothControlDialog replaces it.
		mhandler.setHandlerServer(new ControlHandler.HandlerServer(){

			@Override
			public void showContent(int command,Object event) {
				if (mBluetoothControlDialog == null) {
					Log.e(TAG, "new BluetoothControlDialog");
					mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
				}
				switch (command) {
				case 0:
				case 1002:
					// Dismissing any open test dialog before creating a new one keeps a single
					// test dialog on screen.
					if (!Utility.isEmpty(mBluetoothControlDialog.getTestDialog())) {
						mBluetoothControlDialog.getTestDialog().dismiss();
					}
					mBluetoothControlDialog.createTestDialog();
					break;
				case 1:
					switch (command) {
					case 5 :
						UiUtility.showCustToast(getApplicationContext(), "蓝牙断开连接");
					}

					break;
				case 2:
					changeBlueToothByte(event);
					break;
				case 5:
					// The event must be a String or null for this cast; the toast appears only for
					// a non-null value.
					String data = (String) event;
					if (data!=null) {
						UiUtility.showToast(getApplicationContext(), "该按键没有数据,请点击“设置”进行编辑");
					}
					break;
				case 255:
					mBluetoothControlDialog.createErrorDialog();
					break;
				default:
					break;
				}
			}
			
		});
	}
	
	/**
	 * Fetches the default adapter again if the field is still null; the result can remain null on
	 * hardware without Bluetooth.
	 */
	public BluetoothAdapter getmBluetoothAdapter() {
		if(Utility.isEmpty(mBluetoothAdapter)) {
			mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		}
		return mBluetoothAdapter;
	}
	
	/**
	 * Needs a buffer of at least 110 bytes and a non-null mBluetoothControlDialog, which
	 * showContent creates before it dispatches command 2. For example, 85 zero bytes out of 110
	 * meets the 80 threshold and takes the error path, but only when a prompt dialog exists. With
	 * 30 zero bytes the data is processed and the prompt is dismissed. Then the test dialog opens
	 * if Contants.dataByte is set, or the error dialog opens if it is not.
	 */
	public  void changeBlueToothByte(Object object) {
		byte[] readBuf = (byte[]) object;
		// a buffer that is mostly zeros is treated as a failed read
		int countMax=0;
		for (int i=0; i < 110;i++) {
			if(readBuf[i]==0) {
				countMax++;
			}
		}
		if (countMax>=80) {
			if (!Utility.isEmpty(mBluetoothControlDialog.getPromptDialog())) {
				mBluetoothControlDialog.getPromptDialog().dismiss();
				mBluetoothControlDialog.createErrorDialog();
			}
		}else {
			BlueTooth.processingData(readBuf);
			if (!Utility.isEmpty(mBluetoothControlDialog.getPromptDialog())) {
				mBluetoothControlDialog.getPromptDialog().dismiss();
			}
			if (Contants.dataByte!=null) {
				if (!Utility.isEmpty(mBluetoothControlDialog.getTestDialog())) {
					mBluetoothControlDialog.getTestDialog().dismiss();
				}
				mBluetoothControlDialog.createTestDialog();
			}else {
				mBluetoothControlDialog.createErrorDialog();
			}
		}
	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("ControlActivity", "onStart");
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("ControlActivity", "onResume");
			// Registration happens only on UEI devices whose setup service is available; a
			// RemoteException is logged and the activity continues without the callback.
			if(Utility.isUEIDevice() && UEIQuicksetAppManager.getSetup() != null){
			try {
				UEIQuicksetAppManager.getSetup().registerLearnIRStatusCallback(_learnIRStatusCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		}

	@Override
	protected void onPause() {
		Log.e(TAG, "saveAirData:");
		if(Utility.isUEIDevice() && UEIQuicksetAppManager.getSetup()!= null) {
			try {
				UEIQuicksetAppManager.getSetup().unregisterLearnIRStatusCallback(_learnIRStatusCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initWeight, so the receiver stays active for the
		// activity's whole life.
		unregisterReceiver(mRemoteControlsBroadcastReceiver) ;
		super.onDestroy();
	}

	private void initWeight() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mBusinessRemoteControl = new BusinessRemoteControl(ControlActivity.this);
		registerReceiver(mRemoteControlsBroadcastReceiver, new IntentFilter("com.suncam.remoteControls"));
		isFromHome=getIntent().getIntExtra("isFromHome",-1);
	}

	/**
	 * Scans every shown page and calls setCurrentItem for each id match, so with duplicate ids the
	 * last match wins. For example, ids [A,B,A], stored A and current page 0: i=0 matches and is
	 * skipped, then i=2 selects page 2. It must run after initisNormal, which creates the adapter
	 * it reads.
	 */
	private void setCurrentItemControl(){
		deviceIdOfForOut=DataUtils.getdeviceId(ControlActivity.this);
		List<RemoteControl> shown=mControlFragmentPagerAdapter.getShownDevices();
		for(int i=0;i<shown.size();i++){
			String id=shown.get(i).getRcId();
			if(deviceIdOfForOut.equals(id)){
				Log.i(TAG," mViewPager.getCurrentItem() :"+mViewPager.getCurrentItem()+" i:"+i);
				if(mViewPager.getCurrentItem()!=i){
					mViewPager.setCurrentItem(i);
				}
			}
		}
	}

	private void initisNormal(){
		FragmentTransaction mTransaction = getSupportFragmentManager()
				.beginTransaction();
		// On the first call mRemoteControlDevices is still null, so there are no old pages to
		// remove.
		if(!Utility.isEmpty(mRemoteControlDevices)){
			for(int i=0;i<mControlFragmentPagerAdapter.getFragments().size();i++){
				List<Fragment> mFragments = mControlFragmentPagerAdapter.getFragments();
				if(!Utility.isEmpty(mFragments)){
					Fragment mFragment = mFragments.get(i);
					mTransaction.remove(mFragment);
				}
			}
			// Allows state loss because this also runs from the broadcast receiver, possibly after
			// state was saved. Done now, so the new adapter does not find the old pages by tag.
			mTransaction.commitNowAllowingStateLoss();
		}
		if(!Utility.isEmpty(mControlFragmentPagerAdapter)){
			mControlFragmentPagerAdapter=null;
		}
		// Reloads the list before the new adapter is built, so the pages reflect the latest data.
		getRemoteControls();
		mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(getSupportFragmentManager(), mRemoteControlDevices);
		mViewPager.setAdapter(mControlFragmentPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				Log.i(TAG,"onPageSelected arg0:"+arg0);
				// Each selection saves the device id of the newly shown page.
				saveDeviceId(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public void getRemoteControls() {
		mRemoteControlDevices = mBusinessRemoteControl.getRemoteControlList(null);
	}
	
	@Override
	public void onBackPressed() {
		// The current page's device id is saved before either branch runs.
		saveDeviceId(mViewPager.getCurrentItem());

		if(40==Contants.APP_VERSION){
			// Two presses within 2000 ms exit the app. For example, with exitTime 0, a press at
			// 10000 only shows the toast and sets exitTime to 10000; a second press at 11500 is
			// 1500 ms later and exits.
			if((System.currentTimeMillis() - exitTime) > 2000){
				UiUtility.showToast(this, R.string.prompt_click_again);
				exitTime = System.currentTimeMillis();
			}else{
				super.onBackPressed();
				UiUtility.exitApplication(getApplicationContext());
			}
		}else{
			// If the stored device is the one present at creation, back behaves normally;
			// otherwise the app forwards to another screen.
			if(TextUtils.equals(deviceIdOfForInFisrt, DataUtils.getdeviceId(ControlActivity.this))){
				super.onBackPressed();
			}else{
				Log.i(TAG, "isFromHome:"+isFromHome);
				forwardHomeOrDetailActivity(null);
			}
		}
	}


	
	public void saveDeviceId(int arg0) {
		// Finds the page fragment by a tag built from the pager id and the position; nothing is
		// saved if no fragment carries that tag.
		ControlFragment cf = (ControlFragment)getSupportFragmentManager()  
				.findFragmentByTag("android:switcher:"+R.id.pager+":" + arg0); 
		if(cf != null)
				cf.saveDeviceId();
	}

	public Handler getHandler () {
		return mhandler ;
	}
	


	
	public void setmBluetoothControlDialog(BluetoothControlDialog mBluetoothControlDialog) {
		this.mBluetoothControlDialog = mBluetoothControlDialog;
	}

	public void setControlUtil(ControlUtil mControlUtil) {
		this.mControlUtil = mControlUtil;
	}
	
	class RemoteControlsBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra defaults to true, so a broadcast without it still rebuilds the pages and
			// reselects the stored device.
			boolean isAdd = intent.getBooleanExtra("isAction",true);
			if (isAdd) {
				Log.e("ControlActivity", "isAction:"+isAdd);	
				initisNormal();
				setCurrentItemControl();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 1 returns a chosen device address, which is connected through the
		// BluetoothControlService singleton when an adapter exists.
		case 1:
			if (resultCode == RESULT_OK) {
				String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				if(mBluetoothAdapter != null){
					BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
					BluetoothControlService.getInstance().connect(device);
				}
				
			}
			break;
		// Request 2 follows an enable-Bluetooth request; on success it opens the device list in
		// search mode under request 1, which continues above.
		case 2:
			if(resultCode==RESULT_OK){
				
				Intent serverIntent = new Intent(this, DeviceListActivity.class);
				serverIntent.putExtra("action", "search");
				startActivityForResult(serverIntent, 1);
			}else{
				UiUtility.showToast(this, R.string.bt_not_enabled);
			}
			break;
		case 3:
		// Request codes 3 and 131075 share this handling.
		case 131075:
			
			if (resultCode == RESULT_OK){
				Utility.connectDevice (ControlActivity.this, mBluetoothAdapter) ;
			} else {
				UiUtility.showToast(this, R.string.bt_not_enabled);
			}
			break;
		}
	}
	
	/**
	 * A non-empty deviceId is stored first. isFromHome -1 opens HomeActivity with CLEAR_TOP, 1
	 * brings HomeActivity forward with SKIP_HOME, and 2 brings ChannelProgramDetailsActivity
	 * forward. Any other value starts nothing, and every path finishes this activity.
	 */
	public void forwardHomeOrDetailActivity(String deviceId) {
		if(!Utility.isEmpty(deviceId))
			DataUtils.stroedeviceId(deviceId, ControlActivity.this);
		Intent intent=new Intent(ControlActivity.this, HomeActivity.class);
		switch (isFromHome) {
		case -1:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 1:

			intent.putExtra("SKIP_HOME","ControlActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(ControlActivity.this, ChannelProgramDetailsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		default:
			break;
		}
		finish();
	}
	
	public void longClickStopConnect(ImageView mImageViewLight) {
		// Stops only when Bluetooth is on and a device is connected, and passes the dark indicator
		// drawable for the given view.
		if(ServeForRemoteControl.isBlueTooth(getApplicationContext()) && ServeForRemoteControl.isConnedDevice(getApplicationContext()))
			Utility.stopBluetooth(ControlActivity.this, mImageViewLight, R.drawable.indicatordark);
	}
	/**
	 * Time of the last back press that showed the exit prompt, compared against the 2000 ms
	 * window.
	 */
	private long exitTime = 0;
	private String  TAG ="ControlActivity";
}
