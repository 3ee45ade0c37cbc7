/*
 * Identity rests on id alone: equals and hashCode ignore every other field, so lists, sets and
 * maps treat two ChannelInfo objects with the same id as one channel whatever their names,
 * programme data or local state say. The @Expose fields come from the server, while the
 * unannotated fields from provider down are filled from local data.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 频道信息：服务器字段和本地频道表的字段
 */
public class ChannelInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int id;
	@Expose
	private String name;
	@Expose
	private String icon;
	@Expose
	private int hot;
	@Expose
	private int progress;
	@Expose
	private int uid;
	@Expose
	private String currTime;
	@Expose
	private String currTitle;
	@Expose
	private int currDuration;
	@Expose
	private String nextTime;
	@Expose
	private String nextTitle;
	@Expose
	private String and_play_url;
	@Expose
	private int pid;
	@Expose
	private int epgId;
	@Expose
	private int catId;
	/**
	 * Null when the JSON has no such array; the getter returns this same list, so a caller that
	 * edits it changes this channel.
	 */
	@Expose
	private List<ChannleNowPlay> channleNowPlays;
	@Expose
	private boolean hd;
	/**
	 * Starts as an empty string, and Gson leaves it that way when the JSON omits the field, so a
	 * channel parsed without tagId returns an empty string rather than null.
	 */
	@Expose
	private String tagId = "";
	@Expose
	private int control;
	private String provider;
	private int areaId;
	private int sort;
	private boolean customChannel;
	private boolean existLocal;
	private int channelUserDelete;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getCurrTime() {
		return currTime;
	}

	public void setCurrTime(String currTime) {
		this.currTime = currTime;
	}

	public String getCurrTitle() {
		return currTitle;
	}

	public void setCurrTitle(String currTitle) {
		this.currTitle = currTitle;
	}

	public int getCurrDuration() {
		return currDuration;
	}

	public void setCurrDuration(int currDuration) {
		this.currDuration = currDuration;
	}

	public String getNextTime() {
		return nextTime;
	}

	public void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}

	public String getNextTitle() {
		return nextTitle;
	}

	public void setNextTitle(String nextTitle) {
		this.nextTitle = nextTitle;
	}

	public String getAnd_play_url() {
		return and_play_url;
	}

	public void setAnd_play_url(String and_play_url) {
		this.and_play_url = and_play_url;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getEpgId() {
		return epgId;
	}

	public void setEpgId(int epgId) {
		this.epgId = epgId;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public List<ChannleNowPlay> getChannleNowPlays() {
		return channleNowPlays;
	}

	public void setChannleNowPlays(List<ChannleNowPlay> channleNowPlays) {
		this.channleNowPlays = channleNowPlays;
	}

	public boolean isHd() {
		return hd;
	}

	public void setHd(boolean hd) {
		this.hd = hd;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public boolean isCustomChannel() {
		return customChannel;
	}

	public void setCustomChannel(boolean customChannel) {
		this.customChannel = customChannel;
	}

	public boolean isExistLocal() {
		return existLocal;
	}

	public void setExistLocal(boolean existLocal) {
		this.existLocal = existLocal;
	}

	public int getChannelUserDelete() {
		return channelUserDelete;
	}

	public void setChannelUserDelete(int channelUserDelete) {
		this.channelUserDelete = channelUserDelete;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Channels are equal when their ids are equal.
	 */
	@Override
	public boolean equals(Object o) {
		// Because only id counts, a freshly parsed channel equals a stored one with the same id;
		// two objects with id 5 named "A" and "B" are equal, and a HashSet keeps only the first.
		return o instanceof ChannelInfo && ((ChannelInfo) o).id == id;
	}

	@Override
	public int hashCode() {
		// Returns id itself to match equals, so equal channels always share a hash; both objects
		// with id 5 hash to 5.
		return id;
	}

	@Override
	public String toString() {
		// Prints only id, name and currTitle, leaving out the play URL, lists and local fields.
		return "ChannelInfo [id=" + id + ", name=" + name + ", currTitle=" + currTitle + "]";
	}
}
