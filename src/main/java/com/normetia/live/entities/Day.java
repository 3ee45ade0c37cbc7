/*
 * Wraps one schedule date in a private Calendar so that callers can format it, read its day and
 * month, or ask whether it falls on the current day.
 */
package com.normetia.live.entities;

import com.normetia.live.utils.DateTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 一天（节目单日期）
 */
public class Day {

	/**
	 * Uses the device's default time zone, which decides the calendar day that isToday compares;
	 * it is set only in the constructor.
	 */
	private final Calendar mCalendar = Calendar.getInstance();

	public Day(Date date) {
		mCalendar.setTime(date);
	}

	public String format(String pattern) {
		// Builds a new SimpleDateFormat on each call, since that class is not thread-safe;
		// Locale.CHINA decides the month and weekday names.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(mCalendar.getTime());
	}

	public int getDayOfMonth() {
		return mCalendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Month of the year from 0 (January), an index into R.array.program_list_month.
	 */
	public int getDayMonthOfYear() {
		return mCalendar.get(Calendar.MONTH);
	}

	/**
	 * Whether this is today by the server-corrected clock.
	 */
	public boolean isToday() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(DateTools.getCurrentTime());
		return now.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == mCalendar.get(Calendar.DAY_OF_YEAR);
	}
}
