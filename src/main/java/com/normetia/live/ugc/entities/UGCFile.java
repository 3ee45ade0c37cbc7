/*
 * Holds the name, path, size and duration of one chosen video file, with getters and setters only.
 * The fixed serialVersionUID keeps the serialized form stable while the fields stay the same.
 */
package com.normetia.live.ugc.entities;

import java.io.Serializable;

/**
 * 选中的视频文件，size 字节，len 毫秒
 */
public class UGCFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private String filePath;
	private long size;
	private int len;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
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
