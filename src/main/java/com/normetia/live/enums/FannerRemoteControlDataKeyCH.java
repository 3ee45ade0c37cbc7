/*
 * Gives display labels for fan keys: wind speed, swing, mode, timer and light, through to fixed
 * low, middle and high speeds.
 */
package com.normetia.live.enums;

/**
 * 风扇遥控按键名称，常量与 FannerRemoteControlDataKey 一一对应
 */
public enum FannerRemoteControlDataKeyCH {

	WINDSPEED("风速"),
	SHAKEHEAD("摇头"),
	MODE("模式"),
	TIMER("定时"),
	LIGHT("灯光"),
	ANION("负离子"),
	SLEEP("睡眠"),
	POWER("电源"),
	COOL("制冷"),
	AIR_VOLUME("送风"),
	LOW_SPEED("低速"),
	MID_SPEED("中速"),
	HIGHSPEED("高速");

	private String key;

	private FannerRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
