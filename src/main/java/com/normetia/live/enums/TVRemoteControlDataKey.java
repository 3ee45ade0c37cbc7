/*
 * Lists TV keys and their code map strings. Ordinals 0 to 9 are the digits, with NINE at 9 and key
 * 9. DIGIT is a separate key with the string digit. UP sits at 13, while DOWN, LEFT and RIGHT come
 * last after F4, so the arrow keys are not contiguous and code must not assume they are.
 */
package com.normetia.live.enums;

/**
 * 电视遥控key (序号决定 UiUtility.getTVDrawable 的按钮样式，不可调整顺序：
 * 13 UP 与 14-17 的频道/音量键同用 ship_type 样式；数字键的 key 必须是 "0"-"9")
 */
public enum TVRemoteControlDataKey {

	/** 0 */
	ZERO("0"),
	/** 1 */
	ONE("1"),
	/** 2 */
	TWO("2"),
	/** 3 */
	THREE("3"),
	/** 4 */
	FOUR("4"),
	/** 5 */
	FIVE("5"),
	/** 6 */
	SIX("6"),
	/** 7 */
	SEVEN("7"),
	/** 8 */
	EIGHT("8"),
	/** 9 */
	NINE("9"),
	/** 菜单 */
	MENU("menu"),
	/** 静音 */
	MUTE("mute"),
	/** 电源 */
	POWER("power"),
	/** 上 */
	UP("up"),
	/** 频道+ */
	CHANNEL_ADD("channel_add"),
	/** 频道- */
	CHANNEL_SUB("channel_sub"),
	/** 音量+ */
	VOLUME_ADD("volume_add"),
	/** 音量- */
	VOLUME_SUB("volume_sub"),
	/** 数字 */
	DIGIT("digit"),
	/** 信号源 */
	SIGNAL_SOURCE("signal_source"),
	/** 取消 */
	CANCEL("cancel"),
	/** 返回 */
	BACK("back"),
	/** 确定 */
	OK("ok"),
	/** 退出 */
	EXIT("exit"),
	/** F1 */
	F1("f1"),
	/** F2 */
	F2("f2"),
	/** F3 */
	F3("f3"),
	/** F4 */
	F4("f4"),
	/** 下 */
	DOWN("down"),
	/** 左 */
	LEFT("left"),
	/** 右 */
	RIGHT("right");

	private String key;

	private TVRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
