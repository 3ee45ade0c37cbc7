/*
 * Holds one RemoteControl in a lazily created process-wide singleton; it starts as a fresh empty
 * instance and can be replaced through the setter, and only the factory method is synchronized.
 */
package com.normetia.live.utils;

import com.normetia.live.entities.RemoteControl;

/**
 * 遥控器的数据缓存类，主要缓存遥控器
 *
 */
public class CacheRemoteControl {

	private RemoteControl tempRemoteControlFromServe;

	private static CacheRemoteControl mCacheRemoteControl;

	private CacheRemoteControl() {
		tempRemoteControlFromServe = new RemoteControl();
	}

	public static synchronized CacheRemoteControl instancemCacheRemoteControl() {
		if (null == mCacheRemoteControl) {
			mCacheRemoteControl = new CacheRemoteControl();
		}
		return mCacheRemoteControl;
	}

	public RemoteControl getTempRemoteControlFromServe() {
		return tempRemoteControlFromServe;
	}

	public void setTempRemoteControlFromServe(
			RemoteControl tempRemoteControlFromServe) {
		this.tempRemoteControlFromServe = tempRemoteControlFromServe;
	}

}
