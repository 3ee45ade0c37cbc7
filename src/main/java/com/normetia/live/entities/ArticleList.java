/*
 * One response of articles read from JSON; total is a field of its own and is not computed from
 * articles.size(). articles is null when the JSON omits it.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 文章列表
 */
public class ArticleList implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int total;
	@Expose
	private List<Article> articles;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Article> getArticles() {
		return articles;
	}

	public void setArticles(List<Article> articles) {
		this.articles = articles;
	}
}
