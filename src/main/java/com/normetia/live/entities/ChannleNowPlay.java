/*
 * Pairs a style image address with an integer styleTag, read from JSON and carried in the
 * channleNowPlays list of a ChannelInfo.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 频道正在播放的风格图
 */
public class ChannleNowPlay implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String styleImg;
	@Expose
	private int styleTag;

	public String getStyleImg() {
		return styleImg;
	}

	public void setStyleImg(String styleImg) {
		this.styleImg = styleImg;
	}

	public int getStyleTag() {
		return styleTag;
	}

	public void setStyleTag(int styleTag) {
		this.styleTag = styleTag;
	}
}
