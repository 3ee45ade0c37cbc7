/*
 * Lists the air-conditioner key strings. getKey gives the string used as the key in a remote's
 * code map and in RemoteControlData.
 */
package com.normetia.live.enums;

/**
 * 空调遥控key (F1-F4 与 STBRemoteControlDataKey 的 F1-F4 相同，AIRCON 即 AirConditionControlByte.getAIRCON())
 */
public enum AirConditionRemoteControlDataKey {

	/** 空调 */
	AIRCON("aircon"),
	/** F1 */
	F1("f1"),
	/** F2 */
	F2("f2"),
	/** F3 */
	F3("f3"),
	/** F4 */
	F4("f4");

	private String key;

	private AirConditionRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
