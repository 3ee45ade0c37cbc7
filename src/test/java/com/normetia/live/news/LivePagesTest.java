/*
 * Drives the news column screen, the push receiver and the live page under Robolectric, and checks
 * that each one hands a channel or stream to the player activity. It also checks that a column
 * with no news leaves its list and banner empty without failing. Every test first points the
 * application at Env.server. openNews puts the column item both in ContextData and in the starting
 * intent. played pops the next started intent and asserts that it targets the player. tearDown
 * clears the shared ContextData keys afterwards.
 */
package com.normetia.live.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.MediaPlayerActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.homenav.entities.HomeTagItem;
import com.normetia.live.homenav.view.LiveFragmentActivity;
import com.normetia.live.news.view.NewsFragmentActivity;
import com.normetia.live.services.MyReceiver;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live video on the news pages and from a push, and a news column without news. */
@RunWith(RobolectricTestRunner.class)
public class LivePagesTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Env.server(app);
	}

	@After
	public void tearDown() {
		// Each key is overwritten with null, so the next test starts without the item or ids that
		// this test left in the shared ContextData.
		for (String key : new String[] { "tagItem", "programLanmuId", "channelId" }) {
			ContextData.instanceContextData(app).addBusinessData(key, null);
		}
	}

	/** The news column screen as the side bar opens it, for the home's news item (column 116). */
	private NewsFragmentActivity openNews(String newsType) {
		// The newsType passed in is a JSON array of tab descriptors (id, name, disp). The first
		// test's array starts with the 直播 entry, and the pager shows that entry as page 0.
		HomeTagItem item = new HomeTagItem(1, "新闻", 1, "116", "", 0, 1, "", "本地新闻");
		item.setNewsType(newsType);
		ContextData.instanceContextData(app).addBusinessData("tagItem", item);
		return Robolectric.buildActivity(NewsFragmentActivity.class,
				new Intent(app, NewsFragmentActivity.class).putExtra("tagItem", item)).setup().get();
	}

	private static Intent played(NewsFragmentActivity news) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// started activity in order. Two taps need two calls to played.
		Intent next = shadowOf(news).getNextStartedActivity();
		assertEquals(MediaPlayerActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	// Job: the player area on top of the news page shows the column's channel and hands it to the
	// player; the 直播 tab lists the channels with a live stream and hands the tapped one's stream on.
	@Test
	public void newsPageLiveGoesToPlayer() throws Exception {
		final NewsFragmentActivity news = openNews(
				"[{\"id\":-1,\"name\":\"直播\",\"disp\":1},{\"id\":1,\"name\":\"要闻\",\"disp\":1}]");
		ViewPager pager = (ViewPager) news.findViewById(R.id.pager);
		assertEquals("直播", pager.getAdapter().getPageTitle(0));
		final TextView title = (TextView) news.findViewById(R.id.home_live_title);
		// The tap is made only after the title has text, because the test compares the channelName
		// handed to the player with the start of that loaded title.
		Env.waitFor(() -> title.getText().length() > 0);
		news.findViewById(R.id.home_live_video).performClick();
		assertTrue(title.getText().toString().startsWith(played(news).getStringExtra("channelName")));

		// The first pager page holds the live channel list. Position 0 taps its first channel,
		// whose stream URL must be an http one.
		final ListView channels = (ListView) pager.getChildAt(0).findViewById(R.id.news_list);
		Env.waitFor(() -> channels.getAdapter() != null && channels.getCount() > 0);
		channels.performItemClick(null, 0, 0);
		assertTrue(played(news).getStringExtra("url").startsWith("http://"));
	}

	// Job: a live push opens the live page, which hands the pushed channel to the player.
	@Test
	public void livePushPlaysItsChannel() throws Exception {
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":7,\"content_id\":\"3\"}");
		// onReceive is called directly with a notification-opened intent whose extra JSON carries
		// push_type 7 and content_id 3. The test then expects the live page to open and to pick
		// 体育三台.
		new MyReceiver().onReceive(app, push);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(LiveFragmentActivity.class.getName(), opened.getComponent().getClassName());
		final LiveFragmentActivity live = Robolectric.buildActivity(LiveFragmentActivity.class, opened).setup().get();
		// A one-element array lets the polling lambda keep the intent it found, because a captured
		// local must be effectively final.
		final Intent[] next = new Intent[1];
		Env.waitFor(() -> (next[0] = shadowOf(live).getNextStartedActivity()) != null);
		assertEquals(MediaPlayerActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("体育三台", next[0].getStringExtra("channelName"));
	}

	// Error path of the news list: a column without news shows an empty tab, and its banner timer keeps
	// running without pages.
	@Test
	public void emptyColumnKeepsRunning() throws Exception {
		NewsFragmentActivity news = openNews("[{\"id\":99,\"name\":\"空\",\"disp\":1}]");
		final ListView list = (ListView) news.findViewById(R.id.content_list);
		final ViewPager banner = (ViewPager) news.findViewById(R.id.viewpager);
		Env.waitFor(() -> banner.getAdapter() != null);
		// idleFor runs every main-looper task due within the next five seconds. Any banner step
		// scheduled in that window therefore runs against an adapter with zero pages, and the test
		// fails if that throws.
		shadowOf(news.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, banner.getAdapter().getCount());
		// The column's content list never receives an adapter when the column has no news.
		assertEquals(null, list.getAdapter());
	}
}
