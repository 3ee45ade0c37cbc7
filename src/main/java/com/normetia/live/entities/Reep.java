/*
 * Holds one related on-demand item from JSON (its epId, name and a single Epimg image) and appears
 * in ProgramDetails.reeps.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 相关点播节目
 */
public class Reep implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int epId;
	@Expose
	private String pgmName;
	/**
	 * A single Epimg rather than a list; null when the JSON omits it.
	 */
	@Expose
	private Epimg pgmImgs;

	public int getEpId() {
		return epId;
	}

	public void setEpId(int epId) {
		this.epId = epId;
	}

	public String getPgmName() {
		return pgmName;
	}

	public void setPgmName(String pgmName) {
		this.pgmName = pgmName;
	}

	public Epimg getPgmImgs() {
		return pgmImgs;
	}

	public void setPgmImgs(Epimg pgmImgs) {
		this.pgmImgs = pgmImgs;
	}
}
