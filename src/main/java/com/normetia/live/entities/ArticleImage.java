/*
 * One image of an article, holding just its URL as read from JSON.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 文章图片
 */
public class ArticleImage implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
