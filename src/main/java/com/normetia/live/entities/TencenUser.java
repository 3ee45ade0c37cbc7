/*
 * Holds the result of a QQ login: openid, the access token and its expiry, plus nickname and
 * avatar address. Unlike most entities here it has no @Expose fields and is not Serializable.
 * expiresIn stays a raw string, so turning it into a time is up to the caller.
 */
package com.normetia.live.entities;

/**
 * QQ 登录得到的用户信息，用于与服务器绑定
 */
public class TencenUser {
	private String openid;
	private String expiresIn;
	private String accessToken;
	private String nick;
	private String faceUrl;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
}
