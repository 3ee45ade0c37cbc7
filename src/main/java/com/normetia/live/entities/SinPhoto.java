/*
 * Wraps the list of featured hosts; the list is null until set or deserialized.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 明星主播列表
 */
public class SinPhoto {

	@Expose
	private List<ResultSinPhoto> resultSinPhotos;

	public List<ResultSinPhoto> getResultSinPhotos() {
		return resultSinPhotos;
	}

	public void setResultSinPhotos(List<ResultSinPhoto> resultSinPhotos) {
		this.resultSinPhotos = resultSinPhotos;
	}
}
