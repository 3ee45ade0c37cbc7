/*
 * Plain bean for one row of ugc_doc_resource. UGCDBServices fills all five fields from their
 * columns, and docId holds the id of the owning Document.
 */
package com.normetia.live.ugc.entities;

import java.io.Serializable;

/**
 * 稿件中的一个文件，path 相对 UGC 目录
 */
public class DocResource implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int docId;
	private String path;
	private long size;
	private int len;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDocId() {
		return docId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}
}
