package com.weibo.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Sina Weibo SDK: sign-in never happens here, so authorize reports a cancel
 * on the main thread and no token is made.
 */
public class Weibo {
	private static final Weibo sWeibo = new Weibo();

	/**
	 * Both arguments are ignored here; the SDK keeps them for sign-in.
	 */
	public static Weibo getInstance(String appKey, String redirectUrl) {
		return sWeibo;
	}

	public void authorize(Activity activity, final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}
}
