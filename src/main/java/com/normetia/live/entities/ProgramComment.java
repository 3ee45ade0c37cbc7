/*
 * Holds one comment on a programme as read from JSON: its id, the poster's user name, the text and
 * the time.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 节目评论
 */
public class ProgramComment implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int id;
	@Expose
	private String userName;
	@Expose
	private String content;
	/**
	 * An unparsed string, so sorting comments by it compares text, not time, unless it is parsed
	 * first.
	 */
	@Expose
	private String commentTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
}
