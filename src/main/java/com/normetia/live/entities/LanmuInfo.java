/*
 * Pairs a cid with an epgId from JSON; both are ints, so a field the JSON leaves out stays 0.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 栏目所在的频道和节目
 */
public class LanmuInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int cid;
	@Expose
	private int epgId;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getEpgId() {
		return epgId;
	}

	public void setEpgId(int epgId) {
		this.epgId = epgId;
	}
}
