/*
 * Keys must match between the code that saves an authorization map and the code that reads it.
 */
package com.normetia.live.entities;

/**
 * 微博授权信息 map 的 key (DataUtils.getSinaOauth / getQQOauth)
 */
public class WeiboKey {
	public static final String ACCESS_TOKEN = "access_token";
	public static final String EXPIRES_IN = "expires_in";
	public static final String U_ID = "uid";
}
