/*
 * Fetches and updates a live user's profile and runs the username, verification-code and
 * password-reset checks against the server. requestUserInfo and requestSubit fill RequestUrl
 * templates and call HttpUtil. In both, a null response gives a null result, a non-200 code throws
 * ChannelProgramException, and the body is decoded by a Gson that reads only @Expose fields. The
 * four int methods build GET queries on baseUrl and return the server's ret_code, or -1 when no
 * 200 response arrives. The Context is the only shared state and is used for string resources.
 */
package com.normetia.live.http.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.UserEntryBackCode;
import com.normetia.live.entities.UserEntryInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.UserInfoManage;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.MD5Encrypt;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserInfoManageImpl implements UserInfoManage {
	/**
	 * Passed as the first argument of every ChannelProgramException this class throws.
	 */
	private final String TAG = UserInfoManageImpl.class.getSimpleName();
	private Context mContext;
	private String baseUrl = "";

	public UserInfoManageImpl(Context context) {
		mContext = context;
		// Every query built by the int methods starts from this value, so their "&c=..." pieces
		// extend a query string that already carries the live module.
		baseUrl = RequestUrl.BASE_URL + "?m=live";
	}

	/**
	 * 请求个人资料
	 * 
	 * @param uid
	 * @return
	 * @throws ChannelProgramException
	 */
	@Override
	public UserEntryInfo requestUserInfo(String uid) throws ChannelProgramException {
		UserEntryInfo returnInfo;
		// The app id comes from the app_uid string resource and fills the {appid} placeholder.
		String appId = mContext.getResources().getString(R.string.app_uid);
		HttpBaseData mHttpBaseData = HttpUtil.getMethod(RequestUrl.USER_ENTRY_INFO_URL.replace("{uid}", uid)
				.replace("{appid}", appId));
		// The logged URL has only {uid} replaced, so {appid} stays as its placeholder in the log.
		Log.e("个人资料", RequestUrl.USER_ENTRY_INFO_URL.replace("{uid}", uid) + "");
		returnInfo = null;
		// A null response is returned to the caller as a null profile rather than thrown, so
		// callers must check for null.
		if (mHttpBaseData == null)
			return returnInfo;
		// Any code other than 200 aborts here, and the whole HttpBaseData travels with the
		// exception.
		if (mHttpBaseData.getCode() != 200)
			throw new ChannelProgramException(TAG, "register", mHttpBaseData);
		try {
			GsonBuilder mGsonBuilder = new GsonBuilder();
			// Fields of UserEntryInfo without @Expose are skipped during decoding and keep their
			// default values.
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			returnInfo = mGson.fromJson(mHttpBaseData.getData(), UserEntryInfo.class);
		} catch (JsonSyntaxException e) {
			// Malformed JSON is rethrown with the localized error_json_resolving message, and the
			// cause is kept.
			throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
		}
		return returnInfo;
	}

	/**
	 * 请求提交个人资料
	 * 
	 * @param uid
	 * @param userInfo
	 * @return
	 * @throws ChannelProgramException
	 */
	@Override
	public UserEntryBackCode requestSubit(String uid, UserEntryInfo userInfo) throws ChannelProgramException {
		// The twelve profile fields are sent as form pairs in a fixed order.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("nickname", userInfo.getNickname()));// 昵称
		// Appending "" turns gender into its decimal string; a gender of 1, for example, is sent
		// as "1".
		nameValuePairs.add(new BasicNameValuePair("gender", userInfo.getGender() + ""));// 性别
		nameValuePairs.add(new BasicNameValuePair("birthday", userInfo.getBirthday()));// 生日
		nameValuePairs.add(new BasicNameValuePair("province", userInfo.getProvince()));// 省
		nameValuePairs.add(new BasicNameValuePair("city", userInfo.getCity()));// 城市
		nameValuePairs.add(new BasicNameValuePair("phone", userInfo.getPhone()));// 电话
		nameValuePairs.add(new BasicNameValuePair("email", userInfo.getEmail()));// 邮箱
		nameValuePairs.add(new BasicNameValuePair("truename", userInfo.getTruename()));// 真实名字
		nameValuePairs.add(new BasicNameValuePair("card_type", userInfo.getCard_type()));// 证件类型
		nameValuePairs.add(new BasicNameValuePair("card_id", userInfo.getCard_id()));// 证件ID
		nameValuePairs.add(new BasicNameValuePair("address", userInfo.getAddress()));// 地址
		nameValuePairs.add(new BasicNameValuePair("postcode", userInfo.getPostcode()));// 邮编
		// The uid fills the {cookid} placeholder of the update URL, not a {uid} one.
		String url = RequestUrl.USER_ENTRY_INFO_UPDATE_URL.replace("{cookid}", uid);
		HttpBaseData mHttpBaseData = HttpUtil.postMethod(url, nameValuePairs);
		UserEntryBackCode returnInfo = null;
		if (mHttpBaseData == null)
			return returnInfo;
		if (mHttpBaseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, "register", mHttpBaseData);
		}
		try {
			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			returnInfo = mGson.fromJson(mHttpBaseData.getData(), UserEntryBackCode.class);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
		}
		return returnInfo;
	}

	@Override
	public int valicateUserName(String userName) throws ChannelProgramException {
		// -1 is kept as the result when the request fails or returns a non-200 code; otherwise the
		// server's ret_code replaces it.
		int result = -1;
		HttpBaseData mhbd = HttpUtil.getMethod((baseUrl +
						"&c=verify_user" +
						"&username={username}")
						.replace("{username}", userName)
		);

		if (mhbd != null && mhbd.getCode() == 200) {
			// The body is read as an untyped map, and ret_code is cast to Double. A JSON value of
			// 1 therefore arrives as 1.0, and intValue gives 1.
			HashMap<String, Object> hm = (HashMap<String, Object>) JsonUtil.parseObjecta(mhbd.getData(), HashMap.class);
			Double retCode = (Double) hm.get("ret_code");
			result = retCode.intValue();
		}
		return result;
	}

	@Override
	public int getValicateCode(String userName, String phoneNum) throws ChannelProgramException {
		int result = -1;
		HttpBaseData mhbd = HttpUtil.getMethod(
				(baseUrl +
						"&c=verify_code" +
						"&username={username}" +
						"&phone={phone}")
						.replace("{username}", userName)
						.replace("{phone}", Utility.isEmpty(phoneNum) ? "" : phoneNum)
		);

		if (mhbd != null && mhbd.getCode() == 200) {
			HashMap<String, Object> hm = (HashMap<String, Object>) JsonUtil.parseObjecta(mhbd.getData(), HashMap.class);
			Double retCode = (Double) hm.get("ret_code");
			result = retCode.intValue();
		}
		return result;
	}

	@Override
	public int valicateCode(String userName, String phoneNum, String code) throws ChannelProgramException {
		int result = -1;
		// check_code sends the same username and phone as verify_code, plus the code the user
		// entered.
		HttpBaseData mhbd = HttpUtil.getMethod(
				(baseUrl +
						"&c=check_code" +
						"&username={username}" +
						"&phone={phone}" +
						"&code={code}")
						.replace("{username}", userName)
						.replace("{phone}", Utility.isEmpty(phoneNum) ? "" : phoneNum)
						.replace("{code}", code)
		);

		if (mhbd != null && mhbd.getCode() == 200) {
			HashMap<String, Object> hm = (HashMap<String, Object>) JsonUtil.parseObjecta(mhbd.getData(), HashMap.class);
			Double retCode = (Double) hm.get("ret_code");
			result = retCode.intValue();
		}
		return result;
	}

	@Override
	public int valicateCode(String userName, String phoneNum, String code, String newPwd) throws ChannelProgramException {
		int result = -1;
		HttpBaseData mhbd = HttpUtil.getMethod(
				(baseUrl +
						"&c=update_pwd" +
						"&username={username}" +
						"&phone={phone}" +
						"&code={code}" +
						"&pwd={pwd}")
						.replace("{username}", userName)
						.replace("{phone}", Utility.isEmpty(phoneNum) ? "" : phoneNum)
						.replace("{code}", code)
						.replace("{pwd}", MD5Encrypt.encryptStr(newPwd))
		);

		if (mhbd != null && mhbd.getCode() == 200) {
			HashMap<String, Object> hm = (HashMap<String, Object>) JsonUtil.parseObjecta(mhbd.getData(), HashMap.class);
			Double retCode = (Double) hm.get("ret_code");
			result = retCode.intValue();
		}
		return result;
	}
}
