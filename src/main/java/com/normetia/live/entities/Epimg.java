/*
 * Holds one image address and its imgtag as read from JSON; a Reep carries one as pgmImgs.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 点播节目图片，imgtag 0 横图 1 竖图
 */
public class Epimg implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String imgsrc;
	/**
	 * Taken as given; nothing here limits it to 0 or 1.
	 */
	@Expose
	private int imgtag;

	public String getImgsrc() {
		return imgsrc;
	}

	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

	public int getImgtag() {
		return imgtag;
	}

	public void setImgtag(int imgtag) {
		this.imgtag = imgtag;
	}
}
