/*
 * Declares the callbacks that report each stage of a Bluetooth control connection, with one method
 * for each of the four stages.
 */
package com.normetia.live.http;

public interface BluetoothControlConnectManage {
	/**
	 * 开始连接
	 */
	public void processConnect();
	/**
	 *等待连接或者搜索连接
	 */
	public void waitOrSeekConnect();
	/**
	 *已经连接
	 */
	public void alreadyConnect();
	/**
	 *断开连接
	 */
	public void disconnect();
}
