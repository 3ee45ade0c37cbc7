/*
 * Describes one episode: an episode label, a vid and the list of Videos held in videosFrom, all
 * from JSON.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 一集
 */
public class PgmInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A string, so ordering by it compares text: "10" sorts before "9" unless it is parsed as a
	 * number first.
	 */
	@Expose
	private String episode;
	@Expose
	private int vid;
	@Expose
	private List<Videos> videosFrom;

	public String getEpisode() {
		return episode;
	}

	public void setEpisode(String episode) {
		this.episode = episode;
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public List<Videos> getVideosFrom() {
		return videosFrom;
	}

	public void setVideosFrom(List<Videos> videosFrom) {
		this.videosFrom = videosFrom;
	}
}
