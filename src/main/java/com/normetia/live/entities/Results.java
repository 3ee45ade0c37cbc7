/*
 * Holds one brand: an id, the name used when looking remotes up by brand, and a separate name for
 * display. All three are filled only through setters or deserialization.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

/**
 * 品牌；UEI 品牌的 id 为列表序号
 */
public class Results {
	@Expose
	private int id;
	/** 品牌名，按品牌查遥控器时的 fname */
	@Expose
	private String name;
	/** 显示名称 */
	@Expose
	private String showName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}
}
