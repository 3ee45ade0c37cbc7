/*
 * Groups the text of a programme's detail page from JSON: the three description strings details,
 * epDetails and lmDetails, and the Moderator hosts. ProgramDetails holds one as detailsMore.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 节目详情里的分集、节目、栏目介绍和主持人
 */
public class DetailsMore implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String details;
	@Expose
	private String epDetails;
	@Expose
	private String lmDetails;
	/**
	 * Null when the JSON has no moderator array; the getter returns the stored list itself.
	 */
	@Expose
	private List<Moderator> moderator;

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getEpDetails() {
		return epDetails;
	}

	public void setEpDetails(String epDetails) {
		this.epDetails = epDetails;
	}

	public String getLmDetails() {
		return lmDetails;
	}

	public void setLmDetails(String lmDetails) {
		this.lmDetails = lmDetails;
	}

	public List<Moderator> getModerator() {
		return moderator;
	}

	public void setModerator(List<Moderator> moderator) {
		this.moderator = moderator;
	}
}
