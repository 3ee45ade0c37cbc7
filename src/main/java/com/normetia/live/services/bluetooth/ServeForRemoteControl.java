/*
 * Static helpers that send remote-control actions from the UI to the device returned by
 * DeviceCtrl.getInstance, always passing the application context. Each method fetches that
 * instance again and stores it in the shared static deviceCtrl field before using it, so the field
 * holds whatever the last call fetched. sendCommand validates the remote's data, looks up the
 * command string for a key, vibrates, then hands the string to write, which sends it through the
 * current device. initImageViewControl combines the status checks with requestConnDevice to choose
 * the connect button's background.
 */
package com.normetia.live.services.bluetooth;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import com.normetia.live.R;
import com.normetia.live.activity.ControlActivity;
import com.normetia.live.devices.BlueTooth;
import com.normetia.live.devices.DeviceCtrl;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.utils.PhoneUtil;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

public class ServeForRemoteControl {
	/**
	 * Shared by every method here and overwritten on almost every call; getDeviceCtrl fills it
	 * only while it is still null.
	 */
	public static DeviceCtrl deviceCtrl = null;

	// 判断当前是否有选择设备
	public static boolean isUsedDevice(Context mContext) {
		boolean flag = false;
		deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
				null);
		// True only when the device status is exactly 1; any other value leaves flag false.
		if ((deviceCtrl.getDevice().getStatus()) == 1) {
			flag = true;
		}
		Log.i("wave", "isUsedDevice: flag" + flag);
		return flag;
	}

	// 判断设备是否链接上
	public static boolean isConnedDevice(Context mContext) {
		boolean flag = false;
		deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
				null);
		// Same test as isUsedDevice, but on the connection status: only exactly 1 counts.
		if ((deviceCtrl.getDevice().getConnStatus()) == 1) {
			flag = true;
		}
		Log.i("wave", "isConnedDevice: flag" + flag);
		return flag;
	}

	// 重新请求连接设备
	public static void requestConnDevice(Context mContext, Handler handler) {
		// Asks for a connection only when isUsedDevice returns true; otherwise nothing happens and
		// the handler is never used.
		if (isUsedDevice(mContext)) {
			deviceCtrl = DeviceCtrl.getInstance(
					mContext.getApplicationContext(),
					null);
			deviceCtrl.getDevice().reqConnDevice(handler);
		}
	}

	public static boolean isBlueTooth(Context mContext) {
		boolean flag = false;
		deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
				null);
		// Decided by the runtime type of the current device, not by any status value.
		if (deviceCtrl.getDevice() instanceof BlueTooth) {
			flag = true;
		}
		return flag;
	}

	// 发送一个采集遥控器的命令
	public static void sendPickCommand(Context mContext) {
		// A ControlActivity caller registers its own handler with the instance; any other caller
		// passes a new ControlHandler rather than null.
		if (mContext instanceof ControlActivity) {
			deviceCtrl = DeviceCtrl.getInstance(
					mContext.getApplicationContext(), ((ControlActivity) mContext).getHandler());
		}else{
			deviceCtrl = DeviceCtrl.getInstance(
					mContext.getApplicationContext(),
					new ControlHandler());
		}
		deviceCtrl.getDevice().startLearn("", "");

	}

	public static void write(Context mContext, String cmd) {
		// Same handler choice as sendPickCommand, except that a caller that isn't a
		// ControlActivity passes null.
		if (mContext instanceof ControlActivity) {
			deviceCtrl = DeviceCtrl.getInstance(
					mContext.getApplicationContext(), ((ControlActivity) mContext).getHandler());
		}else{
			deviceCtrl = DeviceCtrl.getInstance(
					mContext.getApplicationContext(),
					null);
		}

		deviceCtrl.getDevice().sendCMD(cmd);
	}

	public static void close(Context mContext) {
		deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
				null);
		deviceCtrl.getDevice().close();
	}
	
	/*
	 * 发送遥控器命令
	 * */
	public static void sendCommand(Context context, RemoteControl remoteControl, String keyType) {
		
		// Three guards, each showing a toast and returning early: no remote, a remote with an
		// empty key map, or no value stored for this key.
		if(Utility.isEmpty(remoteControl)) {
			String msg = "此遥控器没有数据";
			UiUtility.showToast(context, msg);
			return;
		}
		
		if(Utility.isEmpty(remoteControl.getRcDatas())) {
			String sbType = remoteControl.getRcSBType();
			// The set-top type string is converted with Utility.CInt, with 0 as the second
			// argument, and that number picks the key's display name that is put into the
			// no_remocontrol_command message.
			int stbType=Utility.CInt(sbType, 0);
			String keyCH=RemoteControlUtil.getKeyCH(stbType, keyType);
			String msg=String.format(context.getResources().getString(R.string.no_remocontrol_command), keyCH);
			UiUtility.showToast(context, msg);
			return;
		}
		
		String byteValue = remoteControl.getRcDatas().get(keyType);
		
		if(Utility.isEmpty(byteValue)) {
			String msg = "此遥控器没有数据";
			UiUtility.showToast(context, msg);
			return;
		}
		// Vibration happens only after every guard has passed, just before the command is written.
		PhoneUtil.playVibrate(context);
		ServeForRemoteControl.write(context, byteValue);
	}
	
	/**
	 * 初始化连接控制
	 * 
	 * @param btnConnect
	 */
	public static void initImageViewControl(Context context, Button btnConnect, Handler handler) {
		// The text is cleared first; the background then shows connected or in progress, and stays
		// unchanged when the device is neither connected nor Bluetooth.
		btnConnect.setText("");
		if (isConnedDevice(context)) {// 判断以下当前有没有设备已经链接
			btnConnect
					.setBackgroundResource(R.drawable.control_connect_succes);
			Utility.setControlText(context, btnConnect);
		} else if (isBlueTooth(context)) {
			requestConnDevice(context, handler);
			// The status is checked again right after the request, so a connection that completes
			// at once shows success straight away.
			if (isConnedDevice(context)) {
				btnConnect.setBackgroundResource(R.drawable.control_connect_succes);
				Utility.setControlText(context, btnConnect);
			}else{
				btnConnect.setBackgroundResource(R.drawable.control_connect_process);
			}
		} 
	}
	
	public static boolean isStudyByDevice(Context mContext) {
		deviceCtrl = DeviceCtrl.getInstance(
				mContext.getApplicationContext(), null);
		return deviceCtrl.isStudyByDevice();
	}
	
	public static boolean hTCIrDevice(Context mContext) {
		deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), null);
		// Build.MODEL is upper-cased before DeviceCtrl receives it.
		String model = Build.MODEL.toUpperCase();
		return deviceCtrl.hTCIrDevice(model);
	}
	
	public static DeviceCtrl getDeviceCtrl(Context ctx) {
		// Unlike the other methods, this one reuses the cached instance and fetches a new one only
		// when the field is null.
		if(deviceCtrl == null) {
			deviceCtrl = DeviceCtrl.getInstance(ctx.getApplicationContext(), null);
		}
		return deviceCtrl;
	}

}
