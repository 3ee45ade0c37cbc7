/*
 * Gives display labels for set-top box keys, in the same order as STBRemoteControlDataKey, so an
 * ordinal from that enum indexes the matching label here. Digits label themselves, so SEVEN shows
 * 7.
 */
package com.normetia.live.enums;

/**
 * 机顶盒遥控按键名称，常量与 STBRemoteControlDataKey 一一对应
 */
public enum STBRemoteControlDataKeyCH {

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
	OK("确定"),
	UP("上"),
	DOWN("下"),
	LEFT("左"),
	RIGHT("右"),
	MENU("菜单"),
	MUTE("静音"),
	TVPOWER("电视电源"),
	STBPOWER("机顶盒电源"),
	CHANNEL_ADD("频道+"),
	CHANNEL_SUB("频道-"),
	VOLUME_ADD("音量+"),
	VOLUME_SUB("音量-"),
	BOOT("主页"),
	BACK("返回"),
	SIGNAL("信号源"),
	EXIT("退出"),
	F1("F1"),
	F2("F2"),
	F3("F3"),
	F4("F4");

	private String key;

	private STBRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
