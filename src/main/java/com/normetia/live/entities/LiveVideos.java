/*
 * Holds one androidUrl string from JSON, nested in ProgramDetails as liveVideos, which is null
 * when the server omits it.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 直播地址
 */
public class LiveVideos implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String androidUrl;

	public String getAndroidUrl() {
		return androidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}
}
