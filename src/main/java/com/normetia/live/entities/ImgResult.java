/*
 * Holds one image address as a Parcelable; writeToParcel and the private constructor must write
 * and read fields in the same order.
 */
package com.normetia.live.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 明星主播的一张图片
 */
public class ImgResult implements Parcelable {

	@Expose
	private String img;

	public ImgResult() {
	}

	/**
	 * Any field added later has to be read here in the same position that writeToParcel writes it.
	 */
	private ImgResult(Parcel in) {
		img = in.readString();
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(img);
	}

	/**
	 * Android looks up this public static field by name to rebuild single objects and arrays from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<ImgResult> CREATOR = new Parcelable.Creator<ImgResult>() {
		@Override
		public ImgResult createFromParcel(Parcel in) {
			return new ImgResult(in);
		}

		@Override
		public ImgResult[] newArray(int size) {
			return new ImgResult[size];
		}
	};
}
