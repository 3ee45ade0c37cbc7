/*
 * Serializable value holding a headline's id, title, image URL and link URL.
 */
package com.normetia.live.homenav.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 头条新闻
 */
public class HeadImg implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int id;
	@Expose
	private String title;
	@Expose
	private String imgUrl;
	@Expose
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
