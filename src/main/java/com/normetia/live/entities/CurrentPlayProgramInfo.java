/*
 * Holds cid and epgId as the server sends them, together with a programme's name and play time as
 * unparsed strings.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 频道当前播放的节目
 */
public class CurrentPlayProgramInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int cid;
	@Expose
	private int epgId;
	@Expose
	private String programName;
	/**
	 * An unparsed string, like ChannelProgram's programPlayTime.
	 */
	@Expose
	private String programPlayTime;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getEpgId() {
		return epgId;
	}

	public void setEpgId(int epgId) {
		this.epgId = epgId;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getProgramPlayTime() {
		return programPlayTime;
	}

	public void setProgramPlayTime(String programPlayTime) {
		this.programPlayTime = programPlayTime;
	}
}
