/*
 * Bundles what a share action needs: a title, body text, a link and an image address, plus
 * separate pgmUrl, wbUrl and wbTitle values. All fields are plain strings with no checks, so any
 * may be null when absent from the JSON or never set. Serializable lets the whole object go into
 * an Intent extra or a Bundle.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareObject implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	private String title;
	@Expose
	private String content;
	@Expose
	private String url;
	@Expose
	private String imgUrl;
	@Expose
	private String pgmUrl;
	@Expose
	private String wbUrl;
	@Expose
	private String wbTitle;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPgmUrl() {
		return pgmUrl;
	}

	public void setPgmUrl(String pgmUrl) {
		this.pgmUrl = pgmUrl;
	}

	public String getWbUrl() {
		return wbUrl;
	}

	public void setWbUrl(String wbUrl) {
		this.wbUrl = wbUrl;
	}

	public String getWbTitle() {
		return wbTitle;
	}

	public void setWbTitle(String wbTitle) {
		this.wbTitle = wbTitle;
	}
}
