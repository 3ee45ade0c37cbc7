/*
 * Receives the user record returned by login, register or bind. It also names the keys under which
 * those values are stored locally. The server fields have only getters, so deserialization sets
 * them. Password alone has a setter and lacks @Expose, so Gson set to exposed fields only neither
 * reads nor writes it.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 登录/注册/绑定返回的用户信息；常量为本地保存的用户信息 map 的 key (DataUtils.suncamOauth)
 */
public class UserInfo {
	/**
	 * These key strings must stay unchanged, because values saved earlier are read back by the
	 * same strings.
	 */
	public static final String COOKIE_AUTH = "cookie_auth";
	public static final String UID = "user_uid";
	public static final String USER_NAME = "user_name";
	public static final String USER_PASSWORD = "user_password";
	public static final String USER_FACENAME = "user_facename";
	public static final String USER_ICO = "user_ico";

	@Expose
	@SerializedName("uid")
	private String uid;
	/** 登录后的会话id，请求里的 {uid}/{cookid} */
	@Expose
	@SerializedName("cookid")
	private String cookId;
	@Expose
	@SerializedName("username")
	private String userName;
	/** 昵称 */
	@Expose
	@SerializedName("nickname")
	private String nickName;
	/** 头像url */
	@Expose
	@SerializedName("face")
	private String face;
	/** 只在本地保存，服务器不返回 */
	private String password;

	public String getUid() {
		return uid;
	}

	public String getCookId() {
		return cookId;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFace() {
		return face;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
