/*
 * Two shared integer constants, read by name from other classes.
 */
package com.normetia.live.waterfall.util;

public class Constants {
	public static final int MESSAGE_DELAY = 200;
	public static final int HANDLER_WHAT = 1;
}
