/*
 * Links a remote, by its device id, and a channel id to the number that selects that channel on
 * the remote. Both constructors leave id at 0.
 */
package com.normetia.live.entities;

/**
 * 遥控器上频道对应的台号
 */
public class RemoteControlChannel {
	private int id;
	/** 遥控器id (device_id) */
	private String deviceId;
	private int channelId;
	/** 台号 */
	private int control;

	public RemoteControlChannel() {
	}

	/**
	 * Leaves id at 0; set it separately once a row id is known.
	 */
	public RemoteControlChannel(String deviceId, int channelId, int control) {
		this.deviceId = deviceId;
		this.channelId = channelId;
		this.control = control;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}
}
