/*
 * Process-wide singleton holding a synchronized key/value map that screens use to pass values to
 * one another. Login questions are answered by reading the stored OAuth data through DataUtils on
 * every call, so no cached login state can go stale.
 */
package com.normetia.live.cache;

import android.content.Context;

import com.normetia.live.entities.UserInfo;
import com.normetia.live.utils.DataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory values shared between screens (current channel, programme, login source, ...), plus
 * the login state, which is read from the stored user so it follows login and logout at once.
 */
public class ContextData {

	private static ContextData instance;
	private final Context mContext;
	private final Map<String, Object> businessData = new HashMap<String, Object>();

	private ContextData(Context context) {
		// Keeps the application context so the singleton does not hold on to the activity that
		// first asked for it.
		Context app = context.getApplicationContext();
		mContext = app != null ? app : context;
	}

	public static synchronized ContextData instanceContextData(Context context) {
		if (instance == null) {
			instance = new ContextData(context);
		}
		return instance;
	}

	public synchronized void addBusinessData(String key, Object value) {
		businessData.put(key, value);
	}

	public synchronized Object getBusinessData(String key) {
		return businessData.get(key);
	}

	/** A user is logged in when a login cookie is stored. */
	public boolean isLogin() {
		Object cookie = DataUtils.getSuncamOauth(mContext).get(UserInfo.COOKIE_AUTH);
		return cookie != null && cookie.toString().length() > 0;
	}

	/** Login name of the stored user, "" when none. */
	public String getUserName() {
		return (String) DataUtils.getSuncamOauth(mContext).get(UserInfo.USER_NAME);
	}

	/** Start of the links the server adds to shared comments. */
	public String getShareDemainUrl() {
		// The host part comes from DataUtils.getUrlMd5; the trailing slash lets paths be appended
		// directly.
		return "http://" + DataUtils.getUrlMd5(mContext) + "/";
	}
}
