/*
 * Serves both as a server entry and as a row of the local recommendation table; equals compares
 * only the server fields, so a stored row matches the entry it came from. hashCode uses lanmuId
 * alone, so entries for the same column with changed times or dates share a hash but are told
 * apart by equals.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐栏目（热播），也存在本地栏目推荐表
 */
public class RecommendPlayProgramInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	@Expose
	private int lanmuId;
	@Expose
	private String lanmuName;
	@Expose
	private int channelId;
	@Expose
	private int catId;
	@Expose
	private String tagid;
	@Expose
	private int pid;
	@Expose
	private String playDate;
	@Expose
	private String currColumnName;
	@Expose
	private String currColumnTime;
	@Expose
	private List<RecommendColumnImg> currColumnImg;
	/**
	 * Starts as an empty string rather than null; because equals compares it, an object parsed
	 * without it matches another only if that one also holds an empty string.
	 */
	@Expose
	private String datetime = "";
	@Expose
	private int display;
	@Expose
	private String newsType;

	/**
	 * ContextData key of the clicked column's news type.
	 */
	public static final String NEWS_TYPE = "newsType";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLanmuId() {
		return lanmuId;
	}

	public void setLanmuId(int lanmuId) {
		this.lanmuId = lanmuId;
	}

	public String getLanmuName() {
		return lanmuName;
	}

	public void setLanmuName(String lanmuName) {
		this.lanmuName = lanmuName;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getPlayDate() {
		return playDate;
	}

	public void setPlayDate(String playDate) {
		this.playDate = playDate;
	}

	public String getCurrColumnName() {
		return currColumnName;
	}

	public void setCurrColumnName(String currColumnName) {
		this.currColumnName = currColumnName;
	}

	public String getCurrColumnTime() {
		return currColumnTime;
	}

	public void setCurrColumnTime(String currColumnTime) {
		this.currColumnTime = currColumnTime;
	}

	public List<RecommendColumnImg> getCurrColumnImg() {
		return currColumnImg;
	}

	public void setCurrColumnImg(List<RecommendColumnImg> currColumnImg) {
		this.currColumnImg = currColumnImg;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public int getDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	/**
	 * Compares the server's fields; the local row id, display and newsType are left out, so a
	 * stored row equals the same column from the server.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RecommendPlayProgramInfo)) {
			return false;
		}
		RecommendPlayProgramInfo r = (RecommendPlayProgramInfo) o;
		// Example: two entries with lanmuId 7 and equal names, ids and times but different
		// playDate are not equal, while two that differ only in id, display or newsType are.
		return lanmuId == r.lanmuId && channelId == r.channelId && catId == r.catId && pid == r.pid
				&& same(lanmuName, r.lanmuName) && same(tagid, r.tagid) && same(playDate, r.playDate)
				&& same(currColumnName, r.currColumnName) && same(currColumnTime, r.currColumnTime)
				&& same(datetime, r.datetime);
	}

	/**
	 * Compares strings with nulls allowed: two nulls match, a null and a value do not, and
	 * otherwise String.equals decides.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Uses only lanmuId, which equals also compares, so equal objects always share a hash; all
		// entries with lanmuId 7 land in bucket 7.
		return lanmuId;
	}

	@Override
	public String toString() {
		return "RecommendPlayProgramInfo [lanmuId=" + lanmuId + ", lanmuName=" + lanmuName + "]";
	}
}
