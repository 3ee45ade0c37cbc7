/*
 * Pairs a list of ProgramWeibo posts with the searchCondition string sent alongside them.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 节目微博列表和腾讯微博搜索条件
 */
public class ProgramWeiboList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the JSON lacks the array.
	 */
	@Expose
	private List<ProgramWeibo> programWeibos;
	/**
	 * Kept as an opaque string; nothing here splits or encodes it.
	 */
	@Expose
	private String searchCondition;

	public List<ProgramWeibo> getProgramWeibos() {
		return programWeibos;
	}

	public void setProgramWeibos(List<ProgramWeibo> programWeibos) {
		this.programWeibos = programWeibos;
	}

	public String getSearchCondition() {
		return searchCondition;
	}

	public void setSearchCondition(String searchCondition) {
		this.searchCondition = searchCondition;
	}
}
