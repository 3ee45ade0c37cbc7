/*
 * Holds one brand's remote-control list from JSON; unlike Brandname, results has no initial list,
 * so it stays null until parsing or a setter fills it.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 某品牌的遥控器 (码组) 列表
 */
public class BrandnameRemoteControl {
	@Expose
	private int total;
	@Expose
	private List<RemoteControl> results;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<RemoteControl> getResults() {
		return results;
	}

	public void setResults(List<RemoteControl> results) {
		this.results = results;
	}
}
