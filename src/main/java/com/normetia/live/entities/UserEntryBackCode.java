/*
 * Holds the reply to a profile submit. It has no setters, so it is filled only by deserialization.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

/**
 * 个人资料提交结果，ret_code 为 1 表示成功
 */
public class UserEntryBackCode {
	@Expose
	private int ret_code;
	@Expose
	private String ret_msg;

	public int getRet_code() {
		return ret_code;
	}

	public String getRet_msg() {
		return ret_msg;
	}
}
