package com.normetia.live.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.normetia.live.Env;
import com.normetia.live.SuncamApplication;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.DataUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

/** Shared steps of the home-screen tests: a returning user's home screen, finding and tapping views. */
final class Home {
	private Home() {
	}

	/** The last home screen that open() started. */
	static ActivityController<HomeActivity> started;

	/** A later start in 深圳市 with 深圳有线, whose channels were stored by an earlier run; waits for the channel grid. */
	static HomeActivity open() throws Exception {
		SuncamApplication app = (SuncamApplication) RuntimeEnvironment.getApplication();
		Env.server(app);
		app.isFisrtApplication = false;
		DataUtils.locationGPS("深圳市", "广东省", 291, 19, app);
		DataUtils.provider(app, "深圳有线");
		ChannelInfoBusinessManageImpl channels = new ChannelInfoBusinessManageImpl(app);
		channels.updateOrSvae(channels.requestByAreaIdChannelInfo(291, "", "深圳有线"));
		started = Robolectric.buildActivity(HomeActivity.class).setup();
		final HomeActivity home = started.get();
		Env.waitFor(() -> !home.mDialog.isShowing() && shows(home, "综合一台"));
		return home;
	}

	/** Taps the bottom tab with the given label and waits for its page. */
	static void tab(final HomeActivity home, String label) throws Exception {
		TabWidget tabs = home.mTabHost.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (shows(tabs.getChildTabViewAt(i), label)) {
				tabs.getChildTabViewAt(i).performClick();
			}
		}
		Env.waitFor(() -> {
			Fragment page = home.getSupportFragmentManager().findFragmentByTag(home.mTabHost.getCurrentTabTag());
			return page != null && page.isResumed() && shows(tabs.getChildTabViewAt(home.mTabHost.getCurrentTab()), label);
		});
	}

	/** Takes the started activities up to the first of the given type; null when none. */
	static Intent next(Activity activity, Class<?> type) {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	/** Taps the item of the list (or grid) that shows the text. */
	static void clickItem(AdapterView<?> list, String text) throws Exception {
		Env.waitFor(() -> position(list, text) >= 0);
		int pos = position(list, text);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
		Env.waitFor(() -> true);
	}

	static int position(AdapterView<?> list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	/** True when a shown text under the view (or the activity's window), list rows included, contains the text. */
	static boolean shows(Object where, String text) {
		View view = where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString().contains(text);
		}
		if (view instanceof AdapterView) {
			return position((AdapterView<?>) view, text) >= 0;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first view under root whose text contains the text (a row of a list included). */
	static View find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return root;
		}
		if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Drags a finger down across the view (a pull to refresh), or up (a pull for more). */
	static void pull(View view, boolean up) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float from = up ? view.getHeight() - 10 : 10;
		float to = up ? from - 590 : from + 590;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, to, 0));
	}
}
