/*
 * Exercises the news home screen end to end under Robolectric: the server-driven tabs and live
 * player area, the news list with its banner, paging and pull-to-refresh, the side-bar grid of
 * followed columns, the tag chooser, the anchors' photo wall with download, and saved news.
 * openHome builds the home and waits until the pager, the current tab's fragment view and that
 * tab's list adapter all exist. The finders pager, current, list and banner then reach into that
 * state. follow turns the next started intent into a running activity. touch sends raw motion
 * events for gestures that item clicks cannot produce.
 */
package com.normetia.live.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.CollectFragmentActivity;
import com.normetia.live.activity.SinPictureActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.ResultSinPhoto;
import com.normetia.live.fragment.TabHotProgramaFragment;
import com.normetia.live.homenav.dao.SQLiteDALHomeTagItem;
import com.normetia.live.homenav.entities.HomeTagItem;
import com.normetia.live.homenav.view.AddTagActivity;
import com.normetia.live.homenav.view.AndroidSinPhotoFragment;
import com.normetia.live.homenav.view.ChildHomeActivity;
import com.normetia.live.homenav.view.GZTVHomeActivity;
import com.normetia.live.homenav.view.SinGuessingFragment;
import com.normetia.live.homenav.view.SinLiveFragment;
import com.normetia.live.news.view.NewsDetailsActivity;
import com.normetia.live.news.view.NewsFragment;
import com.normetia.live.news.view.NewsPictureActivity;
import com.normetia.live.news.view.NewsSubjectActivity;
import com.normetia.live.utils.ImgLoader;
import com.normetia.live.utils.SDCManager;
import com.normetia.live.weiget.XScrollView;

import io.vov.vitamio.widget.LiveVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The news home of the station builds (GZTVHomeActivity): tabs, news lists, side bar, saved news. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {

	@Before
	public void setUp() throws Exception {
		Env.server(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		for (String key : new String[] { "tagItem", "programLanmuId" }) {
			ContextData.instanceContextData(RuntimeEnvironment.getApplication()).addBusinessData(key, null);
		}
	}

	/** Opens the news home and waits for its tabs and the current tab's first page. */
	private static ActivityController<GZTVHomeActivity> openHome() throws Exception {
		ActivityController<GZTVHomeActivity> controller = Robolectric.buildActivity(GZTVHomeActivity.class);
		// Android applies the manifest's screenOrientation; Robolectric leaves it unspecified
		controller.get().setRequestedOrientation(controller.get().getPackageManager()
				.getActivityInfo(controller.get().getComponentName(), 0).screenOrientation);
		final GZTVHomeActivity home = controller.setup().get();
		// The conditions are evaluated left to right and stop at the first false one. current() is
		// therefore only called once the pager has an adapter, and list() only once the fragment
		// has a view; otherwise these calls would hit null.
		Env.waitFor(() -> pager(home).getAdapter() != null && current(home).getView() != null
				&& list(current(home)).getAdapter() != null);
		return controller;
	}

	private static ViewPager pager(Activity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	private static List<String> tabs(Activity activity) {
		PagerAdapter adapter = pager(activity).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(adapter.getPageTitle(i).toString());
		}
		return titles;
	}

	private static NewsFragment current(FragmentActivity activity) {
		ViewPager pager = pager(activity);
		// The adapter's instantiateItem is asked for the item at the current position. The cast
		// assumes that every tab page of the home is a NewsFragment.
		return (NewsFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
	}

	private static ListView list(NewsFragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.content_list);
	}

	private static ViewPager banner(NewsFragment fragment) {
		return (ViewPager) fragment.getView().findViewById(R.id.viewpager);
	}

	/** Starts the activity the screen opened, as Android would. */
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		// The intent is consumed here, so a second follow from the same screen checks the activity
		// started after it.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now and meta state is 0. recycle hands the event back
		// to the pool once it has been dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	// Job: the news home shows the tabs of the server's nav labels (disp 1) under its top bar, the
	// live player area above them, which loads the column's channel by itself and hands its stream to the player.
	@Test
	public void newsHomeShowsServerTabsAndPlayer() throws Exception {
		final GZTVHomeActivity home = openHome().get();
		assertEquals("[要闻, 本地, 娱乐, 体育]", tabs(home).toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.viewpage_linear).getVisibility());
		final LiveVideoView video = (LiveVideoView) home.findViewById(R.id.home_live_video);
		// The private mPath field of the video view is read by reflection. The wait ends once it
		// is no longer null, meaning the column's channel has been loaded into the player area.
		Env.waitFor(() -> ReflectionHelpers.getField(video, "mPath") != null);
		assertTrue(ReflectionHelpers.<String>getField(video, "mPath").contains("mod=live&code=play&cid="));
		String title = ((TextView) home.findViewById(R.id.home_live_title)).getText().toString();
		// Two consecutive spaces are expected in the title. The player title in ProgrammeTest uses
		// the same separator, for example "综合一台  自然探索".
		assertTrue(title, title.contains("  "));
	}

	// Job: a tab's banner of five advances by itself, the list holds the rest; pull down refreshes,
	// scrolling to the end loads the next page; taps open the article, picture set and topic.
	@Test
	public void newsListPagesAndOpensItems() throws Exception {
		GZTVHomeActivity home = openHome().get();
		final NewsFragment tab = current(home);
		final ViewPager banner = banner(tab);
		final ListView list = list(tab);
		assertEquals(5, banner.getAdapter().getCount());
		assertEquals(5, list.getAdapter().getCount());
		// The starting page is remembered so the wait below ends only when the banner has moved by
		// itself, without any touch.
		final int first = banner.getCurrentItem();
		Env.waitFor(() -> banner.getCurrentItem() != first);

		XScrollView scroll = (XScrollView) tab.getView().findViewById(R.id.scroll_view);
		// Scrolling far past the bottom reaches the end of the list. The list then grows from 5 to
		// 9 rows, so the next page adds four.
		scroll.scrollTo(0, 100000);
		Env.waitFor(() -> list.getAdapter().getCount() == 9);

		scroll.scrollTo(0, 0);
		// The pull gesture is a down at y 10, moves at 200, 400, 600 and 800, and an up at 800,
		// which is a 790-pixel drag from the top. The refresh is expected to put the list back to
		// the five rows of the first page.
		touch(scroll, MotionEvent.ACTION_DOWN, 10, 10);
		for (int y = 200; y <= 800; y += 200) {
			touch(scroll, MotionEvent.ACTION_MOVE, 10, y);
		}
		touch(scroll, MotionEvent.ACTION_UP, 10, 800);
		Env.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

		// rows 0 and 1 of 本地 are items 206 (an article) and 207 (a topic)
		list.performItemClick(null, 0, 0);
		// Row 0 is checked only by its id, while row 1 is also checked for the topic screen. After
		// the refresh the rows are again those of the first page.
		assertEquals(206, shadowOf(home).getNextStartedActivity().getIntExtra("id", 0));
		list.performItemClick(null, 1, 0);
		Intent topic = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsSubjectActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(207, topic.getIntExtra("id", 0));
		// Page 4 is the last of the five banner items. The down and up events are only 2 and 1
		// pixels apart, so they form a tap rather than a swipe, and the tap opens banner item 205
		// as a picture set.
		banner.setCurrentItem(4);
		touch(banner, MotionEvent.ACTION_DOWN, 20, 20);
		touch(banner, MotionEvent.ACTION_UP, 22, 21);
		Intent pictures = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsPictureActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(205, pictures.getIntExtra("id", 0));
	}

	// Job: the side bar's grid lists the followed columns; each opens its screen (the news column
	// only closes the bar); the add column's screen changes what is followed and the grid follows.
	@Test
	public void sideBarColumnsOpenTheirScreens() throws Exception {
		ActivityController<GZTVHomeActivity> controller = openHome();
		GZTVHomeActivity home = controller.get();
		home.findViewById(R.id.home_left).performClick();
		GridView grid = (GridView) home.findViewById(R.id.drag_grid);
		// The side bar's grid holds five followed columns. Row 0 is the news column, which only
		// closes the bar, so no activity is started.
		assertEquals(5, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertNull(shadowOf(home).getNextStartedActivity());
		// screens[i] is the fragment class that ChildHomeActivity must host for grid row i. Index
		// 0 is null because the news column opens no screen, and the loop starts at 1.
		Class<?>[] screens = { null, SinLiveFragment.class, AndroidSinPhotoFragment.class,
				SinGuessingFragment.class, TabHotProgramaFragment.class };
		for (int i = 1; i < screens.length; i++) {
			grid.performItemClick(null, i, 0);
			// The child screen must receive the same tag type as the grid item that was tapped,
			// and it is finished before the next row is tried.
			ChildHomeActivity child = follow(home, ChildHomeActivity.class);
			assertEquals(((HomeTagItem) grid.getAdapter().getItem(i)).getTagType(),
					((HomeTagItem) child.getIntent().getSerializableExtra("tagItem")).getTagType());
			assertEquals(screens[i], child.getSupportFragmentManager().findFragmentById(R.id.content).getClass());
			child.finish();
		}
		// the server's add column is not followed, so its screen is opened directly
		HomeTagItem add = new SQLiteDALHomeTagItem(home).getHomeTagItemByID(10, "0");
		ChildHomeActivity addScreen = Robolectric.buildActivity(ChildHomeActivity.class,
				new Intent(home, ChildHomeActivity.class).putExtra("tagItem", add)).setup().get();
		final GridView all = (GridView) addScreen.findViewById(R.id.add_grid);
		// The wait for six tiles is needed because the add screen's grid is filled only after its
		// data arrives.
		Env.waitFor(() -> all.getChildCount() == 6);
		for (int i = 0; i < all.getChildCount(); i++) {
			// contentEquals is used because getText returns a CharSequence. Tapping the 热播 tile
			// stops following that column.
			if ("热播".contentEquals(((TextView) all.getChildAt(i).findViewById(R.id.add_tag_name)).getText())) {
				all.getChildAt(i).performClick();
			}
		}
		addScreen.finish();
		// After the home goes through stop and restart, as it would when coming back from the add
		// screen, its grid must show four columns and none of them may be 热播.
		controller.pause().stop().restart().start().resume();
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertNotEquals("热播", ((HomeTagItem) grid.getAdapter().getItem(i)).getTagName());
		}
	}

	// Job: "+" opens the tag chooser; unticking a column drops its tab, also after the next start
	// has stored the server's nav labels again.
	@Test
	public void plusChoosesTheTabs() throws Exception {
		ActivityController<GZTVHomeActivity> controller = openHome();
		final GZTVHomeActivity home = controller.get();
		home.findViewById(R.id.home_right).performClick();
		AddTagActivity chooser = follow(home, AddTagActivity.class);
		ListView columns = (ListView) chooser.findViewById(R.id.add_tag_list);
		assertEquals(5, columns.getCount());
		// The chooser lists all five columns. Row 4 starts unticked, which matches the four tabs
		// the home shows.
		assertFalse(columns.isItemChecked(4));
		// The row view is built fresh for position 3 and passed with position and id both 3. This
		// unticks 体育, the fourth tab.
		columns.performItemClick(columns.getAdapter().getView(3, null, columns), 3, 3);
		chooser.finish();
		// Pause and resume bring the home back from the chooser. The wait covers the tabs being
		// rebuilt with only three entries.
		controller.pause().resume();
		Env.waitFor(() -> tabs(home).size() == 3);
		assertEquals("[要闻, 本地, 娱乐]", tabs(home).toString());
		// A second home is opened from scratch and fetches the nav labels again. The unticked
		// column must still be missing from its tabs.
		assertEquals("[要闻, 本地, 娱乐]", tabs(openHome().get()).toString());
	}

	// Job: the anchors' photo wall (side bar) flips its tiles to their cover; a tap opens the pager
	// at "1/3", a swipe moves it on, and Download saves the shown picture to storage and says so.
	@Test
	public void anchorPhotosPagerAndDownload() throws Exception {
		// Storage is reported as mounted so that the image loader and SDCManager have somewhere to
		// write pictures.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// each test has new storage but the JVM keeps the loader's memory cache: empty it, so the
		// pictures are stored on this test's card again
		Field cache = ImgLoader.class.getDeclaredField("CACHE");
		cache.setAccessible(true);
		((LruCache<?, ?>) cache.get(null)).evictAll();
		GZTVHomeActivity home = openHome().get();
		home.findViewById(R.id.home_left).performClick();
		((GridView) home.findViewById(R.id.drag_grid)).performItemClick(null, 2, 2);
		ChildHomeActivity wall = follow(home, ChildHomeActivity.class);
		final GridView tiles = (GridView) wall.findViewById(R.id.grid_view);
		// A tile counts as flipped when its details view is visible. The following assertion
		// checks that its name view is then gone.
		Env.waitFor(() -> tiles.getChildCount() == 4
				&& tiles.getChildAt(0).findViewById(R.id.details).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tiles.getChildAt(0).findViewById(R.id.name).getVisibility());

		tiles.performItemClick(tiles.getChildAt(0), 0, 0);
		SinPictureActivity pictures = follow(wall, SinPictureActivity.class);
		TextView counter = (TextView) pictures.findViewById(R.id.img_title);
		// The counter reads position plus one over the count of pictures. Page 0 gives "1/3" and
		// page 1 gives "2/3".
		assertEquals("1/3", counter.getText().toString());
		((ViewPager) pictures.findViewById(R.id.viewpager)).setCurrentItem(1);
		assertEquals("2/3", counter.getText().toString());
		final String shown = ((ResultSinPhoto) pictures.getIntent().getParcelableExtra("mResultSinPhoto"))
				.getImgResults().get(1).getImg();
		// Download is pressed only after SDCManager reports the shown picture as stored. Because
		// the storage is new in each test and the cache was emptied, the download folder is then
		// expected to hold exactly one file.
		Env.waitFor(() -> new SDCManager().isImagesExists(shown));
		pictures.findViewById(R.id.btn_download).performClick();
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new File(new SDCManager().getDownloadPicture()).list().length);
	}

	// Job: an article saved with its star shows under Saved news, opened from the side bar.
	@Test
	public void savedNewsFromSideBar() throws Exception {
		GZTVHomeActivity home = openHome().get();
		// Row 0 of the first tab is article 206. Its star on the details screen saves it, and the
		// saved list must later open the same id.
		list(current(home)).performItemClick(null, 0, 0);
		NewsDetailsActivity article = follow(home, NewsDetailsActivity.class);
		article.findViewById(R.id.top_right).performClick();
		article.finish();
		home.findViewById(R.id.home_left).performClick();
		home.findViewById(R.id.home_collect).performClick();
		CollectFragmentActivity saved = follow(home, CollectFragmentActivity.class);
		ListView rows = (ListView) saved.findViewById(R.id.news_list);
		assertEquals(1, rows.getCount());
		rows.performItemClick(null, 0, 0);
		assertEquals(206, shadowOf(saved).getNextStartedActivity().getIntExtra("id", 0));
	}
}
