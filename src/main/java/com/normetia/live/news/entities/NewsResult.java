/*
 * One page of news as parsed from the server: the total count, the size, and the items. listNews
 * stays null when the JSON lacks it, so callers must check before iterating.
 */
package com.normetia.live.news.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsResult {

	@Expose
	private int total;
	@Expose
	private int size;
	@Expose
	private List<News> listNews;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public List<News> getListNews() {
		return listNews;
	}

	public void setListNews(List<News> listNews) {
		this.listNews = listNews;
	}
}
