/*
 * An article record read from JSON; only @Expose fields are mapped when Gson is built that way.
 * There is no setId, so id is filled only by Gson's field access or stays 0. thumbnailImages is
 * null when the JSON has no such list.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 文章
 */
public class Article implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int id;
	@Expose
	private String articleTitle;
	@Expose
	private String articleContent;
	@Expose
	private String articleFromUrl;
	@Expose
	private List<ArticleImage> thumbnailImages;

	/** 文章ID（文章列表中的文章，FurtherReadingActivity 的 "cid"） */
	public int getId() {
		return id;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getArticleFromUrl() {
		return articleFromUrl;
	}

	public void setArticleFromUrl(String articleFromUrl) {
		this.articleFromUrl = articleFromUrl;
	}

	public List<ArticleImage> getThumbnailImages() {
		return thumbnailImages;
	}

	public void setThumbnailImages(List<ArticleImage> thumbnailImages) {
		this.thumbnailImages = thumbnailImages;
	}
}
