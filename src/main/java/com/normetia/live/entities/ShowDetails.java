/*
 * Describes one on-demand program: its video id, episode name, extra program data, the list of
 * playable Videos and its images. Java serialization of an instance succeeds only if PgmExts,
 * Epimg and every element in videos are serializable too.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 点播节目详情
 */
public class ShowDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String vid;
	@Expose
	private String epName;
	@Expose
	private PgmExts pgmExts;
	/**
	 * Null when the response has no videos field.
	 */
	@Expose
	private List<Videos> videos;
	@Expose
	private Epimg epimgs;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getEpName() {
		return epName;
	}

	public void setEpName(String epName) {
		this.epName = epName;
	}

	public PgmExts getPgmExts() {
		return pgmExts;
	}

	public void setPgmExts(PgmExts pgmExts) {
		this.pgmExts = pgmExts;
	}

	public List<Videos> getVideos() {
		return videos;
	}

	public void setVideos(List<Videos> videos) {
		this.videos = videos;
	}

	public Epimg getEpimgs() {
		return epimgs;
	}

	public void setEpimgs(Epimg epimgs) {
		this.epimgs = epimgs;
	}
}
