/*
 * Computes a bitmap's pixel byte count as row bytes times height.
 */
package com.normetia.live.waterfall.util;

import android.graphics.Bitmap;

public class ImageUtils {
	public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
