package com.normetia.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normetia.live.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The run command (README): starts the guide server replacement, points the app at it, launches
 * SplashActivity through SuncamApplication and follows the screens it opens, printing each one's
 * texts and writing a picture of it to target/screens/. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		Env.server(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int screen = 1; activity != null && screen <= 4; screen++) {
			final Activity current = activity;
			final Intent[] next = new Intent[1];
			try {
				Env.waitFor(() -> {
					passGuide(current);
					return (next[0] = shadowOf(current).getNextStartedActivity()) != null;
				});
			} catch (AssertionError timeout) {
				next[0] = null;
			}
			show(screen, current);
			activity = null;
			if (next[0] != null && next[0].getComponent() != null) {
				Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName())
						.asSubclass(Activity.class);
				activity = Robolectric.buildActivity(type, next[0]).setup().get();
			}
		}
	}

	/** On a first run the splash shows the guide: page to its end and tap enter, as a person would. */
	private static void passGuide(Activity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_pager);
		if (pager != null && pager.isShown()) {
			show(0, activity);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			activity.findViewById(R.id.guide_enter).performClick();
		}
	}

	private static void show(int screen, Activity activity) {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("screen " + screen + ": " + activity.getClass().getSimpleName() + texts);
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				System.out.println("  picture: " + png);
			} catch (java.io.IOException e) {
				System.out.println("  no picture: " + e);
			}
		}
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
