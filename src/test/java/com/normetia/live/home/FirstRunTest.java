/*
 * Checks the start-up paths: the guide on SplashActivity, a first home start without network, and
 * later home starts that either refresh stored channel data or keep it. setUp calls Env.server
 * before each test builds activities with Robolectric. Results are read on screen with Home.shows
 * and from the stored table through ChannelInfoBusinessManageImpl. store and title write and read
 * channel id 1, so a step can tell whether its current programme title was replaced by a reload.
 */
package com.normetia.live.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.normetia.live.home.Home.next;
import static com.normetia.live.home.Home.shows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;

import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.SuncamApplication;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.SplashActivity;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.UiUtility;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The first-run guide, the first run on the home screen and later starts. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
	@Before
	public void setUp() throws Exception {
		Env.server(RuntimeEnvironment.getApplication());
	}

	/** Job: a newer version shows the guide; finishing it stores the version; the next start skips it. */
	@Test
	public void guideShowsOnceThenHome() throws Exception {
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Env.waitFor(() -> splash.findViewById(R.id.guide_pager) != null);
		ViewPager pager = (ViewPager) splash.findViewById(R.id.guide_pager);
		// The enter button is pressed on the last guide page.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		splash.findViewById(R.id.guide_enter).performClick();
		Env.waitFor(() -> next(splash, HomeActivity.class) != null);
		// Finishing the guide stores the app version, which later starts compare against to skip
		// it.
		assertEquals(UiUtility.getVersion(splash), DataUtils.getGuideUser(splash));

		final Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Env.waitFor(() -> next(again, HomeActivity.class) != null);
		// The second start goes straight to home without building the guide pager.
		assertNull(again.findViewById(R.id.guide_pager));
	}

	/** Job, offline: the bundled channel list is stored and shown. */
	@Test
	public void firstRunOfflineUsesBundledChannels() throws Exception {
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Both mobile and Wi-Fi are reported disconnected, so the first run cannot download.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			net.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
					true, NetworkInfo.State.DISCONNECTED));
		}
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The loading dialog closing and a bundled channel appearing show that the bundled list
		// was stored and drawn.
		Env.waitFor(() -> !home.mDialog.isShowing() && shows(home, "新闻二台"));
		assertFalse(home.isFinishing());
	}

	/**
	 * Job: a later start refreshes the stored area's channels; a return from the remote, with the
	 * remote unchanged, does not reload them; back on the home screen the grid reloads only after
	 * an edit (code 1102).
	 */
	@Test
	public void laterStartsRefreshOrReloadOnlyOnChange() throws Exception {
		SuncamApplication app = (SuncamApplication) RuntimeEnvironment.getApplication();
		// A later start is simulated by the cleared flag and a saved city and operator.
		app.isFisrtApplication = false;
		DataUtils.locationGPS("深圳市", "广东省", 291, 19, app);
		DataUtils.provider(app, "深圳有线");
		store(app, "旧节目");
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// A title other than the stale one shows the stored area's channels were refreshed on
		// start.
		Env.waitFor(() -> !home.mDialog.isShowing() && !"旧节目".equals(title(home)));
		assertTrue(shows(home, title(home)));

		store(app, "旧节目");
		// The SKIP_HOME extra marks a return from the remote screen; store has just put the stale
		// title back.
		Intent back = new Intent(app, HomeActivity.class).putExtra("SKIP_HOME", "ControlActivity");
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, back).setup();
		final HomeActivity again = screen.get();
		Env.waitFor(() -> !again.mDialog.isShowing() && shows(again, "旧节目"));
		// The stale title stays, so this return did not refresh channel data.
		assertEquals("旧节目", title(again));

		store(app, "改过的节目");
		screen.pause().stop().restart().start().resume();
		Env.waitFor(() -> true);
		// A restart without an edit code leaves the grid as it was, so the new title is not shown.
		assertFalse(shows(again, "改过的节目"));
		// The edit code 1102 is what lets the next resume reload the grid.
		DataUtils.editToHome(1102, app);
		screen.pause().stop().restart().start().resume();
		Env.waitFor(() -> shows(again, "改过的节目"));
	}

	/** Stores channel 1 with an old programme of the given title, as an earlier run left it. */
	private static void store(Context context, String programme) {
		ChannelInfo stale = new ChannelInfo();
		// Id 1 is the row title reads, so writing it replaces whatever that channel held.
		stale.setId(1);
		stale.setName("综合一台");
		stale.setTagId("1,4");
		stale.setControl(1);
		stale.setCurrTitle(programme);
		stale.setCurrTime("2020-01-01 00:00:00");
		// updateOrSvae saves this one-channel list over the stored row.
		new ChannelInfoBusinessManageImpl(context).updateOrSvae(new ArrayList<ChannelInfo>(Arrays.asList(stale)));
	}

	private static String title(Context context) {
		return new ChannelInfoBusinessManageImpl(context).getByIdChannelInfo(1).getCurrTitle();
	}
}
