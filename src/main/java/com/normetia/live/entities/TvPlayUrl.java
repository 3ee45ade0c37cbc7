/*
 * Wraps the single play address returned for an on-demand program; playurl is null when the
 * response omits it.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 点播播放地址
 */
public class TvPlayUrl implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String playurl;

	public String getPlayurl() {
		return playurl;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}
}
