/*
 * Lists set-top box keys; each constant's getKey string is the map key for its code. The digits
 * come first, so ordinals 0 to 9 equal the digit they send: ordinal 7 is SEVEN, with key 7.
 * Inserting a constant anywhere shifts every later ordinal, and with them the button style chosen
 * from it.
 */
package com.normetia.live.enums;

/**
 * 机顶盒遥控key (序号决定 UiUtility.getSTBDrawable 的按钮样式，不可调整顺序；
 * 数字键的 key 必须是 "0"-"9"，RemoteControlUtil.sendNumber 按数字字符取码)
 */
public enum STBRemoteControlDataKey {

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
	/** 确定 */
	OK("ok"),
	/** 上 */
	UP("up"),
	/** 下 */
	DOWN("down"),
	/** 左 */
	LEFT("left"),
	/** 右 */
	RIGHT("right"),
	/** 菜单 */
	MENU("menu"),
	/** 静音 */
	MUTE("mute"),
	/** 电视电源 */
	TVPOWER("tvpower"),
	/** 机顶盒电源 */
	STBPOWER("stbpower"),
	/** 频道+ */
	CHANNEL_ADD("channel_add"),
	/** 频道- */
	CHANNEL_SUB("channel_sub"),
	/** 音量+ */
	VOLUME_ADD("volume_add"),
	/** 音量- */
	VOLUME_SUB("volume_sub"),
	/** 主页 */
	BOOT("boot"),
	/** 返回 */
	BACK("back"),
	/** 信号源 */
	SIGNAL("signal"),
	/** 退出 */
	EXIT("exit"),
	/** F1 */
	F1("f1"),
	/** F2 */
	F2("f2"),
	/** F3 */
	F3("f3"),
	/** F4 */
	F4("f4");

	private String key;

	private STBRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * Returns the map key string; for example, CHANNEL_ADD gives channel_add.
	 */
	public String getKey() {
		return key;
	}
}
