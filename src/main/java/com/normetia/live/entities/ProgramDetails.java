/*
 * Gathers a programme's detail data into one JSON object: scalar facts such as broadcast time,
 * duration, names and ids, plus nested objects for the live address (LiveVideos), images (Image),
 * sharing (ShareObject), extra text and hosts (DetailsMore), episodes (PgmExts) and related items
 * (Reep). Any nested field can be null when the server omits it, so callers check each one before
 * reaching into it.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 节目详情
 */
public class ProgramDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String broadcastTime;
	/**
	 * Integer rather than int, so a missing duration stays null instead of 0; unboxing it into an
	 * int while it is null throws NullPointerException.
	 */
	@Expose
	private Integer playDuration;
	@Expose
	private String programName;
	@Expose
	private String columnName;
	@Expose
	private int programLanmuId;
	@Expose
	private int epId;
	@Expose
	private boolean isguess;
	@Expose
	private int virtual;
	@Expose
	private LiveVideos liveVideos;
	/**
	 * May be null or empty; the imgTag of each Image tells which orientation it has.
	 */
	@Expose
	private List<Image> programImages;
	@Expose
	private ShareObject programShareLinks;
	@Expose
	private DetailsMore detailsMore;
	@Expose
	private PgmExts pgmExts;
	/**
	 * Null when the JSON has no reeps array; each Reep carries its own epId, name and image.
	 */
	@Expose
	private List<Reep> reeps;

	public String getBroadcastTime() {
		return broadcastTime;
	}

	public void setBroadcastTime(String broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public Integer getPlayDuration() {
		return playDuration;
	}

	public void setPlayDuration(Integer playDuration) {
		this.playDuration = playDuration;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getProgramLanmuId() {
		return programLanmuId;
	}

	public void setProgramLanmuId(int programLanmuId) {
		this.programLanmuId = programLanmuId;
	}

	public int getEpId() {
		return epId;
	}

	public void setEpId(int epId) {
		this.epId = epId;
	}

	public boolean isIsguess() {
		return isguess;
	}

	public void setIsguess(boolean isguess) {
		this.isguess = isguess;
	}

	public int isVirtual() {
		return virtual;
	}

	public void setVirtual(int virtual) {
		this.virtual = virtual;
	}

	public LiveVideos getLiveVideos() {
		return liveVideos;
	}

	public void setLiveVideos(LiveVideos liveVideos) {
		this.liveVideos = liveVideos;
	}

	public List<Image> getProgramImages() {
		return programImages;
	}

	public void setProgramImages(List<Image> programImages) {
		this.programImages = programImages;
	}

	public ShareObject getProgramShareLinks() {
		return programShareLinks;
	}

	public void setProgramShareLinks(ShareObject programShareLinks) {
		this.programShareLinks = programShareLinks;
	}

	public DetailsMore getDetailsMore() {
		return detailsMore;
	}

	public void setDetailsMore(DetailsMore detailsMore) {
		this.detailsMore = detailsMore;
	}

	public PgmExts getPgmExts() {
		return pgmExts;
	}

	public void setPgmExts(PgmExts pgmExts) {
		this.pgmExts = pgmExts;
	}

	public List<Reep> getReeps() {
		return reeps;
	}

	public void setReeps(List<Reep> reeps) {
		this.reeps = reeps;
	}
}
