package com.normetia.live.utils.impl;

import android.graphics.Bitmap;

import com.normetia.live.utils.ImgLoader;

/**
 * 同步下载图片到该类型的SD卡缓存（如分享前预取），在工作线程调用。
 */
public class HttpRequestImageUrl {
	private SdcWithReadWrite.EnumImageType mType;

	public HttpRequestImageUrl(SdcWithReadWrite.EnumImageType type) {
		mType = type;
	}

	/** 已缓存时读缓存；失败时为null */
	public Bitmap downloadBitmap(String url) {
		return ImgLoader.fetch(mType, url, 0, 0);
	}
}
