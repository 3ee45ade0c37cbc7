/*
 * Sets up process-wide state when the app starts and keeps a shared list of selected channels.
 * onCreate loads config, sets the database version, initialises constants for a release or test
 * build and sets the request base URL. It then records whether this is the first launch and starts
 * two background requests: one for server time and FTP user, one for the app's about text. It also
 * registers the USB and headset receivers and initialises device control and push. mThread hands
 * its result to mHandler, which saves the time offset on the main thread, and onTerminate stops
 * Bluetooth and unregisters the receivers.
 */
package com.normetia.live;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.normetia.live.dal.SQLiteDateBaseConfig;
import com.normetia.live.devices.DeviceCtrl;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.entities.RemoteControlData;
import com.normetia.live.entities.SystemInit;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.RemoteControlService;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.receiver.HeadsetPlugReceiver;
import com.normetia.live.receiver.USBBroadcastReceiver;
import com.normetia.live.services.bluetooth.BluetoothControlService;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.services.business.BusinessRemoteControlData;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class SuncamApplication extends Application {
	
	private static final String TAG = "SuncamApplication";
	public RemoteControlService remoteControlService;
	public boolean isFisrtApplication = false;// 是否是第一次启动应用程序
	public long clientServerTimeDiff = 0; // 客户端与服务器时间之间的差
	/**
	 * 60 * 1000 = 60000 milliseconds, i.e. one minute.
	 */
	public int timeDiffError = 60 * 1000; // 时间矫正
	private List<ChannelInfo> mChannelInfos = new ArrayList<ChannelInfo>();
	// -----------蓝牙----------
	private String defaultDeviceId;
	private RemoteControl defaultRemoteControl;
	// USB广播标识符
	private USBBroadcastReceiver broadcastReceiver = null;
	// 电信号插入广播标识符
	private HeadsetPlugReceiver audioPlugReceiver = null;

	/**
	 * Returns the live list itself, not a copy, so callers that add or remove items change the
	 * application's shared selection.
	 */
	public List<ChannelInfo> getmChannelInfos() {
		return mChannelInfos;
	}

	public void clearChannelInfos() {
		mChannelInfos.clear();
	}

	/**
	 * Toggles membership rather than only adding: an empty item is ignored, an item already
	 * present (by ChannelInfo.equals) is removed, otherwise it is appended. Calling twice with the
	 * same channel leaves the list as it was.
	 */
	public void addChannelInfo(ChannelInfo mChannelInfos) {
		if(Utility.isEmpty(mChannelInfos)){
			return;
		}
		if(this.mChannelInfos.contains(mChannelInfos)){
			this.mChannelInfos.remove(mChannelInfos);
		}else{
			this.mChannelInfos.add(mChannelInfos);
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();		
		//初始化ROM读取文件管理功能
		Utility.LoadConfigPars(this);
		//数据库版本升级
		dataBaseUpgrate();
		//初始化全局静态变量
		if("true".equals(Contants.APP_RELEASE_VERSION))
			Contants.initVariable(true);//正式版
		else
			Contants.initVariable(false);//测试版
		//重新设置网络服务请求路径
		RequestUrl.initBaseUrl(getApplicationContext());
		//第一次启动
		Log.i(TAG, "SuncamApplication");
		// isFirst is read before fisrt stores the state, so only the launch that finds nothing
		// stored sets isFisrtApplication to true; every later process start sets it false.
		if (DataUtils.isFirst(getApplicationContext())) {
			isFisrtApplication = true;
			// 存储状态
			DataUtils.fisrt(getApplicationContext());
			Log.e(TAG, "first");
		} else {
			Log.e(TAG, "not first");
			isFisrtApplication = false;
		}	
		// 启动线程获取：系统时间等
		mThread.start();
		// Both threads run alongside the rest of onCreate and each other. mThread posts its result
		// to mHandler, while mAbortThread writes straight to DataUtils from its own thread. Each
		// Thread object can be started once, which matches onCreate running once per process.
		mAbortThread.start();
		// Below API level 12 broadcastReceiver stays null, which is why onTerminate checks it
		// before unregistering. One filter covers the permission callback, device detach and the
		// custom insert action.
		if (Utility.getAndroidOSVersion() >= 12) {// 大于3.1：获取USB权限
			// 申请启动broadcastReceiver，用于获取权限的回调
			broadcastReceiver = new USBBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.android.hardware.USB_PERMISSION");
			filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
			filter.addAction("intent_action_usb_inserted");
			registerReceiver(broadcastReceiver, filter);
		}
		// 注册电信号断开广播
		registerHeadsetPlugReceiver();
		 DeviceCtrl.getInstance(this, null);
		JPushInterface.init(this);
 }
	
	/**
	 * 注册电信号断开的广播接收器
	 */
	private void registerHeadsetPlugReceiver(){
		// Kept in a field so onTerminate can unregister the same instance.
		audioPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(audioPlugReceiver, filter);
	}
	

	

	
	// 开始下载线程
	private  void downloadRemotecontrol() {
		// Stores the default device id in a field that mHandler's 10000 case also reads. Each step
		// stops quietly when its lookup comes back empty: no device id, no stored remote control,
		// or no local remote data for that device.
		defaultDeviceId = DataUtils.getDefalutDeviceId(this);
		if (Utility.isEmpty(defaultDeviceId)) {
			// 默认dvrCode出错,什么都不要做（默认蓝牙设备没有找到）
		} else {
			BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(
					this);
			defaultRemoteControl = mBusinessRemoteControl
					.getRemoteControl(defaultDeviceId);

			if (Utility.isEmpty(defaultRemoteControl)) {
			} else {
				String serverId = defaultRemoteControl.getServerId();
				Log.e(TAG, "serverId:" + serverId);
				if (Utility.isEmpty(defaultRemoteControl)) {
				} else {
					// 本地遥控器信息
					BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(
							this);
					List<RemoteControlData> remoteControlDatas = mBusinessRemoteControlData
							.getListRemoteControlDataByDeviceId(defaultDeviceId);
					if (Utility.isEmpty(remoteControlDatas)) {
						// 需要用户选择对码
					}
				}
			}

		}
	}

	/**
	 * Called early in onCreate, before the background threads start, so the SQLite config
	 * singleton has APP_DATABASE_VERSION set first.
	 */
	private void dataBaseUpgrate() {

		int dataBaseVersion = Contants.APP_DATABASE_VERSION;
		SQLiteDateBaseConfig mSQLiteDateBaseConfig = SQLiteDateBaseConfig
				.getInstance(this);
		mSQLiteDateBaseConfig.setVersion(dataBaseVersion);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		System.out.println("application stop !!!");
		// 停止服务
		BluetoothControlService.getInstance().stop();
		Log.e(TAG, "application stop");
		// 注销
		if (!Utility.isEmpty(broadcastReceiver)) {// usb接口广播取消
			unregisterReceiver(broadcastReceiver);
		}
		if (!Utility.isEmpty(audioPlugReceiver)) {// 电信号广播取消
			unregisterReceiver(audioPlugReceiver);
		}

	}

	/**
	 * The Handler is created while the Application's fields are initialised on the main thread, so
	 * handleMessage runs on the main thread even when a worker thread sends the message.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				SystemInit systemInit = (SystemInit) msg.obj;
				// Offset is server minus client time. If the server time parses to 1,000,005,000
				// ms and the clock reads 1,000,000,000 ms, diff is 5000, meaning the device is 5 s
				// behind. The time is saved only after initTimeDiff has received that offset.
				long serviceTime = DateTools.getDayTimeByString(systemInit
						.getServiceTime());
				long diff = serviceTime - System.currentTimeMillis();
				DateTools.initTimeDiff(diff);
				// 保存时间
				DataUtils.saveSviceTime(DateTools.getCurrentTime(),
						getApplicationContext());
				// ftp用户
				DataUtils.setFTPUser(systemInit.getFtpUser(),
						getApplicationContext());
				break;
			case 10000:// 下载完成,就可以进行学习
				// Passes the downloaded control together with defaultDeviceId, which holds
				// whatever downloadRemotecontrol last loaded.
				RemoteControl downRemoteControl = (RemoteControl) msg.obj;
				RemoteControlUtil.downLoadRemoteControlData(downRemoteControl,
						defaultDeviceId, SuncamApplication.this);
				break;
			}
		}
	};
	/**
	 * A null reply is ignored and a ChannelProgramException is only logged, with no retry. In
	 * either case the saved server time and FTP user keep their previous values.
	 */
	private Thread mThread = new Thread() {
		public void run() {
			ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
					getApplicationContext());
			SystemInit mSystemInit;
			try {
				mSystemInit = mChannelInfoBusinessManage.requestSystemInit();
				if (mSystemInit != null) {
					Log.i(TAG, "SystemInit:" + mSystemInit);
					mHandler.sendMessage(mHandler.obtainMessage(0, mSystemInit));
				}
			} catch (ChannelProgramException e) {
				Log.e(TAG, e.getMessage());
			}
		}
	};
	/**
	 * Saves the about text only when it is non-empty, so an empty reply never overwrites a
	 * previously stored value.
	 */
	private Thread mAbortThread = new Thread() {
		public void run() {
			ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
					getApplicationContext());
			SystemInit mSystemInit;
			try {
				mSystemInit = mChannelInfoBusinessManage.requestSystemAbort(Contants.APP_UID);
				if (mSystemInit != null) {
					String abort = mSystemInit.getAppAbout();
					if(!Utility.isEmpty(abort)){
						DataUtils.setSystemAbort(abort,getApplicationContext());
					}
				}
			} catch (ChannelProgramException e) {
				Log.e(TAG, e.getMessage());
					}
		}
	};
}
