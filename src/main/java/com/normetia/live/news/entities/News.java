/*
 * Serializable model of one news item, filled by Gson from the server JSON and also written back
 * out when saved news are stored. @Expose marks the fields Gson includes when it is configured to
 * honour that annotation.
 */
package com.normetia.live.news.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 新闻，picMode 3 为图集，topicId 大于 0 为专题
 */
public class News implements Serializable {

	/**
	 * Fixed so that serialized News objects stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	private int id;
	@Expose
	private String title;
	@Expose
	private String summary;
	@Expose
	private String imgUrl;
	@Expose
	private String pubTime;
	/**
	 * Boxed, so a field missing from the JSON stays null rather than 0. Callers must check for
	 * null before unboxing.
	 */
	@Expose
	private Integer picMode;
	@Expose
	private Integer topicId;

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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public Integer getPicMode() {
		return picMode;
	}

	public void setPicMode(Integer picMode) {
		this.picMode = picMode;
	}

	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}
}
