/*
 * Holds two address strings for one video. Both are plain values without checks and are null when
 * absent from the response.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 视频地址：url 本地播放，pcurl 网页播放
 */
public class Videos implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String url;
	@Expose
	private String pcurl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPcurl() {
		return pcurl;
	}

	public void setPcurl(String pcurl) {
		this.pcurl = pcurl;
	}
}
