/*
 * Paging state for a tag's news requests. pageNo starts at 1, and nextPage only increments it.
 */
package com.normetia.live.news.entities;

/**
 * 分页：页号从 1 开始，sign 为标签 ID
 */
public class Page {

	private int pageNo = 1;
	private int pageSize;
	private int totalSize;
	private String sign;

	public Page(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Example: with pageSize 20 and totalSize 45, page 2 gives 40 < 45, so there is a next page;
	 * page 3 gives 60, so there is none. A totalSize of 0 always gives false.
	 */
	public boolean hasNextPage() {
		return pageNo * pageSize < totalSize;
	}

	public void nextPage() {
		pageNo++;
	}
}
