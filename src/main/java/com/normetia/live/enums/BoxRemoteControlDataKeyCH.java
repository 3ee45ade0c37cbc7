/*
 * Gives display labels for the box keys, matched to BoxRemoteControlDataKey by constant name. Both
 * enums need the same constants, or valueOf throws for the missing one.
 */
package com.normetia.live.enums;

/**
 * 互联网机顶盒(盒子)遥控按键名称，常量与 BoxRemoteControlDataKey 一一对应
 */
public enum BoxRemoteControlDataKeyCH {

	OK("确定"),
	UP("上"),
	DOWN("下"),
	LEFT("左"),
	RIGHT("右"),
	MENU("菜单"),
	TVPOWER("电视电源"),
	STBPOWER("盒子电源"),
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

	private BoxRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
