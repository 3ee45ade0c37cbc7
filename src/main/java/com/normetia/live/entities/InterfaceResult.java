/*
 * Holds the status and message shared by interface responses; Gson also fills these inherited
 * @Expose fields when it parses a subclass.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

/**
 * 接口返回的基类，子类带 result 列表
 */
public class InterfaceResult {

	@Expose
	private int status;
	@Expose
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
