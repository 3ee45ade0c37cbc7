/*
 * Pairs a channel category id with its display name, both read from JSON.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 频道分类
 */
public class ChannelCategory implements Serializable {

	/**
	 * Fixed so a serialized copy still reads back after fields are added or reordered.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	private int categoryId;
	@Expose
	private String categoryName;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
