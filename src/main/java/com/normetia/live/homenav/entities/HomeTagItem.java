/*
 * Holds one home navigation tag that is read from server JSON through Gson, stored locally, and
 * passed between screens as a Serializable intent extra. Several fields take JSON keys that differ
 * from their names: tagItem fills tagValue, display fills selected, and dateline fills datetime.
 * Equality rests on the local id alone, so two tags with the same id compare equal whatever their
 * other fields hold.
 */
package com.normetia.live.homenav.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 首页导航标签
 */
public class HomeTagItem implements Serializable {
	/**
	 * Fixes the serialized form, so an item written into an Intent extra reads back against this
	 * same class version.
	 */
	private static final long serialVersionUID = -6465237897027410019L;

	 public  Integer id;
	@Expose
	@SerializedName("tagName")
	 public String tagName;
	@Expose
	@SerializedName("tagType")
	 public Integer tagType;
	
	@Expose
	@SerializedName("server_id")
	public Integer serverId;
	@Expose
	@SerializedName("tagItem")
	 public String tagValue;
	@Expose
	@SerializedName("tagImg")
	 public String tagImg;
	
	  public Integer orderId;
	
	@Expose
	@SerializedName("display")
	 public Integer selected;
	@Expose
	@SerializedName("dateline")
	private String datetime;
	@Expose
	@SerializedName("newsType")
	private String newsType;
	@Expose
	@SerializedName("funMenu")
	private String funMenu;
	
	
	@Expose
	@SerializedName("lanmuName")
	private String lanmuName;
	
	 public String getLanmuName() {
		return lanmuName;
	}

	public void setLanmuName(String lanmuName) {
		this.lanmuName = lanmuName;
	}

	public HomeTagItem() {
	}

	/**
	 * Builds a tag from stored values; serverId, newsType and funMenu are not parameters here and
	 * stay null.
	 */
	public HomeTagItem(Integer id, String tagName, Integer tagType,
			String tagValue, String tagImg, Integer orderId, Integer selected,
			String datetime,String lanmuName) {
		this.id = id;
		this.tagName = tagName;
		this.tagType = tagType;
		this.tagValue = tagValue;
		this.tagImg = tagImg;
		this.orderId = orderId;
		this.selected = selected;
		this.datetime = datetime;
		this.lanmuName = lanmuName;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/**
	 * Unboxes the Integer tagType, so this int getter, the int setter and the Integer setter below
	 * all share one field.
	 */
	public int getTagType() {
		return tagType;
	}

	public void setTagType(int tagType) {
		this.tagType = tagType;
	}

	public String getTagImg() {
		return tagImg;
	}

	public void setTagImg(String tagImg) {
		this.tagImg = tagImg;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getTagValue() {
		return tagValue;
	}

	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getFunMenu() {
		return funMenu;
	}

	public void setFunMenu(String funMenu) {
		this.funMenu = funMenu;
	}
	
	public void setTagType(Integer tagType) {
		this.tagType = tagType;
	}

	public Integer getServerId() {
		return serverId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	/**
	 * Two tags are equal when the other object is a HomeTagItem whose id equals this id; any
	 * argument that is not a HomeTagItem gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof HomeTagItem){
			HomeTagItem tempItem =(HomeTagItem)o;
			if(tempItem.id.equals(this.id)){
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "HomeTagItem [id=" + id + ", tagName=" + tagName + ", tagType="
				+ tagType + ", tagValue=" + tagValue + ", tagImg=" + tagImg
				+ ", orderId=" + orderId + ", selected=" + selected
				+ ", datetime=" + datetime + ", newsType=" + newsType
				+ ", funMenu=" + funMenu +  ", lanmuName="  + lanmuName +"]";
	}
}
