package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK's access token: holds what the app stored.
 */
public class Oauth2AccessToken {
	private final String mToken;
	private final String mExpiresIn;

	public Oauth2AccessToken(String token, String expiresIn) {
		mToken = token;
		mExpiresIn = expiresIn;
	}
}
