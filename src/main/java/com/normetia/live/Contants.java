/*
 * Holds the process-wide static settings and shared state that other classes read: build flavour
 * values, the social SDK keys, the found device type and the shared IR channel. The static block
 * runs initVariable(true) at class load, so the release keys are set before any caller reads them.
 * A later initVariable(false) switches all four keys to the test set in one call.
 */
package com.normetia.live;

import et.song.tg.face.ITg;

/**
 * Process-wide build settings and shared state. Utility.LoadConfigPars fills the build values from
 * the resources; initVariable picks the release or test keys.
 */
public class Contants {

	/** Build flavour from R.string.standard_version: 0, 10, 20 (fixed operator), 30 (one column), 40 (remote only). */
	public static int APP_VERSION = 0;
	/** R.string.release_version; "true" selects the release keys. */
	public static String APP_RELEASE_VERSION = "true";
	/** Fixed operator and area of version 20. */
	public static String SUB_PROVIDE = "";
	public static int SUB_AREAID = 0;
	/** Fixed column of version 30. */
	public static int LANMU_ID = 0;
	/** appid sent to the server. */
	public static String APP_UID = "";
	public static int APP_DATABASE_VERSION = 1;
	/** Analytics and update SDK switched on. */
	public static boolean isEmbedYoumeny = false;
	/** Partner mode from R.string.menu_limit; NCTVLIMIT is the value of the nctv partner. */
	public static int MENULIMIT = 0;
	/**
	 * Compared against MENULIMIT; the default MENULIMIT of 0 matches no partner value here.
	 */
	public static final int NCTVLIMIT = 1;
	/** One update check per process. */
	public static boolean YOUMENG_UPDATE_PROMPT = true;

	// 微博、QQ 的应用 key（占位）
	public static String WEIBO_CONSUMER_KEY;
	/**
	 * These four keys are never null once the class is loaded, because the static block below
	 * assigns every one of them through initVariable.
	 */
	public static String TENCENT_OAUTH_CONSUME_KEY;
	public static String TENCENT_OAUTH_CONSUMER_SECRET;
	public static String TENCENT_APP_ID;

	/** Release names; index 1 is the build with a fixed city (Utility.isTianweiVersion). */
	public static final String[] APPLICATION_NAME_COLLECTION = { "live", "tianwei", "partner" };

	/** Device type found by DeviceCtrl; "deviceType" until one is found. */
	public static String DEVICE_TYPE = "deviceType";
	/** Last learned IR code as text, null when none. */
	public static String dataByte;
	/** Shared IR channel of the audio-jack and USB emitters, null when none is open. */
	public static ITg mTg;
	/** Tallest channel grid item seen so far. */
	public static int itemHigt = 0;

	static {
		// Runs once at class load; a test build has to call initVariable(false) afterwards to
		// replace the release keys.
		initVariable(true);
	}

	/**
	 * Selects the SDK keys of the release or the test build.
	 */
	public static void initVariable(boolean release) {
		// The release set keeps each base value unchanged, and the test set appends _TEST to every
		// key, so the two sets differ only by that suffix.
		String suffix = release ? "" : "_TEST";
		WEIBO_CONSUMER_KEY = "WEIBO_APP_KEY_PLACEHOLDER" + suffix;
		TENCENT_OAUTH_CONSUME_KEY = "TENCENT_APP_KEY_PLACEHOLDER" + suffix;
		TENCENT_OAUTH_CONSUMER_SECRET = "TENCENT_APP_SECRET_PLACEHOLDER" + suffix;
		TENCENT_APP_ID = "TENCENT_APP_ID_PLACEHOLDER" + suffix;
	}
}
