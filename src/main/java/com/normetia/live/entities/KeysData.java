/*
 * Holds a single key string through plain accessors, with no @Expose.
 */
package com.normetia.live.entities;

/**
 * 正在学习的按键
 */
public class KeysData {
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
