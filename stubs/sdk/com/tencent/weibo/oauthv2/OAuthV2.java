package com.tencent.weibo.oauthv2;

import java.io.Serializable;

/**
 * Stand-in for the Tencent Weibo SDK's OAuth 2 state: it only holds the values the app sets
 * (the stand-in sign-in page never fills a token in).
 */
public class OAuthV2 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String redirectUri;
	private String clientId;
	private String clientSecret;
	private String accessToken;
	private String openid;
	private String expiresIn;

	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	/**
	 * Nothing in this stub sets expiresIn, so this always returns null. The Tencent Weibo SDK
	 * fills it from the token reply.
	 */
	public String getExpiresIn() {
		return expiresIn;
	}
}
