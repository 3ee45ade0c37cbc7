/*
 * Lists the keys of an internet set-top box. getKey returns the lowercase string used as the code
 * map key. These strings must not change, since stored codes are found by them. F1 to F4 use the
 * same strings as the other device enums.
 */
package com.normetia.live.enums;

/**
 * 互联网机顶盒(盒子)遥控key
 */
public enum BoxRemoteControlDataKey {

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
	/** 电视电源 */
	TVPOWER("tvpower"),
	/** 盒子电源 */
	STBPOWER("stbpower"),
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

	private BoxRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
