/*
 * Stands in for every QuickSet call with a fixed no-service answer, so callers use one API whether
 * or not the service exists. Queries return empty results, the two send methods only log, and
 * device adding and the learn calls throw a RemoteException built by noService. The single
 * instance is created lazily under the class lock.
 */
package com.normetia.live.quickset;

import android.content.Context;
import android.os.RemoteException;

import com.normetia.live.utils.Log;
import com.uei.control.IDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * UEI QuickSet 的包装(单例). 本机没有QuickSet服务(UEIQuicksetAppManager.getSetup()为null):
 * 没有设备类型、品牌和码组, 发码不做任何事, 添加设备和学习抛出RemoteException(调用处都会捕获).
 */
public class UEIQuicksetAppServer {
	private static final String TAG = "UEIQuicksetAppServer";
	private static UEIQuicksetAppServer mServer;

	private UEIQuicksetAppServer() {
	}

	public static synchronized UEIQuicksetAppServer getInstance(Context ctx) {
		if (mServer == null) {
			mServer = new UEIQuicksetAppServer();
		}
		return mServer;
	}

	/**
	 * A new exception is built on each call, so every failed call gets its own stack trace.
	 */
	private static RemoteException noService() {
		return new RemoteException("QuickSet service is not available");
	}

	// 服务授权码, 没有服务时为null
	public String getAuthKey() {
		return null;
	}

	public String[] getDeviceTypes() {
		return new String[0];
	}

	public List<String> getBrands(List<String> deviceTypes, int typeIndex) {
		return new ArrayList<String>();
	}

	public int getCodesetResult(List<String> deviceTypes, int type, int brandIndex) {
		// Zero codesets found, which matches the empty type and brand lists above.
		return 0;
	}

	public void sendTestIRCmd(int functionId) {
		Log.i(TAG, "no QuickSet service, test key not sent: " + functionId);
	}

	public void sendIR(int deviceId, int functionId) {
		Log.i(TAG, "no QuickSet service, key not sent: " + deviceId + "/" + functionId);
	}

	/**
	 * Never returns a device; callers get the exception instead, so no null IDevice is handed out
	 * from here.
	 */
	public IDevice addDevice(List<String> deviceTypes, int type, int codesetIndex, String brand, boolean available)
			throws RemoteException {
		throw noService();
	}

	public int testLearnFinished(int deviceId, int value, String key) throws RemoteException {
		throw noService();
	}

	public void testLearnedCMD() throws RemoteException {
		throw noService();
	}

	public void startLearn() throws RemoteException {
		throw noService();
	}
}
