/*
 * Gives display labels for TV keys, in the same order as TVRemoteControlDataKey, so index i here
 * labels ordinal i there; ordinal 13 is UP in both enums.
 */
package com.normetia.live.enums;

/**
 * 电视遥控按键名称，常量与 TVRemoteControlDataKey 一一对应
 */
public enum TVRemoteControlDataKeyCH {

	ZERO("0"),
	ONE("1"),
	TWO("2"),
	THREE("3"),
	FOUR("4"),
	FIVE("5"),
	SIX("6"),
	SEVEN("7"),
	EIGHT("8"),
	NINE("9"),
	MENU("菜单"),
	MUTE("静音"),
	POWER("电源"),
	UP("上"),
	CHANNEL_ADD("频道+"),
	CHANNEL_SUB("频道-"),
	VOLUME_ADD("音量+"),
	VOLUME_SUB("音量-"),
	DIGIT("数字"),
	SIGNAL_SOURCE("信号源"),
	CANCEL("取消"),
	BACK("返回"),
	OK("确定"),
	EXIT("退出"),
	F1("F1"),
	F2("F2"),
	F3("F3"),
	F4("F4"),
	DOWN("下"),
	LEFT("左"),
	RIGHT("右");

	private String key;

	private TVRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
