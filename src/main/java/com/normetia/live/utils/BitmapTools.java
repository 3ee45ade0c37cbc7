/*
 * Scales bitmaps either to an exact size or to fit inside a box while keeping their aspect ratio;
 * resizeImageZoom works out one scale and passes the resulting size to resizeImage.
 */
package com.normetia.live.utils;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class BitmapTools {

	/**
	 * 缩放到 width x height；一边为0时按原图比例由另一边算出，两边都为0时原样返回
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
		if (bitmap == null || (width <= 0 && height <= 0)) {
			return bitmap;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		if (width <= 0) {
			// Example: a 400x300 bitmap with height 150 gets width 400*150/300 = 200.
			width = Math.max(1, w * height / h);
		} else if (height <= 0) {
			height = Math.max(1, h * width / w);
		}
		if (width == w && height == h) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 等比缩放，使图片刚好放进 width x height（为0的一边不限）
	 */
	public static Bitmap resizeImageZoom(Bitmap bitmap, int width, int height) {
		if (bitmap == null || (width <= 0 && height <= 0)) {
			return bitmap;
		}
		// Starts unbounded so a side given as 0 never limits the scale; e.g. 800x600 into 400x400
		// takes min(0.5, 0.667) = 0.5, giving 400x300.
		float scale = Float.MAX_VALUE;
		if (width > 0) {
			scale = (float) width / bitmap.getWidth();
		}
		if (height > 0) {
			scale = Math.min(scale, (float) height / bitmap.getHeight());
		}
		return resizeImage(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)));
	}
}
