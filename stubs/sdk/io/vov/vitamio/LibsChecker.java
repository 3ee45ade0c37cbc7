package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for the Vitamio player: there are no native player libraries to unpack, so the check
 * passes and starts nothing.
 */
public class LibsChecker {
	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
