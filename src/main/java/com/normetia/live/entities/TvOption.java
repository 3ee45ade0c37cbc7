/*
 * Holds one on-demand program entry: a numeric id, a name, an image address and the int in
 * isPlaying. Values come only from setters or deserialization, and epId and isPlaying read 0 when
 * absent.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 点播节目，isPlaying 为所属标签
 */
public class TvOption implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int epId;
	@Expose
	private String epName;
	@Expose
	private String epImg;
	@Expose
	private int isPlaying;

	public int getEpId() {
		return epId;
	}

	public void setEpId(int epId) {
		this.epId = epId;
	}

	public String getEpName() {
		return epName;
	}

	public void setEpName(String epName) {
		this.epName = epName;
	}

	public String getEpImg() {
		return epImg;
	}

	public void setEpImg(String epImg) {
		this.epImg = epImg;
	}

	/**
	 * Returns the int described in the class comment, not a boolean play state.
	 */
	public int getIsPlaying() {
		return isPlaying;
	}

	public void setIsPlaying(int isPlaying) {
		this.isPlaying = isPlaying;
	}
}
