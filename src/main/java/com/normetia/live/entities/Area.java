/*
 * An area record read from JSON. Only @Expose fields take part when Gson is built to exclude
 * fields without that annotation, and the fixed serialVersionUID keeps its Java-serialized form
 * stable.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 地区，level 1 省 2 市
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int id;
	@Expose
	private String areaName;
	@Expose
	private int areaParent;
	@Expose
	private int level;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getAreaParent() {
		return areaParent;
	}

	public void setAreaParent(int areaParent) {
		this.areaParent = areaParent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
