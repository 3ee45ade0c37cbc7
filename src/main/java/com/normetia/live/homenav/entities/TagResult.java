/*
 * Maps a server response whose "result" JSON array becomes the list of HomeTagItem navigation
 * tags; HomeRemoteService.getTagResult parses into this type and returns that list.
 */
package com.normetia.live.homenav.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.normetia.live.entities.InterfaceResult;

import java.util.List;

/**
 * 频道标签
 */
public class TagResult extends InterfaceResult {
	
	
	@Expose
	@SerializedName("result")
	private List<HomeTagItem> homeItem;

	public List<HomeTagItem> getHomeItem() {
		return homeItem;
	}

	public void setHomeItem(List<HomeTagItem> homeItem) {
		this.homeItem = homeItem;
	}

	
	
}
