/*
 * Subclasses WeiboKey only to add a constant, so that QQWeiboKey reaches both the inherited keys
 * and the new one.
 */
package com.normetia.live.entities;

/**
 * 腾讯微博授权信息 map 的 key，另有 WeiboKey 的各 key
 */
public class QQWeiboKey extends WeiboKey {
	public static final String OPEN_ID = "openid";
}
