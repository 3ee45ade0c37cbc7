/*
 * Gives display labels for the DVD keys. It repeats the constant names of DVDRemoteControlDataKey,
 * including SWICTH, so name-based lookup between the two works.
 */
package com.normetia.live.enums;

/**
 * DVD遥控按键名称，常量与 DVDRemoteControlDataKey 一一对应
 */
public enum DVDRemoteControlDataKeyCH {

	OK("确定"),
	UP("上"),
	DOWN("下"),
	LEFT("左"),
	RIGHT("右"),
	MENU("菜单"),
	MUTE("静音"),
	POWER("电源"),
	REW("快退"),
	PLAY("播放"),
	FF("快进"),
	PRE("上一曲"),
	STOP("停止"),
	NEXT("下一曲"),
	MODE("制式"),
	PAUSE("暂停"),
	TITLE("标题"),
	SWICTH("开关仓"),
	RETURN("返回");

	private String key;

	private DVDRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
