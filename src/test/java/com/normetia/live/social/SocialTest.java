/*
 * Robolectric tests cover three user paths: the share list, the smiley picker of the message
 * screen, and opening a push notification. shareAppLink installs fake apps that accept plain-text
 * sends and checks that choosing one starts it with the app's link text. smileyGrid drives the
 * face picker, a child activity inside SocketMessageActivity, and reads the message box
 * afterwards. pushNotifications broadcasts JPush notification-opened intents through open() and
 * reads which screen the app starts for each push type.
 */
package com.normetia.live.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.GuessingActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.ShareActivity;
import com.normetia.live.activity.SocketMessageActivity;
import com.normetia.live.activity.SplashActivity;
import com.normetia.live.homenav.view.LiveFragmentActivity;
import com.normetia.live.news.view.NewsDetailsActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Jobs: share, smiley grid, push notifications. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	/**
	 * JUnit creates a new instance for every test, so this field always holds the current test's
	 * application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// Job: the share list (side menu row) shows the installed apps that take a text; choosing one hands it the app's link.
	@Test
	public void shareAppLink() throws Exception {
		// The server is needed because the shared link is built from its port.
		Env.server(app);
		installSendApp("com.android.mms", "Messages");
		// Both fake apps accept plain-text sends, yet the test expects exactly one row, Messages.
		installSendApp("com.example.notes", "Notes");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.friends_recommended).performClick();
		// ShareActivity is built from the very intent the home screen started, so its extras reach
		// the share screen.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = (ListView) share.findViewById(R.id.share_list);
		assertEquals(1, list.getAdapter().getCount());
		// getView with no recycled view renders row 0 so its label can be read.
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.share_name_text);
		assertEquals("Messages", row.getText().toString());
		list.performItemClick(row, 0, 0);
		Intent sent = shadowOf(share).getNextStartedActivity();
		assertEquals("com.android.mms", sent.getComponent().getPackageName());
		// The shared text ends with a space, the local server's URL, /d and the app_uid string
		// resource.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://127.0.0.1:" + Env.server(app).getPort() + "/d"
				+ app.getString(R.string.app_uid)));
	}

	// Job: in the message screen (started directly) tapping a face inserts its token into the message box.
	@Test
	public void smileyGrid() throws Exception {
		SocketMessageActivity chat = Robolectric.buildActivity(SocketMessageActivity.class).setup().get();
		EditText msg = (EditText) chat.findViewById(R.id.msg);
		msg.setText("hi ");
		// The cursor sits after "hi " so the inserted token lands at the end of the text.
		msg.setSelection(3);
		chat.findViewById(R.id.face_btn).performClick();
		// Runs the work the click posted on the main looper before the picker is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// the picker is a child activity; Robolectric's getParent() only knows a parent set on the shadow
		Activity picker = chat.getLocalActivityManager().getActivity("face");
		shadowOf(picker).setParent(chat);
		GridView grid = (GridView) picker.findViewById(R.id.face_grid);
		// Taps cell 0, passing its rendered view and its adapter id as a real tap would.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
		// The token inserted is exactly the grid adapter's item 0, appended after "hi ".
		assertEquals("hi " + grid.getAdapter().getItem(0), msg.getText().toString());
	}

	// Job: tapping a push notification opens the screen its type names: news, live, quiz page, or the app.
	@Test
	public void pushNotifications() throws Exception {
		// Push type 1 with content id "12" opens news details with the id passed as the int 12.
		Intent news = open("1", "12");
		assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(12, news.getIntExtra("id", 0));
		assertEquals(LiveFragmentActivity.class.getName(), open("7", "3").getComponent().getClassName());
		// Type 2 hands the content id, here a URL, to the quiz screen unchanged as its url extra.
		Intent quiz = open("2", "http://example.com/quiz?l_id=106");
		assertEquals(GuessingActivity.class.getName(), quiz.getComponent().getClassName());
		assertEquals("http://example.com/quiz?l_id=106", quiz.getStringExtra("url"));
		assertEquals(SplashActivity.class.getName(), open("4", "").getComponent().getClassName());
	}

	/** A notification of that type is tapped; returns the screen it starts. */
	private Intent open(String type, String id) {
		// The intent is given the app's package as its category, and its extra is a JSON object;
		// e.g. open("1", "12") sends {"push_type":1,"content_id":"12"}, with the type unquoted and
		// the id quoted.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":" + type + ",\"content_id\":\"" + id + "\"}");
		app.sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
		// Reads and consumes the next activity the application started, so each call returns the
		// screen of its own notification.
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Installs a fake app with one activity, pkg + ".Send", that resolves ACTION_SEND for
	 * text/plain; the DEFAULT category is required for an implicit intent to match it.
	 */
	private void installSendApp(String pkg, String label) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ComponentName send = new ComponentName(pkg, pkg + ".Send");
		pm.addActivityIfNotPresent(send);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filter.addDataType("text/plain");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			// The MIME type is a constant, so this branch only satisfies the checked exception.
			throw new AssertionError(e);
		}
		pm.addIntentFilterForActivity(send, filter);
	}
}
