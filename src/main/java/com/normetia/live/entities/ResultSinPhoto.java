/*
 * Holds one featured host's id, name, cover image and image list, and moves between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order: an int, two strings, then a typed list of ImgResult. Changing one
 * side without the other misreads every later field.
 */
package com.normetia.live.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星主播：名称、封面和图片（Parcelable，传给图片页）
 */
public class ResultSinPhoto implements Parcelable {

	@Expose
	private int gId;
	@Expose
	private String name;
	@Expose
	private String coverImg;
	@Expose
	private List<ImgResult> imgResults;

	public ResultSinPhoto() {
	}

	private ResultSinPhoto(Parcel in) {
		gId = in.readInt();
		name = in.readString();
		coverImg = in.readString();
		// readTypedList fills an existing list rather than returning one, so a new list is created
		// first; after unparceling, imgResults is a non-null list.
		imgResults = new ArrayList<ImgResult>();
		in.readTypedList(imgResults, ImgResult.CREATOR);
	}

	public int getgId() {
		return gId;
	}

	public void setgId(int gId) {
		this.gId = gId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public List<ImgResult> getImgResults() {
		return imgResults;
	}

	public void setImgResults(List<ImgResult> imgResults) {
		this.imgResults = imgResults;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(gId);
		dest.writeString(name);
		dest.writeString(coverImg);
		dest.writeTypedList(imgResults);
	}

	/**
	 * Android needs this static CREATOR to rebuild instances; createFromParcel delegates to the
	 * private constructor.
	 */
	public static final Parcelable.Creator<ResultSinPhoto> CREATOR = new Parcelable.Creator<ResultSinPhoto>() {
		@Override
		public ResultSinPhoto createFromParcel(Parcel in) {
			return new ResultSinPhoto(in);
		}

		@Override
		public ResultSinPhoto[] newArray(int size) {
			return new ResultSinPhoto[size];
		}
	};
}
