/*
 * Serializable news tag with an id, a name and a display value, parsed by Gson.
 */
package com.normetia.live.news.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 新闻频道标签
 */
public class TagItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int id;
	@Expose
	private String name;
	@Expose
	private int disp;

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

	public int getDisp() {
		return disp;
	}

	public void setDisp(int disp) {
		this.disp = disp;
	}

	/**
	 * Tags are equal when their ids are equal.
	 */
	@Override
	public boolean equals(Object o) {
		// Name and disp are ignored, so two tags with the same id count as duplicates in lists and
		// sets.
		return o instanceof TagItem && ((TagItem) o).id == id;
	}

	@Override
	public int hashCode() {
		// Uses the same id as equals, keeping hash-based collections consistent with it.
		return id;
	}
}
