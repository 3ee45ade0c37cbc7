/*
 * Wraps android.util.Log, replacing a null message with the text "null". The DEBUG flag silences
 * only d and i, while w and both e overloads always print.
 */
package com.normetia.live.utils;

/**
 * android.util.Log that accepts a null message (e.g. a null e.getMessage()).
 */
public class Log {

	/** Set false to silence debug and info output. */
	public static boolean DEBUG = true;

	private static String text(String msg) {
		return msg == null ? "null" : msg;
	}

	public static void d(String tag, String msg) {
		if (DEBUG) android.util.Log.d(tag, text(msg));
	}

	public static void i(String tag, String msg) {
		if (DEBUG) android.util.Log.i(tag, text(msg));
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, text(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, text(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, text(msg), tr);
	}
}
