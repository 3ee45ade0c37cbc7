/*
 * Maps a server response whose "result" JSON array becomes a list of HeadImg headline entries, on
 * top of the shared InterfaceResult fields.
 */
package com.normetia.live.homenav.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.normetia.live.entities.InterfaceResult;

import java.util.List;

/**
 * 头条新闻
 */
public class HeadResult extends InterfaceResult{
    
	@Expose
	@SerializedName("result")
	private List<HeadImg> headImg;

	public List<HeadImg> getHeadImg() {
		return headImg;
	}

	public void setHeadImg(List<HeadImg> headImg) {
		this.headImg = headImg;
	}

	
	
}
