/*
 * Groups a programme's episode data from JSON: the type flag, the PgmInfo episode list, the
 * PgmNums page entries, the pgm_ep string and a total count.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 节目分集信息，type 0 剧集 1 每日
 */
public class PgmExts implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int type;
	/**
	 * Declared as ArrayList rather than List, so setPgmInfo only accepts an ArrayList and the
	 * getter returns one without copying.
	 */
	@Expose
	private ArrayList<PgmInfo> pgmInfo;
	@Expose
	private List<PgmNums> pgmNums;
	@Expose
	private String pgm_ep;
	/**
	 * Taken from JSON as it is; it is not derived from the size of pgmInfo and can differ from it.
	 */
	@Expose
	private int total;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<PgmInfo> getPgmInfo() {
		return pgmInfo;
	}

	public void setPgmInfo(ArrayList<PgmInfo> pgmInfo) {
		this.pgmInfo = pgmInfo;
	}

	public List<PgmNums> getPgmNums() {
		return pgmNums;
	}

	public void setPgmNums(List<PgmNums> pgmNums) {
		this.pgmNums = pgmNums;
	}

	public String getPgm_ep() {
		return pgm_ep;
	}

	public void setPgm_ep(String pgm_ep) {
		this.pgm_ep = pgm_ep;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
