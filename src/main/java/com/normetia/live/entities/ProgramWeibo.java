/*
 * Holds one social post about a programme as read from JSON: author, time, text and images, plus a
 * group of wx-prefixed title, link, description and type strings. srcWeibo holds another
 * ProgramWeibo, so the type is recursive and Gson builds the nesting as deep as the JSON goes;
 * with one nested post, getSrcWeibo().getSrcWeibo() is null.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 节目微博，topicType 0 本站 1 腾讯 2 新浪 3 微信
 */
public class ProgramWeibo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A string id, unlike the int ids in the other entities, so compare it with equals.
	 */
	@Expose
	private String topicId;
	/**
	 * Taken as sent; nothing here limits it to the values in the class comment.
	 */
	@Expose
	private int topicType;
	@Expose
	private String userName;
	@Expose
	private String topicImg;
	@Expose
	private String topicTime;
	@Expose
	private String topicContent;
	/**
	 * Null for a post with no nested post; check before reading through it.
	 */
	@Expose
	private ProgramWeibo srcWeibo;
	@Expose
	private String thumbnailPic;
	/**
	 * originalPic and wxType start as empty strings, so an object parsed without them returns an
	 * empty string rather than null; thumbnailPic and the other wx fields have no such default and
	 * stay null.
	 */
	@Expose
	private String originalPic = "";
	@Expose
	private String wxType = "";
	@Expose
	private String wxTitle;
	@Expose
	private String wxLink;
	@Expose
	private String wxDescription;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public int getTopicType() {
		return topicType;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTopicImg() {
		return topicImg;
	}

	public void setTopicImg(String topicImg) {
		this.topicImg = topicImg;
	}

	public String getTopicTime() {
		return topicTime;
	}

	public void setTopicTime(String topicTime) {
		this.topicTime = topicTime;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	public ProgramWeibo getSrcWeibo() {
		return srcWeibo;
	}

	public void setSrcWeibo(ProgramWeibo srcWeibo) {
		this.srcWeibo = srcWeibo;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}

	public String getOriginalPic() {
		return originalPic;
	}

	public void setOriginalPic(String originalPic) {
		this.originalPic = originalPic;
	}

	public String getWxType() {
		return wxType;
	}

	public void setWxType(String wxType) {
		this.wxType = wxType;
	}

	public String getWxTitle() {
		return wxTitle;
	}

	public void setWxTitle(String wxTitle) {
		this.wxTitle = wxTitle;
	}

	public String getWxLink() {
		return wxLink;
	}

	public void setWxLink(String wxLink) {
		this.wxLink = wxLink;
	}

	public String getWxDescription() {
		return wxDescription;
	}

	public void setWxDescription(String wxDescription) {
		this.wxDescription = wxDescription;
	}
}
