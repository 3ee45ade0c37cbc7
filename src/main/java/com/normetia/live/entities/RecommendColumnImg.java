/*
 * Holds one recommended column's image entry, an imgTag and an imgBig string from JSON.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 推荐栏目图片，imgBig 为逗号分隔的地址
 */
public class RecommendColumnImg implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int imgTag;
	/**
	 * Callers split it on commas themselves; a value "a,b" gives two addresses.
	 */
	@Expose
	private String imgBig;

	public int getImgTag() {
		return imgTag;
	}

	public void setImgTag(int imgTag) {
		this.imgTag = imgTag;
	}

	public String getImgBig() {
		return imgBig;
	}

	public void setImgBig(String imgBig) {
		this.imgBig = imgBig;
	}
}
