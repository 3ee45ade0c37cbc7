package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

/**
 * Stand-in for the Tencent Weibo SDK's posting API: there is no signed-in account here, so every
 * post throws and nothing is sent.
 */
public class TAPI {
	public TAPI(String version) {
	}

	public String add(OAuthV2 oAuth, String format, String content, String clientIp) throws Exception {
		throw new Exception("not signed in to Tencent Weibo");
	}

	public String addPic(OAuthV2 oAuth, String format, String content, String clientIp, String picPath)
			throws Exception {
		throw new Exception("not signed in to Tencent Weibo");
	}

	public void shutdownConnection() {
	}
}
