/*
 * Bundles the context, device id, key data and a ControlData for one remote, and the constructor
 * loads the ControlData from storage for the given id right away. setDeviceId only changes the
 * stored id and setControlData only reloads the key data. Switching devices therefore needs both
 * calls to keep them in step.
 */
package com.normetia.live.services.bluetooth;

import android.content.Context;

import com.normetia.live.entities.KeysData;

/**
 * 这个类中 主要是封装数据
 */
public class ControlUtil {
	private Context mContext;
	private String deviceId;
	private KeysData keysData;
	private ControlData mControlData;
	private String resText;
	private int resid;
	
	/**
	 * 构造方法
	 * @param ctx context上下文
	 * @param deviceId  设备id
	 */
	public ControlUtil(Context ctx,String deviceId){
		this.mContext = ctx;
		this.deviceId = deviceId;
		// Starts as an empty KeysData; nothing here fills it.
		keysData =new KeysData();
		mControlData = new ControlData(mContext);
		mControlData.initData(deviceId);
		

	}
	/**
	 * 获取上下文
	 * @return
	 */
	public Context getContext() {
		return mContext;
	}
	/**
	 * 设置上下文
	 * @param context
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}
	/**
	 * 获取设备id
	 * @return
	 */
	public String getDeviceId() {
		return deviceId;
	}
	/**
	 * 设置设备id
	 * @param deviceId
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	/**
	 * 获取按键数据
	 * @return
	 */
	public KeysData getKeysData() {
		return keysData;
	}
	/**
	 * 设置按键数据
	 * @param keysData
	 */
	public void setKeysData(KeysData keysData) {
		this.keysData = keysData;
	}
	/**
	 * 获取控制数据
	 * @return
	 */
	public ControlData getControlData() {
		return mControlData;
	}
	/**
	 * 按设备id重新加载控制数据
	 * @param deviceId
	 */
	public void setControlData(String deviceId) {
		// Reloads into the same ControlData object, so callers already holding it from
		// getControlData see the new maps.
		this.mControlData.initData(deviceId);
	}
	public int getResid() {
		return resid;
	}
	public void setResid(int resid) {
		this.resid = resid;
	}
	public String getResText() {
		return resText;
	}
	public void setResText(String resText) {
		this.resText = resText;
	}
	
	
	

}
