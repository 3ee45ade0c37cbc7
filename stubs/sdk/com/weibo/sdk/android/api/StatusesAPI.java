package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

/**
 * Stand-in for the Sina Weibo SDK's posting API: there is no signed-in account here, so every
 * post ends in the listener's error callback and nothing is sent.
 */
public class StatusesAPI {
	public StatusesAPI(Oauth2AccessToken token) {
	}

	/**
	 * Fails on the caller's thread; the SDK answers from another thread.
	 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		listener.onError(new WeiboException("not signed in to Sina Weibo"));
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		listener.onError(new WeiboException("not signed in to Sina Weibo"));
	}
}
