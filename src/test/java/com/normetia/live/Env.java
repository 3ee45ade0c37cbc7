package com.normetia.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normetia.live.cache.ContextData;
import com.normetia.live.services.android.ChannelPlayUpdateService;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Utility;

import guideserver.GuideServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import java.time.Duration;

import java.util.concurrent.Callable;

/** Test helper: the guide server replacement, the domain setting that points the app at it, waits. */
public final class Env {
	private static GuideServer server;

	private Env() {
	}

	/** Starts the server once per test class loader, points the app at it and binds its service. */
	public static synchronized GuideServer server(Context context) throws Exception {
		if (server == null) {
			server = new GuideServer();
			server.start();
			final GuideServer s = server;
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					s.stop();
				}
			});
		}
		// the host binds services: hand bindService the real service's binder, as Android would
		Intent intent = new Intent(context, ChannelPlayUpdateService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				intent.getComponent(), Robolectric.buildService(ChannelPlayUpdateService.class, intent)
						.create().get().onBind(intent));
		// each test has a new Application: drop the shared in-memory data kept from an earlier one
		Field contextData = ContextData.class.getDeclaredField("instance");
		contextData.setAccessible(true);
		contextData.set(null, null);
		// and the double-click guards' last click, read against the new test's clock
		ReflectionHelpers.setStaticField(Utility.class, "lastClickTime", 0L);
		ReflectionHelpers.setStaticField(Utility.class, "dClickTime", 0L);
		DataUtils.setUrlMd5(context, "127.0.0.1:" + server.getPort());
		RequestUrl.initBaseUrl(context);
		return server;
	}

	/** Runs the main looper (its clock 50 ms a step) until the condition holds; the app's worker threads post to it. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** Waits for the screen that from starts, checks it is of the type, and starts it. */
	public static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** True when a shown text under the view contains the text. */
	public static boolean shows(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
