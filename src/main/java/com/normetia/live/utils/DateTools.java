/*
 * Converts between server time texts and milliseconds and keeps a clock offset, so every "now"
 * here follows the server. The offset stays 0, meaning the local clock, until initTimeDiff runs.
 * Parsing helpers give 0, "" or null for unreadable text instead of throwing.
 */
package com.normetia.live.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates and times. "Now" is the server's clock: the local clock plus the offset that
 * SuncamApplication measures at start (initTimeDiff). Server times read "yyyy-MM-dd HH:mm:ss".
 */
public class DateTools {

	public static final String NORMAL_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** Server clock minus local clock, in ms. */
	private static long timeDiff = 0;

	public static void initTimeDiff(long diff) {
		timeDiff = diff;
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis() + timeDiff;
	}

	public static Date getFormatCurrentTimeToDate() {
		return new Date(getCurrentTime());
	}

	public static String getFormatCurrentTimeString() {
		return dateFormatNormal(getFormatCurrentTimeToDate());
	}

	private static Date parse(String time, String pattern) {
		if (time == null) {
			return null;
		}
		try {
			// A new formatter per call keeps callers on different threads apart; parse reads a
			// date from the start of the text and ignores trailing characters.
			return new SimpleDateFormat(pattern).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * ms of a server time, 0 when it cannot be read.
	 */
	public static long getDayTimeByString(String time) {
		Date date = parse(time, NORMAL_FORMAT);
		// proressValue relies on this 0 to spot an unreadable start time.
		return date == null ? 0 : date.getTime();
	}

	public static Date getDateByString(String time) {
		// An unreadable time becomes new Date(0), the 1970 epoch, not null.
		return new Date(getDayTimeByString(time));
	}

	/**
	 * A server time shown in another pattern, "" when it cannot be read.
	 */
	public static String getDateByString(String time, String pattern) {
		Date date = parse(time, NORMAL_FORMAT);
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/** Day as a number text, e.g. 20240131, so days compare as ints. */
	public static String dateFormat(Date date) {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	public static String dateFormatNormal(Date date) {
		return new SimpleDateFormat(NORMAL_FORMAT).format(date);
	}

	/** Clock time "HH:mm" of a server time, "" when it cannot be read. */
	public static String formatNorDate(String time) {
		return getDateByString(time, "HH:mm");
	}

	/** Start time shown beside a programme; the text itself when it is no server time. */
	public static String getDateFormatString(String time) {
		String s = formatNorDate(time);
		// Falls back to the raw text only when it is non-null; null gives "".
		return s.length() > 0 || time == null ? s : time;
	}

	/**
	 * Percent of a programme played: it started at startTime and lasts durationSec seconds. Below 0
	 * before the start, above 100 after the end; 0 when the time or duration is unknown.
	 */
	public static int proressValue(String startTime, int durationSec) {
		long start = getDayTimeByString(startTime);
		if (start == 0 || durationSec <= 0) {
			return 0;
		}
		// Example: a programme that started 15 minutes ago and lasts 1800 s gives
		// 900000*100/1800000 = 50. The 1000L keeps the divisor a long.
		return (int) ((getCurrentTime() - start) * 100 / (durationSec * 1000L));
	}

	/**
	 * ms from time a to time b, above 0 when b is later.
	 */
	public static Long dateDay(String a, String b) {
		Date da = parse(a, NORMAL_FORMAT);
		Date db = parse(b, NORMAL_FORMAT);
		if (da == null || db == null) {
			return 0L;
		}
		return db.getTime() - da.getTime();
	}

	/** Time stamp for file names. */
	public static String createTime() {
		// Millisecond stamp in server time; copyToUgc appends the list index, so files added
		// within the same millisecond still get different names.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(getFormatCurrentTimeToDate());
	}
}
