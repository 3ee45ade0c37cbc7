/*
 * Lists projector keys and their code map strings. It has separate open and close keys rather than
 * one power key. Its volume keys are val_add and val_sub, not volume_add and volume_sub as on TV
 * and box. Code that looks up volume across device types must use these strings for projectors.
 */
package com.normetia.live.enums;

/**
 * 投影仪遥控key
 */
public enum ProjectorRemoteControlDataKey {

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
	/** 变焦+ */
	FOCUS_ADD("focus_add"),
	/** 变焦- */
	FOCUS_SUB("focus_sub"),
	/** 音量+ */
	VAL_ADD("val_add"),
	/** 音量- */
	VAL_SUB("val_sub"),
	/** 开机 */
	OPEN("open"),
	/** 关机 */
	CLOSE("close"),
	/** 电脑 */
	COMPUTER("computer"),
	/** 视频 */
	VIDEO("video"),
	/** 信号源 */
	SIGNAL("signal"),
	/** 画面+ */
	PIC_ADD("pic_add"),
	/** 画面- */
	PIC_SUB("pic_sub"),
	/** 菜单 */
	MENU("menu"),
	/** 退出 */
	EXIT("exit"),
	/** 静音 */
	MUTE("mute"),
	/** 自动 */
	AUTO("auto"),
	/** 暂停 */
	PAUSE("pause"),
	/** 亮度 */
	LIGHTNESS("lightness");

	private String key;

	private ProjectorRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
