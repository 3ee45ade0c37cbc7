/*
 * Gives display labels for the air-conditioner keys. Constants share their names with the key
 * enum, so valueOf with one enum's name finds the other.
 */
package com.normetia.live.enums;

/**
 * 空调遥控按键名称，常量与 AirConditionRemoteControlDataKey 一一对应
 */
public enum AirConditionRemoteControlDataKeyCH {

	AIRCON("空调"),
	F1("F1"),
	F2("F2"),
	F3("F3"),
	F4("F4");

	private String key;

	private AirConditionRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
