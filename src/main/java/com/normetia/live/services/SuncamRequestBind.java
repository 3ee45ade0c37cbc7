/*
 * Looks up or binds third-party (weibo or Tencent) accounts on the server over HTTP. Each public
 * method fills a URL template or form parameters and calls HttpUtil. It then hands the returned
 * HttpBaseData to getChannelInfoList. That method parses a 200 response into a UserInfo with Gson
 * and turns any other code into a ChannelProgramException. isUserBindingWeibo swallows that
 * exception, while both binding overloads pass it to the caller. The class keeps no state besides
 * a log tag.
 */
package com.normetia.live.services;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.TencenUser;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SuncamRequestBind {
	private final String TAG = "@@@";

	/**
	 * Sends a GET to the binding lookup URL with {type} and {user} filled in. Returns the cook id,
	 * or null when there is no response, the parse yields null, or the server reports an error.
	 */
	public String isUserBindingWeibo(String type, String user) {
		String mCookId = null;
		HttpBaseData mHttpBaseData = HttpUtil.getMethod(RequestUrl.USER_WEIBO_BINDING_URL.replace("{type}", type).replace(
				"{user}", user));
		try {
			UserInfo mWeiboUserInfo = getChannelInfoList(mHttpBaseData);
			if (mWeiboUserInfo != null) {
				mCookId = mWeiboUserInfo.getCookId();
			}
		} catch (ChannelProgramException e) {
		}
		return mCookId;
	}

	/**
	 * 绑定微博用户
	 * 
	 * @param type
	 *            微博类型
	 * @param uid
	 *            用户id
	 * @param user
	 *            用户名
	 * @param token
	 *            token值
	 * @param expires
	 *            过期时间
	 * @param openId
	 *            openid
	 * @return 绑定后的用户信息
	 * @throws ChannelProgramException
	 */
	public UserInfo bindingWeiboUser(String type, String uid, String user, String token, String expires, String openId)
			throws ChannelProgramException {
		// Empty uid and openId are sent as "" so that the {uid} replacement and the openid/tsecret
		// parameters always receive a string.
		if (Utility.isEmpty(uid)) {
			uid = "";
		}
		if (Utility.isEmpty(openId)) {
			openId = "";
		}

		Log.i("wave", "type:" + type + "uid:" + uid + "user:" + user + "expires" + expires + "openId:"
				+ openId);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("user", user));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("expires", expires));
		params.add(new BasicNameValuePair("openid", openId));
		// tsecret carries the same openid value, as the Tencent overload also does.
		params.add(new BasicNameValuePair("tsecret", openId));
		params.add(new BasicNameValuePair("user", user));

		HttpBaseData mHttpBaseData = HttpUtil.postMethod(RequestUrl.BINDING_WEIBO_URL.replace("{uid}", uid), params);

		return getChannelInfoList(mHttpBaseData);
	}

	/**
	 * 解析用户信息，请求失败时抛出异常
	 * 
	 * @param mHttpBaseData
	 * @return 用户信息，无数据时为null
	 * @throws ChannelProgramException
	 */
	private UserInfo getChannelInfoList(HttpBaseData mHttpBaseData) throws ChannelProgramException {
		UserInfo list = null;
		// A null response yields null rather than an exception, so callers must check for null as
		// well as catch.
		if (mHttpBaseData == null) {
			list = null;
		} else if (mHttpBaseData.getCode() == 200) {
			try {
				Type type = new TypeToken<UserInfo>() {
				}.getType();
				list = (UserInfo) JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
			} catch (JsonSyntaxException e) {
				// Gson syntax errors are wrapped so that callers deal with only one exception
				// type.
				throw new ChannelProgramException(e);
			}
		} else {
			// Non-200 codes throw, carrying the server's error text and the whole response.
			throw new ChannelProgramException(TAG, "error:" + mHttpBaseData.getError(), mHttpBaseData);
		}
		return list;
	}

	/**
	 * Tencent variant: all credentials come from the TencenUser. Its openid is sent as openid,
	 * user and tsecret, and nickname and face URL are added.
	 */
	public UserInfo bindingWeiboUser(String type, String uid, TencenUser mTencenUserInfo) {
		if (Utility.isEmpty(uid)) {
			uid = "";
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("token", mTencenUserInfo.getAccessToken()));
		params.add(new BasicNameValuePair("expires", mTencenUserInfo.getExpiresIn()));
		params.add(new BasicNameValuePair("openid", mTencenUserInfo.getOpenid()));
		params.add(new BasicNameValuePair("user", mTencenUserInfo.getOpenid()));
		params.add(new BasicNameValuePair("tsecret", mTencenUserInfo.getOpenid()));
		params.add(new BasicNameValuePair("nickname", mTencenUserInfo.getNick()));
		params.add(new BasicNameValuePair("face", mTencenUserInfo.getFaceUrl()));
		// The logged URL shows *** in place of the real access token.
		Log.i(TAG, "Url:" + RequestUrl.BINDING_WEIBO_URL.replace("{uid}", uid) + "&type=" + type + "&token=***"
				+ "&expires=" + mTencenUserInfo.getExpiresIn() + "&tsecret="
				+ mTencenUserInfo.getOpenid() + "&nickname=" + mTencenUserInfo.getNick() + "&face="
				+ mTencenUserInfo.getFaceUrl() + "&user=" + mTencenUserInfo.getOpenid() + "&openid="
				+ mTencenUserInfo.getOpenid());

		HttpBaseData mHttpBaseData = HttpUtil.postMethod(RequestUrl.BINDING_WEIBO_URL.replace("{uid}", uid), params);

		return getChannelInfoList(mHttpBaseData);
	}

}
