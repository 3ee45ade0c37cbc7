/*
 * Handles Bluetooth remote-control messages on the Looper of the thread that creates it. When
 * msg.what is 1, arg1 holds a connection state that is passed to BluetoothControlConnectManage.
 * The data, learn, time-out and server-response codes go to the HandlerServer callback, but only
 * when one is set. Learned or server data is written to the shared Contants.dataByte before that
 * callback runs.
 */
package com.normetia.live.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.normetia.live.Contants;
import com.normetia.live.activity.DeviceListActivity;
import com.normetia.live.http.BluetoothControlConnectManage;
import com.normetia.live.services.bluetooth.ControlHandler;

import et.song.jni.ir.ETIR;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * @description: 蓝牙handler处理事件
 */
public class BluetoothControlHandler extends Handler {
	public static final String DEVICE_NAME = "device_name";
	public static final int ANGDA_GETED_MESSAGE = 0;
	public static final int ANGDA_TIME_OUT = 255;
	private ControlHandler.HandlerServer handlerServer;
	private Activity mActivity;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothControlConnectManage mBluetoothControlConnectManage;

	/**
	 * 构造函数:构造连接蓝牙处理功能.
	 * 
	 * @param activity 所在页面对象.
	 */
	public BluetoothControlHandler(Activity activity,BluetoothControlConnectManage connect) {
		this.mActivity = activity;
		this.mBluetoothControlConnectManage = connect;
		// 获取本地蓝牙适配器
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	/**
	 * This constructor leaves the connection manager null, so setBluetoothControlConnectManage
	 * must be called before any what-1 message, which uses it without a check.
	 */
	public BluetoothControlHandler(Activity activity) {
		this.mActivity = activity;
		// 获取本地蓝牙适配器
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * 功能:设置蓝牙连接服务.
	 */
	public void setBluetoothControlConnectManage(
			BluetoothControlConnectManage bluetoothControlConnectManage) {
		this.mBluetoothControlConnectManage = bluetoothControlConnectManage;
	}

	public void setHandlerServer(ControlHandler.HandlerServer handlerServer) {
		this.handlerServer = handlerServer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 连接状态变化
			switch (msg.arg1) {
			case 3:
				// 已连接
				mBluetoothControlConnectManage.alreadyConnect();
				break;
			case 2:
				// 正在连接
				mBluetoothControlConnectManage.processConnect();
				break;
			case 1:
			case 0:
				// 未连接
				mBluetoothControlConnectManage.waitOrSeekConnect();
				break;
			case 4:
				// 连接搜索
				Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
						.getBondedDevices();
				// A paired device is kept when its trimmed, lowercased name occurs as a substring
				// of "blk,kukan,yaokan".
				List<String> address = new ArrayList<String>();
				for (BluetoothDevice device : pairedDevices) {
					if (!Utility.isEmpty(device.getName()))
						if ("blk,kukan,yaokan".contains(device.getName().trim()
								.toLowerCase())) {
							address.add(device.getAddress());
						}
				}
				// With exactly one match the device list opens in "search" mode; otherwise it
				// opens in "connect" mode, and only if the adapter is already on. The enable
				// request uses request code 2 and the device list uses 1; waitOrSeekConnect is
				// called in every case.
				if (address.size() == 1) {

					// 打开蓝牙
					if (!mBluetoothAdapter.isEnabled()) {
						Intent enableIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						mActivity.startActivityForResult(enableIntent, 2);
					}
					// 连接蓝牙
					if (mBluetoothAdapter.isEnabled()) {
						Intent serverIntent = new Intent(mActivity,
								DeviceListActivity.class);
						serverIntent.putExtra("action", "search");
						mActivity.startActivityForResult(serverIntent, 1);
					}
				} else {		

					if (!mBluetoothAdapter.isEnabled()) {
						Intent enableIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						mActivity.startActivityForResult(enableIntent, 2);

					} else {

						Intent serverIntent = new Intent(mActivity,
								DeviceListActivity.class);
						serverIntent.putExtra("action", "connect");
						mActivity.startActivityForResult(serverIntent, 1);
					}
				}
				mBluetoothControlConnectManage.waitOrSeekConnect();
				break;
			case 5:
				// 断开连接
				mBluetoothControlConnectManage.disconnect();
				break;
			}
			break;
		case 2:
			if (!Utility.isEmpty(handlerServer)) {
				byte[] readBuf2 = (byte[]) msg.obj;
				handlerServer.showContent(2, readBuf2);
			}
			break;

		// ANGDA_GETED_MESSAGE is 0, so this handles what 0. On success the decoded learn result is
		// stored as a string in Contants.dataByte and the callback gets no payload.
		case ANGDA_GETED_MESSAGE:
			if (!Utility.isEmpty(handlerServer)) {		
				byte[] readBuf3 = (byte[]) msg.obj;
				byte[] key = readBuf3;
				try {
					byte[] keyBuf = new byte[112];
					// Copies the first 110 received bytes into a 112-byte buffer, so the last two
					// bytes stay zero. A shorter buffer or a failed decode throws, is logged and is
					// reported as a time-out.
					for (int i = 0; i < 110; i++) {
						keyBuf[i] = key[i];
					}
					byte[] data = ETIR.StudyCode(keyBuf, keyBuf.length);
					Contants.dataByte = Utility.byte2Str(data);
					handlerServer.showContent(ANGDA_GETED_MESSAGE, null);
				} catch (Exception e) {
					Log.i("BlueTooth", e.getMessage());
					handlerServer.showContent(ANGDA_TIME_OUT, null);
				}
			}
			break;
		case 4:
			// For what 4, the connected device name is read from the message data under
			// DEVICE_NAME.
			String mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
			UiUtility.showCustToast(mActivity.getApplicationContext(),
					"连接到： " + mConnectedDeviceName);
			break;
		case 5:
			if (!Utility.isEmpty(handlerServer))
				handlerServer.showContent(5, null);
			break;
		// 超时
		case ANGDA_TIME_OUT:
			if (!Utility.isEmpty(handlerServer))
				handlerServer.showContent(ANGDA_TIME_OUT, null);
			break;
		// 1003 is reported to the callback the same way as ANGDA_TIME_OUT (255).
		case 1003: // 超时
			if (!Utility.isEmpty(handlerServer))
				handlerServer.showContent(ANGDA_TIME_OUT, null);
			break;
		case 1002: // 成功请求server端数据
			if (!Utility.isEmpty(handlerServer)) {
				// The server response must be a String; it is stored in Contants.dataByte and also
				// passed on as the payload.
				Contants.dataByte = (String) msg.obj;
				handlerServer.showContent(1002, msg.obj);
			}
			break;
		}
	}
}
