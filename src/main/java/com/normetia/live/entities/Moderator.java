/*
 * Holds one host's name and image address from JSON; DetailsMore carries a list of them.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 主持人
 */
public class Moderator implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String hostName;
	/**
	 * An address string only; nothing here loads or checks the image.
	 */
	@Expose
	private String hostImg;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostImg() {
		return hostImg;
	}

	public void setHostImg(String hostImg) {
		this.hostImg = hostImg;
	}
}
