/*
 * Represents the Monday-to-Sunday week that contains a given date. It stores only that Monday and
 * derives each weekday by adding days to it. Every getter builds a fresh Day, so repeated calls
 * return distinct objects.
 */
package com.normetia.live.entities;

import java.util.Calendar;
import java.util.Date;

/**
 * 一周（周一到周日），包含给定日期
 */
public class Week {

	private final Date mMonday;

	public Week(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Monday of the week: Sunday belongs to the week that ended on it
		int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, -back);
		// Calendar.add keeps the input's time of day, so mMonday is not midnight.
		mMonday = c.getTime();
	}

	private Day plus(int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(mMonday);
		c.add(Calendar.DAY_OF_MONTH, days);
		return new Day(c.getTime());
	}

	public Day getMonday() {
		return plus(0);
	}

	public Day getTuesday() {
		return plus(1);
	}

	public Day getWednesday() {
		return plus(2);
	}

	public Day getThursday() {
		return plus(3);
	}

	public Day getFriday() {
		return plus(4);
	}

	public Day getSaturday() {
		return plus(5);
	}

	public Day getSunday() {
		return plus(6);
	}

	/**
	 * Calendar.DAY_OF_WEEK of the date: 1 Sunday .. 7 Saturday, an index (minus 1) into
	 * R.array.program_list_week.
	 */
	public int getDayOfWeek(Date date) {
		// Uses only the argument and ignores this week's Monday.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_WEEK);
	}
}
