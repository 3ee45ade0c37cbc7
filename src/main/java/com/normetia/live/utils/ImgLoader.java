/*
 * Loads remote images from three tiers: a memory LRU, the per-type SD card cache and the network.
 * Decoding happens on a three-thread daemon pool, and the answer comes back on the main thread.
 * load checks memory synchronously and records the view's latest request key in PENDING. It then
 * runs fetch (disk or download, with a subsampled decode) and the optional resize on a worker, and
 * posts the result back. The callback fires only if the view's recorded key still matches, so a
 * reused view never receives an older, slower image. fetch is also called directly from worker
 * threads elsewhere.
 */
package com.normetia.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步加载网络图片：内存缓存、SD卡缓存（SDCManager）、网络，后台线程下载解码，主线程回调。
 * RequestImageBitmap 和 HttpRequestImageUrl 也用这里的 load / fetch。
 */
public class ImgLoader {
	private static final String TAG = "ImgLoader";

	public interface ImgCallback {
		/** 主线程调用；view 为传入的 view，失败或URL为空时 bitmap 为null */
		void refresh(Object view, Bitmap bitmap);
	}

	/**
	 * Three named daemon workers; further requests wait in the fixed pool's unbounded queue.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * The limit is in bytes: one eighth of the heap ceiling, with each entry weighed by its
	 * bitmap's byte count. A 256 MB heap gives a 32 MB cache.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** 每个 view 最后一次请求的key：复用的 view 不会被先前较慢的请求覆盖 */
	private static final Map<Object, String> PENDING = Collections.synchronizedMap(new WeakHashMap<Object, String>());

	private Context mContext;

	public ImgLoader(Context context) {
		mContext = context;
	}

	/** 大图按屏幕大小等比缩小，小图不放大 */
	public void loadImg(String url, View view, ImgCallback callback) {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		load(SDCManager.EnumImageType.Face, url, view, dm.widthPixels, dm.heightPixels, false, callback);
	}

	/** 原图大小 */
	public void loadImgNoZoom(String url, View view, ImgCallback callback) {
		load(SDCManager.EnumImageType.Face, url, view, 0, 0, false, callback);
	}

	/**
	 * 在主线程调用。width/height 为0的一边由另一边按比例算出，都为0时不缩放；
	 * zoom 为true时缩放到该大小，为false时只把大图等比缩小到其中。
	 */
	public static void load(final SDCManager.EnumImageType type, final String url, final Object view,
			final int width, final int height, final boolean zoom, final ImgCallback callback) {
		// The key combines type, target size and zoom mode with the URL, so one URL shown at two
		// sizes is cached twice. Type Face at 720 by 1280 without zoom gives "Face|720x1280|"
		// followed by the URL.
		final String key = type + "|" + width + "x" + height + (zoom ? "z|" : "|") + url;
		Bitmap cached = Utility.isEmpty(url) ? null : CACHE.get(key);
		// An empty URL or a memory hit answers at once, on the caller's thread. It also drops any
		// older pending request for the view, so that request's late result is ignored.
		if (Utility.isEmpty(url) || cached != null) {
			PENDING.remove(view);
			callback.refresh(view, cached);
			return;
		}
		// Replaces the view's previous key; only the latest request may call back.
		PENDING.put(view, key);
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = fetch(type, url, width, height);
				// Resizing runs only when a target size was given; with both at 0 the decoded
				// image is cached as it is.
				if (bitmap != null && (width > 0 || height > 0)) {
					bitmap = zoom ? BitmapTools.resizeImage(bitmap, width, height) : shrink(bitmap, width, height);
				}
				// Failures are not cached, so a later call for the same key downloads again.
				if (bitmap != null) {
					CACHE.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread, as load does, so this check cannot interleave
						// with a new load for the same view. A stale result is dropped but stays
						// in the memory cache.
						if (key.equals(PENDING.get(view))) {
							PENDING.remove(view);
							callback.refresh(view, result);
						}
					}
				});
			}
		});
	}

	/**
	 * Scales down only when a side exceeds its nonzero limit. With limits 720 by 0, a 2000x1000
	 * image is resized, while a 600x400 image comes back untouched.
	 */
	private static Bitmap shrink(Bitmap bitmap, int width, int height) {
		if ((width > 0 && bitmap.getWidth() > width) || (height > 0 && bitmap.getHeight() > height)) {
			return BitmapTools.resizeImageZoom(bitmap, width, height);
		}
		return bitmap;
	}

	/**
	 * 同步取图（工作线程）：先读SD卡缓存，没有就下载并存入缓存。解码时按 width/height（0为不限）
	 * 隔行采样，图不会小于要求的大小。失败时为null。
	 */
	public static Bitmap fetch(SDCManager.EnumImageType type, String url, int width, int height) {
		if (Utility.isEmpty(url)) {
			return null;
		}
		try {
			SDCManager sdc = new SDCManager();
			sdc.setPath(type);
			// Without mounted storage the disk cache is skipped for both reading and writing, so
			// every call downloads.
			boolean sdcard = sdc.isSdcExite();
			File file = new File(sdc.getFilePath(url));
			// A missing or zero-byte file has length 0 and counts as not cached. A cached file
			// that does not decode falls through to a fresh download, which then overwrites it.
			if (sdcard && file.length() > 0) {
				InputStream in = new FileInputStream(file);
				try {
					Bitmap bitmap = decode(HttpUtil.readInputStream(in), width, height);
					if (bitmap != null) {
						return bitmap;
					}
				} finally {
					in.close();
				}
			}
			// The raw bytes are kept so the exact download can be written to disk after a
			// successful decode.
			byte[] data = HttpUtil.getInputStreamloadImageFromUrl(url);
			Bitmap bitmap = decode(data, width, height);
			// only real images are cached, never an error page
			if (bitmap != null && sdcard) {
				OutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}
			return bitmap;
		} catch (Throwable e) {
			// Catching Throwable also turns an OutOfMemoryError from a large decode into a null
			// result.
			Log.e(TAG, "fetch " + url + ": " + e);
			return null;
		}
	}

	/**
	 * Decodes in two passes: first only the bounds, then the real decode with a power-of-two
	 * inSampleSize. The sample size keeps doubling while the halved image still meets every
	 * nonzero limit. For 4000x3000 with a 720 width limit, 2000 and 1000 are both at least 720, so
	 * the sample becomes 4; 500 stops the loop, giving about 1000x750.
	 */
	private static Bitmap decode(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = 1;
		if (width > 0 || height > 0) {
			// The guard matters: with both limits at 0 this condition would always hold. For data
			// that is not an image, outWidth stays -1, the loop stops at once and the final decode
			// returns null.
			while ((width <= 0 || options.outWidth / (options.inSampleSize * 2) >= width)
					&& (height <= 0 || options.outHeight / (options.inSampleSize * 2) >= height)) {
				options.inSampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
