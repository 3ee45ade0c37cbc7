/*
 * Wraps a response as a code plus strings; data stays an undecoded string, so it needs a second
 * parse into an entity type before use.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

/**
 * 一次请求的结果：状态码、数据、错误
 */
public class HttpBaseData {

	@Expose
	private int code;
	@Expose
	private String data;
	@Expose
	private String error;
	@Expose
	private String request;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	@Override
	public String toString() {
		// Leaves data out, so a logged instance shows only code, error and request.
		return "HttpBaseData [code=" + code + ", error=" + error + ", request=" + request + "]";
	}
}
