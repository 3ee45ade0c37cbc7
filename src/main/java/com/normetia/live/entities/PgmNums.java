/*
 * Holds one nums string from JSON, as an entry of PgmExts.pgmNums; nothing here parses it.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 分集分页
 */
public class PgmNums implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String nums;

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}
}
