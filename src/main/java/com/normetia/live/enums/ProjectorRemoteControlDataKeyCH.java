/*
 * Gives display labels for projector keys, in the same order and with the same constant names as
 * ProjectorRemoteControlDataKey. values()[i] of either enum therefore names the same key.
 */
package com.normetia.live.enums;

/**
 * 投影仪遥控按键名称，常量与 ProjectorRemoteControlDataKey 一一对应
 */
public enum ProjectorRemoteControlDataKeyCH {

	OK("确定"),
	UP("上"),
	DOWN("下"),
	LEFT("左"),
	RIGHT("右"),
	FOCUS_ADD("变焦+"),
	FOCUS_SUB("变焦-"),
	VAL_ADD("音量+"),
	VAL_SUB("音量-"),
	OPEN("开机"),
	CLOSE("关机"),
	COMPUTER("电脑"),
	VIDEO("视频"),
	SIGNAL("信号源"),
	PIC_ADD("画面+"),
	PIC_SUB("画面-"),
	MENU("菜单"),
	EXIT("退出"),
	MUTE("静音"),
	AUTO("自动"),
	PAUSE("暂停"),
	LIGHTNESS("亮度");

	private String key;

	private ProjectorRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
