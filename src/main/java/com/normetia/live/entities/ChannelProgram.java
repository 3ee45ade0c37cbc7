/*
 * One entry in a channel's programme schedule, with ids, a name and a play time string from JSON,
 * plus a playing flag.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 节目单中的一个节目
 */
public class ChannelProgram implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int id;
	@Expose
	private int epgId;
	@Expose
	private String programName;
	/**
	 * Kept as the server's string; nothing here parses or checks its format.
	 */
	@Expose
	private String programPlayTime;
	/**
	 * Set from JSON or by the setter only; nothing in this class updates it as time passes.
	 */
	@Expose
	private boolean playing;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
}
