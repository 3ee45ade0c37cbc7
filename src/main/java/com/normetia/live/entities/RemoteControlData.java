/*
 * Carries one key of a remote: the code value to send, the format of that code, and the key string
 * from the *RemoteControlDataKey enums. It also holds an optional user label and the owning
 * remote's device id, which matches RemoteControl.rcId.
 */
package com.normetia.live.entities;

/**
 * 遥控器按键数据：live_control_data 的一行
 */
public class RemoteControlData {
	/** 行号 (id) */
	private int rcdId;
	/** 码值格式，即发码设备类型 (dev_type) */
	private String rcdType;
	/** 按键 key (c_key)，见 enums 的 *RemoteControlDataKey */
	private String rcdKey;
	/** 码值 */
	private String rcdValue;
	/** 用户自定义的按键名称 */
	private String rcdKeyName;
	/** 所属遥控器id (device_id) */
	private String rcDeviceId;

	/**
	 * An int, so 0 until a row id is set.
	 */
	public int getRcdId() {
		return rcdId;
	}

	public void setRcdId(int rcdId) {
		this.rcdId = rcdId;
	}

	public String getRcdType() {
		return rcdType;
	}

	public void setRcdType(String rcdType) {
		this.rcdType = rcdType;
	}

	public String getRcdKey() {
		return rcdKey;
	}

	public void setRcdKey(String rcdKey) {
		this.rcdKey = rcdKey;
	}

	public String getRcdValue() {
		return rcdValue;
	}

	public void setRcdValue(String rcdValue) {
		this.rcdValue = rcdValue;
	}

	public String getRcdKeyName() {
		return rcdKeyName;
	}

	public void setRcdKeyName(String rcdKeyName) {
		this.rcdKeyName = rcdKeyName;
	}

	/**
	 * Matches RemoteControl.rcId, the local device id, not the server id.
	 */
	public String getRcDeviceId() {
		return rcDeviceId;
	}

	public void setRcDeviceId(String rcDeviceId) {
		this.rcDeviceId = rcDeviceId;
	}
}
