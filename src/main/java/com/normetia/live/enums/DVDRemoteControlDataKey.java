/*
 * Lists DVD player keys and their code map strings. The constant SWICTH maps to the string switch,
 * so looking up by constant name and looking up by key string differ for that key. Key strings
 * must stay fixed for stored codes to match.
 */
package com.normetia.live.enums;

/**
 * DVD遥控key
 */
public enum DVDRemoteControlDataKey {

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
	/** 电源 */
	POWER("power"),
	/** 快退 */
	REW("rew"),
	/** 播放 */
	PLAY("play"),
	/** 快进 */
	FF("ff"),
	/** 上一曲 */
	PRE("pre"),
	/** 停止 */
	STOP("stop"),
	/** 下一曲 */
	NEXT("next"),
	/** 制式 */
	MODE("mode"),
	/** 暂停 */
	PAUSE("pause"),
	/** 标题 */
	TITLE("title"),
	/** 开关仓 */
	SWICTH("switch"),
	/** 返回 */
	RETURN("return");

	private String key;

	private DVDRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
