/*
 * Robolectric tests that drive the home screen's bottom tabs through the shared Home helpers. Each
 * test opens a returning user's home with stored channels, switches to a tab and acts on views it
 * finds by their shown text. The private helpers below narrow the search step by step: the shown
 * tab's ViewPager, then a named page's fragment view (matched through the pager adapter's titles),
 * then the first list or grid inside it, then a freshly built cell for one item. Channel data is
 * changed through ChannelInfoBusinessManageImpl, the store the screen reads from, and most checks
 * poll with Env.waitFor because the tabs load in the background.
 */
package com.normetia.live.home;

import static com.normetia.live.home.Home.find;
import static com.normetia.live.home.Home.next;
import static com.normetia.live.home.Home.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.ChannelProgramDetailsActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.LoginActivity;
import com.normetia.live.activity.ShareActivity;
import com.normetia.live.activity.TVOptionSearchActivity;
import com.normetia.live.adapter.TabFragmentStatePagerViewAdapter;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.entities.ShareObject;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.fragment.TabContentFragment;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.http.impl.UserServiceImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.webview.JSWebViewObject;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Utility;

import guideserver.GuideServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	/**
	 * Job: one page per category with favourites first; each channel shows its programme and
	 * progress; a pull reloads the stored programmes; the timer replaces the programmes that ended.
	 */
	@Test
	public void nowPlaying() throws Exception {
		final HomeActivity home = Home.open();
		// Loving channel 1 in the store before the content tab loads is what creates the
		// favourites page, which must come first (title index 0), ahead of "新闻".
		new ChannelInfoBusinessManageImpl(home).changeLove(1, true);
		Home.tab(home, home.getString(R.string.content));
		Env.waitFor(() -> pager(home).getAdapter() != null);
		assertEquals("喜欢", pager(home).getAdapter().getPageTitle(0));
		assertEquals("新闻", pager(home).getAdapter().getPageTitle(1));
		page(home, "喜欢");
		// Channel 1 read from the store supplies the expected title and times, so the cell's
		// progress must equal DateTools.proressValue of that same start time and duration.
		final ChannelInfo now = channel(home, 1);
		View cell = cell(grid(home, "喜欢"), now.getCurrTitle());
		assertEquals(DateTools.proressValue(now.getCurrTime(), now.getCurrDuration()),
				((ProgressBar) cell.findViewById(R.id.seekBar)).getProgress());

		// The stored record is rewritten with a programme whose start and next start both lie in
		// 2020. A pull then shows "旧节目", and the timer's tick has an ended programme to replace.
		ChannelInfo ended = channel(home, 1);
		ended.setCurrTitle("旧节目");
		ended.setCurrTime("2020-01-01 00:00:00");
		ended.setNextTime("2020-01-01 00:30:00");
		new ChannelInfoBusinessManageImpl(home).updateOrSvae(new ArrayList<ChannelInfo>(Arrays.asList(ended)));
		// With up=false, Home.pull drags from y=10 to y=600 on the pull-to-refresh grid; this is a
		// pull to refresh, which reloads the programmes from the store.
		Home.pull(pageView(home, "喜欢").findViewById(R.id.pull_refresh_grid), false);
		Env.waitFor(() -> shows(grid(home, "喜欢"), "旧节目"));

		// the timer's tick, once the 20 s since the channel tab's last refresh have passed
		Field gate = Utility.class.getDeclaredField("dClickTime");
		// dClickTime is a private static field, so it is set by reflection with a null receiver.
		// Setting it to 0 makes the last-refresh time lie far in the past, so the tick below is
		// not skipped.
		gate.setAccessible(true);
		gate.setLong(null, 0);
		((TabContentFragment) home.getSupportFragmentManager().findFragmentByTag("content")).onServiceSenderIds();
		// channel(home, 1) is read again on every poll, so the expected title is whatever the tick
		// stored in place of the ended one.
		Env.waitFor(() -> !shows(grid(home, "喜欢"), "旧节目") && shows(grid(home, "喜欢"), channel(home, 1).getCurrTitle()));
	}

	/** Leaving home before a tab's categories arrive closes it without a crash. */
	@Test
	public void leavingBeforeTheCategoriesArrive() throws Exception {
		// The three tabs that load their categories in the background are each opened and left in
		// turn.
		for (int label : new int[] { R.string.content, R.string.hot, R.string.option }) {
			HomeActivity home = Home.open();
			GuideServer server = Env.server(home);
			Thread loader;
			// This thread holds the server object's monitor through the tab switch and the
			// destroy. Any server code that locks the same object waits until the activity is
			// gone.
			synchronized (server) {
				Home.tab(home, home.getString(label));
				// The shown fragment's private mRunnable is read by reflection as the Thread that
				// loads its categories.
				loader = ReflectionHelpers.getField(home.getSupportFragmentManager().findFragmentByTag(home.mTabHost.getCurrentTabTag()), "mRunnable");
				Home.started.pause().stop().destroy();
			}
			// The loader gets up to 15 s to finish. The main looper is then idled so that anything
			// the loader posted runs against the destroyed activity; a crash there fails the test.
			loader.join(15000);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Job: a banner of the top columns over a grid of the other recommended columns; the add
	 * tile opens the popup that shows or hides columns, and the grid follows it.
	 */
	@Test
	public void hotColumns() throws Exception {
		final HomeActivity home = Home.open();
		final String hot = home.getString(R.string.hot);
		Home.tab(home, hot);
		Env.waitFor(() -> grid(home, hot) != null && grid(home, hot).getAdapter() != null);
		ViewPager banner = (ViewPager) pageView(home, hot).findViewById(R.id.viewpager);
		// The banner's page count must equal the lanmu_top_size string resource, parsed as an
		// integer.
		int top = Integer.parseInt(home.getString(R.string.lanmu_top_size));
		assertEquals(top, banner.getAdapter().getCount());
		// a swipe moves the banner on and opens nothing
		shadowOf(home).clearNextStartedActivities();
		long t = SystemClock.uptimeMillis();
		// The drag goes DOWN at x=250, then 11 MOVEs from x=230 to x=30 in steps of 20, then UP at
		// x=30, with 10 ms between events. That is a 220 px leftward drag over 120 ms, which must
		// move the banner from item 0 to item 1.
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 40, 0));
		for (int x = 230; x >= 30; x -= 20) {
			banner.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, 40, 0));
		}
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_UP, 30, 40, 0));
		// Idling the main looper lets the banner finish settling before its current item is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, banner.getCurrentItem());
		assertNull(shadowOf(home).getNextStartedActivity());
		final AdapterView<?> grid = grid(home, hot);
		// The last grid item is the add tile, recognised by its column name "add".
		int add = grid.getAdapter().getCount() - 1;
		assertEquals("add", ((RecommendPlayProgramInfo) grid.getAdapter().getItem(add)).getLanmuName());
		final String column = ((RecommendPlayProgramInfo) grid.getAdapter().getItem(0)).getLanmuName();
		assertTrue(shows(grid, column));

		// The tile's position is passed as its id; the click opens the popup read just below.
		grid.performItemClick(grid.getAdapter().getView(add, null, (ViewGroup) grid), add, add);
		AdapterView<?> columns = (AdapterView<?>) popup(home).findViewById(R.id.chanel_gridview);
		// The first tap on the column's add_or_delete control hides it from the hot grid, and the
		// second tap brings it back. cell builds a fresh row each time, so the second tap acts on
		// the popup's updated state.
		cell(columns, column).findViewById(R.id.add_or_delete).performClick();
		Env.waitFor(() -> !shows(grid(home, hot), column));
		cell(columns, column).findViewById(R.id.add_or_delete).performClick();
		Env.waitFor(() -> shows(grid(home, hot), column));
	}

	/**
	 * Job: the quiz page opens with the area, operator and user; the page's calls to the JS
	 * object (share data, return URL, login) take effect.
	 */
	@Test
	public void interactive() throws Exception {
		final HomeActivity home = Home.open();
		Home.tab(home, home.getString(R.string.interact));
		final WebView web = (WebView) home.findViewById(android.R.id.tabcontent).findViewById(R.id.webview);
		String page = shadowOf(web).getLastLoadedUrl();
		// The URL carries area 291 and the operator set by Home.open. It ends with an empty "uid="
		// because no user is logged in yet.
		assertTrue(page, page.contains("mod=interact") && page.contains("aid=291") && page.contains("provider=深圳有线")
				&& page.endsWith("uid="));
		// The page's JS object is registered under the name "yaokan" and is called here the way
		// the page would call it.
		JSWebViewObject js = (JSWebViewObject) shadowOf(web).getJavascriptInterface("yaokan");

		// "show" with share data makes the share button appear; tapping it starts ShareActivity
		// with a ShareObject built from the JSON url.
		js.invoke("show", "{\"title\":\"竞猜\",\"content\":\"来猜\",\"url\":\"http://quiz.example/1\",\"img\":\"\"}");
		Env.waitFor(() -> home.findViewById(android.R.id.tabcontent).findViewById(R.id.share).isShown());
		home.findViewById(android.R.id.tabcontent).findViewById(R.id.share).performClick();
		ShareObject share = (ShareObject) next(home, ShareActivity.class).getSerializableExtra(ShareActivity.SHARE_OBJECT);
		assertEquals("http://quiz.example/1", share.getUrl());

		// After setReturnUrl, Back loads the given URL (the page plus "&back=1") instead of
		// leaving the tab.
		js.invoke("setReturnUrl", "{\"url\":\"" + page + "&back=1\"}");
		Env.waitFor(() -> true);
		home.onBackPressed();
		Env.waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("&back=1"));

		// js.login starts LoginActivity. Logging in through the service and storing the result
		// with suncamOauth stands in for that screen.
		js.login("http://quiz.example/2?x=1");
		assertNotNull(next(home, LoginActivity.class));
		UserInfo user = new UserServiceImpl(home).login("demo", "demo123");
		DataUtils.suncamOauth(user, home);
		// Leaving the interact tab and coming back reloads it. The reload uses the URL handed to
		// login with "&uid=" and the cookie id appended; "&" is used because the URL already has a
		// query.
		Home.tab(home, home.getString(R.string.hot));
		Home.tab(home, home.getString(R.string.interact));
		WebView again = (WebView) home.findViewById(android.R.id.tabcontent).findViewById(R.id.webview);
		assertEquals("http://quiz.example/2?x=1&uid=" + user.getCookId(), shadowOf(again).getLastLoadedUrl());
	}

	/** Job: the picture-and-text page; Back first returns to the page it names, then leaves as usual. */
	@Test
	public void photos() throws Exception {
		final HomeActivity home = Home.open();
		Home.tab(home, home.getString(R.string.photo));
		final WebView web = (WebView) home.findViewById(android.R.id.tabcontent).findViewById(R.id.webview);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.contains("mod=photo"));
		JSWebViewObject js = (JSWebViewObject) shadowOf(web).getJavascriptInterface("yaokan");
		js.invoke("setReturnUrl", "{\"url\":\"" + page + "&pn=2\"}");
		Env.waitFor(() -> true);
		// The first Back follows the return URL ("&pn=2") and shows no toast.
		home.onBackPressed();
		Env.waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("&pn=2"));
		assertNull(ShadowToast.getTextOfLatestToast());
		// With the return URL used up, the second Back shows the press-again-to-exit prompt
		// instead of closing.
		home.onBackPressed();
		assertEquals(home.getString(R.string.prompt_click_again), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Job: a page per on-demand tag; the switch toggles hot and all, and each mode comes back
	 * to its last page; the search icon opens the search (an empty keyword is refused), a page per
	 * tag, with load-more.
	 */
	@Test
	public void onDemand() throws Exception {
		final HomeActivity home = Home.open();
		Home.tab(home, home.getString(R.string.option));
		// The on-demand tab has 6 pages in both modes.
		Env.waitFor(() -> pager(home).getAdapter() != null && pager(home).getAdapter().getCount() == 6);
		page(home, "纪录片");
		// In the first (hot) mode, "纪录片" lists "自然探索" but not "城市记忆"; after the switch a new
		// adapter is installed (all mode), where "城市记忆" appears.
		Env.waitFor(() -> shows(grid(home, "纪录片"), "自然探索"));
		assertFalse(shows(grid(home, "纪录片"), "城市记忆"));

		final View mode = home.findViewById(android.R.id.tabcontent).findViewById(R.id.home_title_switchBtn);
		final PagerAdapter hot = pager(home).getAdapter();
		mode.performClick();
		Env.waitFor(() -> pager(home).getAdapter() != hot);
		page(home, "纪录片");
		Env.waitFor(() -> shows(grid(home, "纪录片"), "城市记忆"));
		// Each mode keeps its own last page. Hot mode was left on "纪录片" (index 3) and all mode on
		// "电影" (index 2), so each switch must land on that mode's page.
		page(home, "电影");
		mode.performClick();
		Env.waitFor(() -> pager(home).getCurrentItem() == 3);
		mode.performClick();
		Env.waitFor(() -> pager(home).getCurrentItem() == 2);

		home.findViewById(android.R.id.tabcontent).findViewById(R.id.home_right_img).performClick();
		Intent search = next(home, TVOptionSearchActivity.class);
		// The search screen is built from the intent the search icon started, so it gets the same
		// extras.
		final TVOptionSearchActivity find = Robolectric.buildActivity(TVOptionSearchActivity.class, search).setup().get();
		// A tap with an empty keyword is refused with the app_search_condition toast.
		find.findViewById(R.id.tvo_search_btn).performClick();
		assertEquals(find.getString(R.string.app_search_condition), ShadowToast.getTextOfLatestToast());
		((EditText) find.findViewById(R.id.tvo_search_edit)).setText("城市");
		find.findViewById(R.id.tvo_search_btn).performClick();
		final ViewPager results = (ViewPager) find.findViewById(R.id.tvo_search_pager);
		Env.waitFor(() -> results.getAdapter() != null);
		// The results are split into the same 6 tag pages, and "城市记忆" is on page 3.
		assertEquals(6, results.getAdapter().getCount());
		results.setCurrentItem(3);
		Env.waitFor(() -> shows(results, "城市记忆"));
		AdapterView<?> found = null;
		// Only the pages the pager has attached are children, so the result list is searched among
		// them.
		for (int i = 0; i < results.getChildCount(); i++) {
			if (shows(list(results.getChildAt(i)), "城市记忆")) {
				found = list(results.getChildAt(i));
			}
		}
		// The pull-for-more drag goes to the view two levels above the list, which receives the
		// touch. The assertion that follows checks that load-more leaves exactly one result.
		Home.pull((View) found.getParent().getParent(), true);
		Env.waitFor(() -> true);
		assertEquals(1, found.getAdapter().getCount());
	}

	private static ChannelInfo channel(HomeActivity home, int id) {
		// The channel is read fresh from the store on each call, so conditions that poll it see
		// later changes.
		return new ChannelInfoBusinessManageImpl(home).getByIdChannelInfo(id);
	}

	/**
	 * Job: the channel grids (favourites, recent, categories); a tap adds the channel to recent
	 * and opens its programme page; a long press loves or hides it; on favourites it offers removal.
	 */
	@Test
	public void channelGrid() throws Exception {
		final HomeActivity home = Home.open();
		// The home screen opens on the channel grid; its "Central" page holds the channels used
		// here.
		final AdapterView<?> central = grid(home, "Central");
		// Tapping the channel's control button opens its programme page with channelId 1 and adds
		// the channel to the "最近" page.
		cell(central, "综合一台").findViewById(R.id.control_btn).performClick();
		Intent details = next(home, ChannelProgramDetailsActivity.class);
		assertEquals(1, details.getIntExtra("channelId", 0));
		page(home, "最近");
		Env.waitFor(() -> shows(grid(home, "最近"), "综合一台"));

		// A long press opens a popup with love and hide actions. Love adds the channel to "喜欢";
		// hide drops it from its category page.
		cell(central, "新闻二台").findViewById(R.id.control_btn).performLongClick();
		popup(home).findViewById(R.id.love_channel).performClick();
		Env.waitFor(() -> shows(grid(home, "喜欢"), "新闻二台"));

		cell(central, "体育三台").findViewById(R.id.control_btn).performLongClick();
		popup(home).findViewById(R.id.hide_channel).performClick();
		Env.waitFor(() -> !shows(grid(home, "Central"), "体育三台"));

		page(home, "喜欢");
		// On the favourites page a long press asks instead with an alert dialog, and its positive
		// button removes the channel.
		cell(grid(home, "喜欢"), "新闻二台").findViewById(R.id.control_btn).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Env.waitFor(() -> !shows(grid(home, "喜欢"), "新闻二台"));
	}

	/** The pager of the shown tab. */
	private static ViewPager pager(HomeActivity home) {
		// The search starts at tabcontent, so only the shown tab's pager is found.
		return (ViewPager) home.findViewById(android.R.id.tabcontent).findViewById(R.id.pager);
	}

	/** Taps the page's name in the tab's page strip. */
	private static void page(HomeActivity home, String name) throws Exception {
		// Home.find skips the insides of lists, so it matches a label in the page strip itself.
		find(home.findViewById(R.id.page_indicator), name).performClick();
		Env.waitFor(() -> true);
	}

	/** The view of the named page of the shown tab. */
	private static View pageView(HomeActivity home, String name) {
		TabFragmentStatePagerViewAdapter pages = (TabFragmentStatePagerViewAdapter) pager(home).getAdapter();
		// Titles are matched exactly. The result is null when the pager has no adapter yet or no
		// title matches; the fragment's view is null until the fragment has created it.
		for (int i = 0; pages != null && i < pages.getCount(); i++) {
			if (name.equals(pages.getPageTitle(i))) {
				return pages.getFragments().get(i).getView();
			}
		}
		return null;
	}

	/** The list or grid of the named page of the shown tab. */
	private static AdapterView<?> grid(HomeActivity home, String name) {
		return list(pageView(home, name));
	}

	/**
	 * Depth-first search that returns the first AdapterView under the view, or null when there is
	 * none, including for a null view.
	 */
	private static AdapterView<?> list(View view) {
		if (view instanceof AdapterView) {
			return (AdapterView<?>) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				AdapterView<?> found = list(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A cell of the grid, as the grid would show it, for the item that shows the text. */
	private static View cell(AdapterView<?> grid, String text) throws Exception {
		// The wait covers lists still loading. getView with a null convertView then builds a new
		// row for the item, not the row on screen.
		Env.waitFor(() -> Home.position(grid, text) >= 0);
		return grid.getAdapter().getView(Home.position(grid, text), null, grid);
	}

	private static View popup(HomeActivity home) {
		// The latest popup is taken from the application's shadow and must still be showing;
		// otherwise the test fails here.
		PopupWindow window = shadowOf(home.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}
}
