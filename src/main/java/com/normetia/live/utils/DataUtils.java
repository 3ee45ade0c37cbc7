/*
 * Keeps small values between launches. Most settings go into one private SharedPreferences file,
 * while the logged-in user and each weibo binding get their own file, so each can be cleared as a
 * whole. Cached tag lists and server replies go into files under the app's private folder. Every
 * setter commits synchronously and maps a null text to "", so callers test for an empty text
 * rather than null. Objects such as Air, tag lists and search conditions are stored as Gson JSON.
 */
package com.normetia.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetia.live.RequestUrl;
import com.normetia.live.air.Air;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.ProgramWeiboList;
import com.normetia.live.entities.QQWeiboKey;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.entities.WeiboKey;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings and small data kept between starts: SharedPreferences for values, private files for
 * cached lists and server replies. Getters never return null texts or maps.
 */
public class DataUtils {

	/**
	 * Names of the SharedPreferences files; all keys written through sp(ctx) share the PREFS
	 * namespace, so a key reused there overwrites the other value.
	 */
	private static final String PREFS = "suncam";
	private static final String PREFS_USER = "suncam_user";
	private static final String PREFS_SINA = "suncam_sina";
	private static final String PREFS_QQ = "suncam_qq";
	/**
	 * Saved with each weibo token from the local clock at storage time, not from DateTools' server
	 * time; isExpiresIn counts the token's lifetime from it.
	 */
	private static final String GRANT_TIME = "grant_time";
	/** Folder of cached TV-on-demand replies inside the private files. */
	private static final String TV_OPTION_DIR = "tvoption";
	/**
	 * One Gson instance is shared by all calls; a Gson instance can be used from several threads.
	 */
	private static final Gson GSON = new Gson();

	private static SharedPreferences sp(Context ctx, String name) {
		return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static SharedPreferences sp(Context ctx) {
		return sp(ctx, PREFS);
	}

	private static String str(Context ctx, String key) {
		return sp(ctx).getString(key, "");
	}

	private static void put(Context ctx, String key, String value) {
		// Null is written as "", so a read cannot tell a cleared value from one that was never
		// set.
		sp(ctx).edit().putString(key, value == null ? "" : value).commit();
	}

	private static void put(Context ctx, String key, int value) {
		sp(ctx).edit().putInt(key, value).commit();
	}

	private static void put(Context ctx, String key, boolean value) {
		sp(ctx).edit().putBoolean(key, value).commit();
	}

	// ---- start-up

	/** True until fisrt() has recorded the first launch. */
	public static boolean isFirst(Context ctx) {
		// Defaults to true, so a fresh install counts as a first launch until fisrt writes false.
		return sp(ctx).getBoolean("first", true);
	}

	public static void fisrt(Context ctx) {
		put(ctx, "first", false);
	}

	/** versionCode whose guide was last shown, 0 when none. */
	public static int getGuideUser(Context ctx) {
		return sp(ctx).getInt("guide_version", 0);
	}

	public static void guideUser(Context ctx, int versionCode) {
		put(ctx, "guide_version", versionCode);
	}

	/** Server domain in use; RequestUrl.DOMAIN until another is stored. */
	public static String getUrlMd5(Context ctx) {
		String domain = str(ctx, "domain");
		// An empty stored domain falls back as well, so setUrlMd5 with null or "" restores
		// RequestUrl.DOMAIN.
		return domain.length() > 0 ? domain : RequestUrl.DOMAIN;
	}

	public static void setUrlMd5(Context ctx, String domain) {
		put(ctx, "domain", domain);
	}

	/** Server-corrected time of the last start. */
	public static void saveSviceTime(long time, Context ctx) {
		sp(ctx).edit().putLong("service_time", time).commit();
	}

	/**
	 * 0 means no server time has been saved yet.
	 */
	public static long getSviceTime(Context ctx) {
		return sp(ctx).getLong("service_time", 0);
	}

	public static void setFTPUser(String ftpUser, Context ctx) {
		put(ctx, "ftp_user", ftpUser);
	}

	public static void setSystemAbort(String about, Context ctx) {
		put(ctx, "app_about", about);
	}

	public static String getSystemAbort(Context ctx) {
		return str(ctx, "app_about");
	}

	// ---- remote controls

	public static void stroeDefalutDeviceId(String deviceId, Context ctx) {
		put(ctx, "default_device_id", deviceId);
	}

	public static String getDefalutDeviceId(Context ctx) {
		return str(ctx, "default_device_id");
	}

	/** Id of the remote control shown last. */
	public static void stroedeviceId(String deviceId, Context ctx) {
		put(ctx, "device_id", deviceId);
	}

	public static String getdeviceId(Context ctx) {
		return str(ctx, "device_id");
	}

	public static void storeRemoteControlChange(Context ctx, boolean changed) {
		put(ctx, "remote_change", changed);
	}

	public static boolean getRemoteControlChange(Context ctx) {
		return sp(ctx).getBoolean("remote_change", false);
	}

	/** Air-conditioner state of one remote, kept as JSON; null when none was saved. */
	public static void saveAirConditionData(Context ctx, int remoteId, Air air) {
		// One key per remote id, e.g. remote 7 is stored under "air_7".
		put(ctx, "air_" + remoteId, GSON.toJson(air));
	}

	public static Air getAirConditionData(Context ctx, int remoteId) {
		try {
			// Malformed JSON is caught and also gives null, so callers only need a null check.
			return GSON.fromJson(str(ctx, "air_" + remoteId), Air.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	/** Last key colour position (channel pages); kept, nothing reads it yet. */
	public static void controlToRed(int position, Context ctx) {
		put(ctx, "control_red", position);
	}

	// ---- home screen

	/** What an edit screen changed for the home screen: 0 nothing, 1102, 1108, 1109 or a category. */
	public static void editToHome(int code, Context ctx) {
		put(ctx, "edit_to_home", code);
	}

	public static int getEditToHome(Context ctx) {
		return sp(ctx).getInt("edit_to_home", 0);
	}

	public static void setNetWorkShow(boolean shown, Context ctx) {
		put(ctx, "network_show", shown);
	}

	public static boolean getNetWorkShow(Context ctx) {
		return sp(ctx).getBoolean("network_show", false);
	}

	public static void setItemHeight(Context ctx, int height) {
		put(ctx, "item_height", height);
	}

	/** Page last shown per screen key and switch position. */
	public static void saveTag(Context ctx, String key, int switchPos, int item) {
		// The key joins screen and switch position, e.g. "channel" at switch 2 becomes
		// "tag_channel_2"; a pair never saved reads back as page 0.
		put(ctx, "tag_" + key + "_" + switchPos, item);
	}

	/** The home channel pager's page ("channel" key). */
	public static void saveTag(Context ctx, int item, int switchPos) {
		saveTag(ctx, "channel", switchPos, item);
	}

	public static int getTag(Context ctx, String key, int switchPos) {
		return sp(ctx).getInt("tag_" + key + "_" + switchPos, 0);
	}

	public static void stroeHomePage(int mode, Context ctx) {
		put(ctx, "home_page", mode);
	}

	public static int getHomePage(Context ctx) {
		return sp(ctx).getInt("home_page", 0);
	}

	public static void storeShake_prompt(Context ctx, boolean on) {
		put(ctx, "shake_prompt", on);
	}

	public static boolean shake_prompt(Context ctx) {
		return sp(ctx).getBoolean("shake_prompt", false);
	}

	// ---- area and operator

	/** Operator name, "" when none. */
	public static void provider(Context ctx, String name) {
		put(ctx, "provider", name);
	}

	public static String getProvider(Context ctx) {
		return str(ctx, "provider");
	}

	public static void storeCityID(Context ctx, int areaId) {
		put(ctx, "area_id", areaId);
	}

	/** Area id, -1 when none was chosen and Integer.MAX_VALUE when the located city is unknown. */
	public static int getCityID(Context ctx) {
		return sp(ctx).getInt("area_id", -1);
	}

	public static void locationGPS(String areaName, String parentName, int areaId, int parentId, Context ctx) {
		// Also overwrites area_id, the same key storeCityID sets, and writes all four values in
		// one commit.
		sp(ctx).edit().putString("area_name", areaName == null ? "" : areaName)
				.putString("area_parent_name", parentName == null ? "" : parentName)
				.putInt("area_id", areaId).putInt("area_parent", parentId).commit();
	}

	public static boolean isExistAreaId(Context ctx) {
		int id = getCityID(ctx);
		// Neither -1 ("none") nor Integer.MAX_VALUE ("unknown city") counts as an area; 0 also
		// fails the id > 0 test.
		return id > 0 && id != Integer.MAX_VALUE;
	}

	/** The stored area; its name is "" when none was stored. */
	public static Area findArea(Context ctx) {
		Area area = new Area();
		area.setId(getCityID(ctx));
		area.setAreaName(str(ctx, "area_name"));
		// area_parent is only written by locationGPS, so it reads -1 when that never ran.
		area.setAreaParent(sp(ctx).getInt("area_parent", -1));
		return area;
	}

	/** "city" = stored area name, "province" = its parent's name. */
	public static Map<String, Object> getLocationCity(Context ctx) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("city", str(ctx, "area_name"));
		map.put("province", str(ctx, "area_parent_name"));
		return map;
	}

	/** Place found by the location service. */
	public static void serviceGPS(String addr, String province, String city, Context ctx) {
		// These use separate gps_ keys, so a located place never replaces the area the user chose.
		sp(ctx).edit().putString("gps_addr", addr == null ? "" : addr)
				.putString("gps_province", province == null ? "" : province)
				.putString("gps_city", city == null ? "" : city).commit();
	}

	/** "gps" = located city, "addr", "province". */
	public static Map<String, Object> getServiceGPS(Context ctx) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gps", str(ctx, "gps_city"));
		map.put("addr", str(ctx, "gps_addr"));
		map.put("province", str(ctx, "gps_province"));
		return map;
	}

	/** Set by the area screens when an area change started; kept, nothing reads it yet. */
	public static void areaStart(boolean started, Context ctx) {
		put(ctx, "area_start", started);
	}

	// ---- cached lists and replies (private files)

	private static void writeFile(Context ctx, File file, String data) {
		OutputStream out = null;
		try {
			// The parent folder is created first because TV replies live in a subfolder of the
			// private files.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			// Errors are logged and swallowed, so the setters never throw to their callers.
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e("DataUtils", e.getMessage());
		} finally {
			close(out);
		}
	}

	private static String readFile(File file) {
		// A missing file, or a folder at that path, reads as null instead of throwing.
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Collects the raw bytes first and decodes them as UTF-8 only at the end, so a
			// multi-byte character split across two 4 KB chunks stays intact.
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			Log.e("DataUtils", e.getMessage());
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Swallows close errors so finally blocks can pass it a stream that may still be null.
	 */
	private static void close(java.io.Closeable c) {
		try {
			if (c != null) c.close();
		} catch (IOException e) {
		}
	}

	private static File menuFile(Context ctx, String key) {
		// e.g. key "TAGINFO" lives in files/menu_TAGINFO; deleteFiles finds these files by the
		// "menu_" prefix.
		return new File(ctx.getFilesDir(), "menu_" + key);
	}

	/** Tag list cached under a key ("TAGINFO", "TV_OPTION"). */
	public static void setMeun(Context ctx, List<TagInfo> tags, String key) {
		writeFile(ctx, menuFile(ctx, key), GSON.toJson(tags));
	}

	/** The cached list (a new ArrayList), or null when none is cached. */
	public static List<TagInfo> getMeun(Context ctx, String key) {
		String json = readFile(menuFile(ctx, key));
		try {
			// The TypeToken carries the element type, so Gson builds TagInfo objects and not maps.
			return json == null ? null : GSON.<ArrayList<TagInfo>>fromJson(json,
					new TypeToken<ArrayList<TagInfo>>() {}.getType());
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public static void deleteFile(Context ctx, String key) {
		menuFile(ctx, key).delete();
	}

	private static File tvOptionFile(Context ctx, String url) {
		// The file name is MD5Encrypt.encryptStr of the URL, so a reply is found again only
		// through the same URL text.
		return new File(new File(ctx.getFilesDir(), TV_OPTION_DIR), MD5Encrypt.encryptStr(url));
	}

	/** TV-on-demand reply per URL, used when there is no SD card. */
	public static void setTVOptionFiles(Context ctx, String url, String json) {
		// A null reply is stored as an empty file, which getTVOptionFiles then returns as "".
		writeFile(ctx, tvOptionFile(ctx, url), json == null ? "" : json);
	}

	public static String getTVOptionFiles(Context ctx, String url) {
		return readFile(tvOptionFile(ctx, url));
	}

	/** Clears the cached lists and replies. */
	public static void deleteFiles(Context ctx) {
		File[] files = ctx.getFilesDir().listFiles();
		// listFiles gives null when the folder cannot be read.
		if (files == null) return;
		for (File f : files) {
			// Only menu_ files and the files inside the tvoption folder are removed; the folder
			// itself and other private files stay.
			if (f.getName().startsWith("menu_")) {
				f.delete();
			} else if (f.getName().equals(TV_OPTION_DIR)) {
				File[] replies = f.listFiles();
				if (replies != null) for (File r : replies) r.delete();
			}
		}
	}

	/** Last weibo list's search condition, as JSON; null clears it. */
	public static void storeTencentSearchCondition(Context ctx, ProgramWeiboList list) {
		put(ctx, "tencent_search", list == null ? "" : GSON.toJson(list));
	}

	/** Page the web login returns to, with "true"/"false" appended; "" when none. */
	public static void setCallBackUrl(Context ctx, String url) {
		put(ctx, "callback_url", url);
	}

	public static String getCallBackUrl(Context ctx) {
		return str(ctx, "callback_url");
	}

	// ---- logged-in user

	public static void suncamOauth(UserInfo user, Context ctx) {
		// All six user values go out in one commit; null fields become "" through orEmpty, the
		// same value a logged-out user reads.
		sp(ctx, PREFS_USER).edit()
				.putString(UserInfo.COOKIE_AUTH, orEmpty(user.getCookId()))
				.putString(UserInfo.UID, orEmpty(user.getUid()))
				.putString(UserInfo.USER_NAME, orEmpty(user.getUserName()))
				.putString(UserInfo.USER_PASSWORD, orEmpty(user.getPassword()))
				.putString(UserInfo.USER_FACENAME, orEmpty(user.getNickName()))
				.putString(UserInfo.USER_ICO, orEmpty(user.getFace())).commit();
	}

	/** The stored user; every value is "" when logged out. */
	public static HashMap<String, Object> getSuncamOauth(Context ctx) {
		SharedPreferences p = sp(ctx, PREFS_USER);
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (String key : new String[] { UserInfo.COOKIE_AUTH, UserInfo.UID, UserInfo.USER_NAME,
				UserInfo.USER_PASSWORD, UserInfo.USER_FACENAME, UserInfo.USER_ICO }) {
			map.put(key, p.getString(key, ""));
		}
		return map;
	}

	public static void updateFaceName(Context ctx, String faceName) {
		sp(ctx, PREFS_USER).edit().putString(UserInfo.USER_FACENAME, orEmpty(faceName)).commit();
	}

	public static void userLogout(Context ctx) {
		// Clearing the whole user file is what makes every value read as "" in getSuncamOauth.
		sp(ctx, PREFS_USER).edit().clear().commit();
	}

	private static String orEmpty(Object o) {
		return o == null ? "" : o.toString();
	}

	// ---- weibo bindings

	private static HashMap<String, Object> tokenMap(Context ctx, String prefs, String... keys) {
		SharedPreferences p = sp(ctx, prefs);
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (String key : keys) {
			map.put(key, p.getString(key, ""));
		}
		return map;
	}

	/** Sina token from the SDK's authorize bundle. */
	public static void storeSinaOauth(Bundle values, Context ctx) {
		// A null bundle unbinds instead of storing empty tokens.
		if (values == null) {
			unbindingSinaUserInfo(ctx);
			return;
		}
		// the SDK's own bundle keys
		sp(ctx, PREFS_SINA).edit()
				.putString(WeiboKey.ACCESS_TOKEN, orEmpty(values.getString("access_token")))
				.putString(WeiboKey.EXPIRES_IN, orEmpty(values.getString("expires_in")))
				.putString(WeiboKey.U_ID, orEmpty(values.getString("uid")))
				.putLong(GRANT_TIME, System.currentTimeMillis()).commit();
	}

	/** Same as storeSinaOauth; null unbinds. */
	public static void storeSinaOauthByWeibo(Bundle values, Context ctx) {
		storeSinaOauth(values, ctx);
	}

	public static HashMap<String, Object> getSinaOauth(Context ctx) {
		return tokenMap(ctx, PREFS_SINA, WeiboKey.ACCESS_TOKEN, WeiboKey.EXPIRES_IN, WeiboKey.U_ID);
	}

	public static void unbindingSinaUserInfo(Context ctx) {
		sp(ctx, PREFS_SINA).edit().clear().commit();
	}

	/** Tencent weibo token from the authorize web view. */
	public static void storeQQauth(OAuthV2 oAuth, Context ctx) {
		if (oAuth == null) {
			unbindingQQUserInfo(ctx);
			return;
		}
		// U_ID gets the open id as well, so both bindings can be read through the same U_ID key.
		sp(ctx, PREFS_QQ).edit()
				.putString(WeiboKey.ACCESS_TOKEN, orEmpty(oAuth.getAccessToken()))
				.putString(QQWeiboKey.OPEN_ID, orEmpty(oAuth.getOpenid()))
				.putString(WeiboKey.EXPIRES_IN, orEmpty(oAuth.getExpiresIn()))
				.putString(WeiboKey.U_ID, orEmpty(oAuth.getOpenid()))
				.putLong(GRANT_TIME, System.currentTimeMillis()).commit();
	}

	/** Same as storeQQauth; null unbinds. */
	public static void storeQQauthByWeibo(OAuthV2 oAuth, Context ctx) {
		storeQQauth(oAuth, ctx);
	}

	public static HashMap<String, Object> getQQOauth(Context ctx) {
		return tokenMap(ctx, PREFS_QQ, WeiboKey.ACCESS_TOKEN, QQWeiboKey.OPEN_ID,
				WeiboKey.EXPIRES_IN, WeiboKey.U_ID);
	}

	public static void unbindingQQUserInfo(Context ctx) {
		sp(ctx, PREFS_QQ).edit().clear().commit();
	}

	/**
	 * True while the "sina" or "qq" token is still valid: it exists and its lifetime (seconds,
	 * counted from when it was stored) has not run out. A token without a lifetime stays valid.
	 */
	public static boolean isExpiresIn(Context ctx, String type) {
		// Any type other than "qq", null included, reads PREFS_SINA.
		SharedPreferences p = sp(ctx, "qq".equals(type) ? PREFS_QQ : PREFS_SINA);
		if (p.getString(WeiboKey.ACCESS_TOKEN, "").length() == 0) {
			return false;
		}
		// An EXPIRES_IN of 0 or less is treated as no lifetime.
		long seconds = Utility.CInt(p.getString(WeiboKey.EXPIRES_IN, ""), 0);
		// Example: stored at 1,000,000 ms local time with EXPIRES_IN "3600", the token stays valid
		// until 1,000,000 + 3,600,000 = 4,600,000 ms.
		return seconds <= 0
				|| System.currentTimeMillis() < p.getLong(GRANT_TIME, 0) + seconds * 1000;
	}
}
