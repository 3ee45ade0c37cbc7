/*
 * Pairs a numeric keyId with a keyValue string; neither field has @Expose, so a Gson that requires
 * the annotation ignores both.
 */
package com.normetia.live.entities;

/**
 * 按键 key (key_value) 与 UEI 功能id 的对应
 */
public class KeyMapValue {
	private int keyId;
	private String keyValue;

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
}
