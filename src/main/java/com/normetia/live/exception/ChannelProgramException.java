/*
 * Runtime exception that can carry an HttpBaseData response, either alone or next to a message and
 * cause. The three-argument constructor also writes that response's code, error and request to the
 * error log when the exception is built.
 */
package com.normetia.live.exception;

import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.utils.Log;

/**
 * 自定义异常类
 */
public class ChannelProgramException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	private HttpBaseData httpbaseData;

	public HttpBaseData getHttpbaseData() {
		return httpbaseData;
	}

	public void setHttpbaseData(HttpBaseData httpbaseData) {
		this.httpbaseData = httpbaseData;
	}

	public ChannelProgramException(HttpBaseData httpbaseData) {
		this.httpbaseData = httpbaseData;
	}

	public ChannelProgramException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ChannelProgramException(String debugTag, String logDetailMessage, HttpBaseData httpbaseData) {
		super(logDetailMessage);
		this.httpbaseData = httpbaseData;
		// This dereferences httpbaseData, so this constructor needs a non-null response. It is the
		// only constructor that logs.
		Log.e(debugTag, logDetailMessage + " Http code = " + httpbaseData.getCode() + " msg = " + httpbaseData.getError() + " request = " + httpbaseData.getRequest());
	}

	public ChannelProgramException(Throwable throwable) {
		super(throwable);
	}

	@Override
	public String toString() {
		// Prints only the carried response, not the message or cause, which the other constructors
		// may set instead.
		return "ChannelProgramException [httpbaseData=" + httpbaseData + "]";
	}
}
