package com.normetia.live.utils.impl;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.normetia.live.utils.ImgLoader;

/**
 * 把网络图片异步加载进 ImageView，按类型缓存在SD卡（实现在 ImgLoader.load）。
 */
public class RequestImageBitmap {

	public interface ImageViweDefaultBitmap {
		/** 加载中和失败时显示的图，可为null（此时 view 保持原样） */
		Bitmap getDefaultBitmap();
	}

	private SdcWithReadWrite.EnumImageType mType;
	private ImageViweDefaultBitmap mDefaultBitmap;
	private int mWidth;
	private int mHeight;
	private boolean mZoom = true;

	public RequestImageBitmap(SdcWithReadWrite.EnumImageType type, ImageViweDefaultBitmap defaultBitmap) {
		mType = type;
		mDefaultBitmap = defaultBitmap;
	}

	/** 之后 download 的图缩放到此大小，0 表示按比例由另一边算出，都为0时原图 */
	public void setWidthAndHeight(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	/** false：小图不放大，大图等比缩小 */
	public void setZoom(boolean zoom) {
		mZoom = zoom;
	}

	public void download(String url, ImageView imageView) {
		Bitmap defaultBitmap = mDefaultBitmap == null ? null : mDefaultBitmap.getDefaultBitmap();
		if (defaultBitmap != null) {
			imageView.setImageBitmap(defaultBitmap);
		}
		ImgLoader.load(mType, url, imageView, mWidth, mHeight, mZoom, new ImgLoader.ImgCallback() {
			@Override
			public void refresh(Object view, Bitmap bitmap) {
				if (bitmap != null) {
					((ImageView) view).setImageBitmap(bitmap);
				}
			}
		});
	}
}
