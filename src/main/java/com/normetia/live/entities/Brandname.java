/*
 * Holds one device type's brand list as read from JSON, with a count and a results list that
 * starts empty rather than null.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 某类设备的品牌列表
 */
public class Brandname {
	/**
	 * Set from JSON and never recomputed, so after an entry is inserted into results it can be one
	 * less than results.size().
	 */
	@Expose
	private int total;
	/** 可修改 (机顶盒在首位插入运营商默认设备) */
	@Expose
	private List<Results> results = new ArrayList<Results>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Results> getResults() {
		return results;
	}

	public void setResults(List<Results> results) {
		this.results = results;
	}
}
