/*
 * Carries one interactive entry from JSON as plain values (id, name, links, tag and img), with no
 * parsing.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 互动（竞猜）
 */
public class Guessing implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int id;
	@Expose
	private String name;
	/**
	 * A single string; nothing here splits it or checks that it is a valid address.
	 */
	@Expose
	private String links;
	/**
	 * A string, unlike the int tags elsewhere in this package, so compare it with equals.
	 */
	@Expose
	private String tag;
	@Expose
	private String img;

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

	public String getLinks() {
		return links;
	}

	public void setLinks(String links) {
		this.links = links;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
