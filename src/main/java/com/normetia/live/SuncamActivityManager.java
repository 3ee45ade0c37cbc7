/*
 * Keeps one process-wide list of live activities: screens add themselves with pushActivity, and
 * popAllActivity finishes them all when the app exits. Every method synchronizes on the single
 * instance, so a push and the exit sweep never interleave.
 */
package com.normetia.live;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that registered themselves, so the app can close them all on exit.
 * Activities never leave on their own, so finished ones are dropped on each push.
 */
public class SuncamActivityManager {

	private static SuncamActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private SuncamActivityManager() {
	}

	/**
	 * Creates the instance on first use; static synchronized keeps two first callers from each
	 * building their own.
	 */
	public static synchronized SuncamActivityManager getScreenManager() {
		if (instance == null) {
			instance = new SuncamActivityManager();
		}
		return instance;
	}

	public synchronized void pushActivity(Activity activity) {
		// Walks the list backwards, so removing index i does not shift the entries still to be
		// visited.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * Finishes every kept activity, newest first.
	 */
	public synchronized void popAllActivity() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
