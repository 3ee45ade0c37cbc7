/*
 * Holds one picture's imgTag and two address fields read from JSON; ProgramDetails keeps a list of
 * them as programImages.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 图片，imgTag 0 横图 1 竖图
 */
public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int imgTag;
	/**
	 * imgUrl and picUrl are filled independently, so either may be null when the JSON supplies
	 * only the other.
	 */
	@Expose
	private String imgUrl;
	@Expose
	private String picUrl;

	public int getImgTag() {
		return imgTag;
	}

	public void setImgTag(int imgTag) {
		this.imgTag = imgTag;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
