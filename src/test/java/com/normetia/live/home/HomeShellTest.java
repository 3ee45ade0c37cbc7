/*
 * Drives the home activity's shell under Robolectric. Each test opens the home screen with
 * Home.open and taps views found by id. It reads results back through shadow toasts, dialogs,
 * popups and started-activity intents, or through what DataUtils has stored. setUp clears the
 * ContextData singleton before each test, and tearDown stops the Bluetooth service and calls
 * Contants.initVariable afterwards, since both outlive a single test in the same process.
 * Confirmations are answered by clicking the positive button of the latest shadow alert dialog,
 * and asynchronous effects are awaited with Env.waitFor.
 */
package com.normetia.live.home;

import static com.normetia.live.home.Home.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabWidget;
import android.widget.ToggleButton;

import com.normetia.live.Contants;
import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.SuncamApplication;
import com.normetia.live.activity.CaptureActivity;
import com.normetia.live.activity.ControlActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.controls.AboutPopWindow;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.http.impl.UserServiceImpl;
import com.normetia.live.services.bluetooth.BluetoothControlService;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** The home shell (bottom tabs, side menu, Back), the menu's settings and the tabs' top bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

	@Before
	public void setUp() throws Exception {
		// the login view is a process-wide singleton: bind it to this test's application
		Field instance = ContextData.class.getDeclaredField("instance");
		// The private static field is reachable only through reflection; it is set to null before
		// every test, so no test sees one left over from an earlier test.
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void tearDown() {
		// Runs after every test, passed or failed, because a test may have started the
		// process-wide Bluetooth service. Contants.initVariable(true) is called for the same
		// reason.
		BluetoothControlService.getInstance().stop();
		Contants.initVariable(true);
	}

	/** Job: tabs from home_tab_navigation in a bottom bar; the left icon opens and closes the menu; Back twice leaves. */
	@Test
	public void tabsMenuAndBackTwice() throws Exception {
		HomeActivity home = Home.open();
		TabWidget tabs = home.mTabHost.getTabWidget();
		String[] nav = home.getResources().getStringArray(R.array.home_tab_navigation);
		// One tab per entry of home_tab_navigation.
		assertEquals(nav.length, tabs.getTabCount());
		// The bar's bottom edge equals its parent's height, so the bar sits flush against the
		// parent's bottom.
		assertEquals(((android.view.View) tabs.getParent()).getHeight(), tabs.getBottom());
		// Each tab's left edge lies strictly right of the previous one, so the tabs run left to
		// right in index order.
		for (int i = 1; i < tabs.getTabCount(); i++) {
			assertTrue(tabs.getChildTabViewAt(i).getLeft() > tabs.getChildTabViewAt(i - 1).getLeft());
		}
		Home.tab(home, home.getString(R.string.hot));
		// The hot tab's tag is "hot", the tag Home.tab uses to look up its fragment.
		assertEquals("hot", home.mTabHost.getCurrentTabTag());

		// The same left button both opens and closes the menu.
		home.findViewById(R.id.home_left_img).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		home.findViewById(R.id.home_left_img).performClick();
		assertFalse(home.getSlidingMenu().isMenuShowing());

		// The first Back only shows the prompt toast and leaves the activity running; the second
		// one finishes it.
		home.onBackPressed();
		assertEquals(home.getString(R.string.prompt_click_again), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/**
	 * Job: the shake prompt is kept; clear cache empties the cached lists; About shows the
	 * version and the server's about text; check update answers no update (builds with the update
	 * SDK); the server switch shows only for remoteadmin and switches the domain.
	 */
	@Test
	public void sideMenuSettings() throws Exception {
		final HomeActivity home = Home.open();
		// For the default user the server switch is GONE. It becomes visible only after the
		// remoteadmin login further down.
		assertEquals(View.GONE, home.findViewById(R.id.toggleButton).getVisibility());
		CheckBox shake = (CheckBox) home.findViewById(R.id.shake_prompt);
		// The expected value is the inverse of the box's starting state, so the test holds
		// whichever value an earlier run stored.
		boolean prompt = !shake.isChecked();
		shake.performClick();
		assertEquals(prompt, DataUtils.shake_prompt(home));

		// A one-item list is stored under TAGINFO so that clearing has something to remove. The
		// wait ends when DataUtils reads that key back as empty.
		DataUtils.setMeun(home, new ArrayList<TagInfo>(Arrays.asList(new TagInfo(1, "新闻"))), "TAGINFO");
		home.findViewById(R.id.destroy_relativelayout).performClick();
		// Clear cache asks for confirmation first; clicking the latest dialog's positive button
		// confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Env.waitFor(() -> Utility.isEmpty(DataUtils.getMeun(home, "TAGINFO")));

		// the application's start-up fetch of the about text, now that the app points at the server
		Field fetch = SuncamApplication.class.getDeclaredField("mAbortThread");
		fetch.setAccessible(true);
		((Thread) fetch.get(home.getApplication())).run();
		home.findViewById(R.id.about).performClick();
		// The About view is the content of the latest popup window shown in the application.
		View about = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(Home.shows(about, AboutPopWindow.getContantsName(home)));
		assertTrue(Home.shows(about, "电视指南：节目单、频道搜索、节目互动与手机遥控。"));

		home.findViewById(R.id.check_version).performClick();
		// Check update answers through a toast, which is polled until it carries the no-update
		// text.
		Env.waitFor(() -> "没有最新版本".equals(ShadowToast.getTextOfLatestToast()));

		UserInfo admin = new UserServiceImpl(home).login("remoteadmin", "admin123");
		DataUtils.suncamOauth(admin, home);
		// A second activity, built after the admin login is stored, shows settings read back from
		// storage. The shake box keeps the value set above, and the server switch is visible.
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.shake_prompt)).isChecked() == prompt);
		ToggleButton server = (ToggleButton) again.findViewById(R.id.toggleButton);
		assertEquals(View.VISIBLE, server.getVisibility());
		// After one click the stored URL must match the switch state: test_domain when checked,
		// release_domain when not.
		server.performClick();
		assertEquals(home.getString(server.isChecked() ? R.string.test_domain : R.string.release_domain),
				DataUtils.getUrlMd5(home));
	}

	/** Job: the menu's guide row closes the menu and shows the guide pages over the home screen, until Enter. */
	@Test
	public void sideMenuGuide() throws Exception {
		HomeActivity home = Home.open();
		home.findViewById(R.id.home_left_img).performClick();
		home.findViewById(R.id.home_guide_LinearLayout).performClick();
		assertFalse(home.getSlidingMenu().isMenuShowing());
		ViewPager guide = (ViewPager) home.findViewById(R.id.guide_pager);
		// Moves to the last guide page, index count − 1, where Enter is tapped.
		guide.setCurrentItem(guide.getAdapter().getCount() - 1);
		home.findViewById(R.id.guide_enter).performClick();
		// After Enter the guide pager is gone from the activity's view tree, so findViewById
		// returns null.
		assertNull(home.findViewById(R.id.guide_pager));
	}

	/** Job: remote button opens the remote; long press connects then disconnects the dongle; a scan goes to BarcodeTools. */
	@Test
	public void topBarRemoteDongleAndScan() throws Exception {
		// The shadow adapter is enabled and given one bonded device named yaokan before the
		// activity is built, so the device is already there when the home screen starts.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice dongle = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(dongle).setName("yaokan");
		shadowOf(adapter).setBondedDevices(Collections.singleton(dongle));
		final HomeActivity home = Home.open();

		home.findViewById(R.id.home_control).performClick();
		// A plain click starts ControlActivity; next skips any other started intents before it.
		assertTrue(next(home, ControlActivity.class) != null);

		home.findViewById(R.id.home_control).performLongClick();
		// After the long press the test polls until the service reports state 3.
		Env.waitFor(() -> BluetoothControlService.getInstance().getState() == 3);
		home.findViewById(R.id.home_control).performLongClick();
		// The second long press asks for confirmation, and the positive button brings the service
		// back to state 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Env.waitFor(() -> BluetoothControlService.getInstance().getState() == 0);

		home.findViewById(R.id.home_right_img).performClick();
		// The scan button starts CaptureActivity for a result. The shadow hands back an extra
		// named result holding a URL on another host, and the screen answers with the rejecting
		// toast.
		Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://elsewhere.example/page"));
		assertEquals("不是本平台的二维码", ShadowToast.getTextOfLatestToast());
	}
}
