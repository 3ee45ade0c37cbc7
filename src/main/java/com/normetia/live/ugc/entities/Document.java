/*
 * Bean for one row of ugc_doc. UGCDBServices.updateDoc saves it and DocXMLService writes part of
 * it to XML. The id stays 0 or less until the first save; updateDoc then inserts the row and
 * writes the new id back. cacheZip, updateTime and status go to the table but not to the XML.
 */
package com.normetia.live.ugc.entities;

import java.io.Serializable;

/**
 * 稿件，status 上传状态：0 未上传 1 已上传
 */
public class Document implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String description;
	private String thumb;
	private String cacheZip;
	private long createTime;
	private long updateTime;
	private int status;

	/**
	 * Values for status; updateDoc stores any other int without checking it.
	 */
	public static final int STATUS_NOT_UPLOADED = 0;
	public static final int STATUS_UPLOAD_FINISHED = 1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCacheZip() {
		return cacheZip;
	}

	public void setCacheZip(String cacheZip) {
		this.cacheZip = cacheZip;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
