/*
 * Exercises a channel's programme page, an ActivityGroup whose tabs host child activities, and the
 * screens it leads to: schedule, details and episodes, the player, on-demand pages, comments and
 * posting, further reading, the single-column splash, and the remote control and EPG hub from the
 * title bar. chooseCity first runs restore to clear static state, then sets the city and operator
 * and loads the channels on the test thread. restore runs again after every test. Helpers open a
 * page and wait for its tabs, tap a tab, and fetch the shown tab's child activity. Other helpers
 * build page intents from the server's schedule for today, so expected values come from the same
 * data the screens read.
 */
package com.normetia.live.programme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.normetia.live.Contants;
import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.ChannelProgramDetailsActivity;
import com.normetia.live.activity.FurtherReadingActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.LoginActivity;
import com.normetia.live.activity.MediaPlayerActivity;
import com.normetia.live.activity.ProgramCommentEditActivity;
import com.normetia.live.activity.SplashActivity;
import com.normetia.live.activity.TVOChannelProgramDetailsActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.ChannelProgram;
import com.normetia.live.entities.Day;
import com.normetia.live.entities.PgmInfo;
import com.normetia.live.entities.ProgramWeibo;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.http.impl.ChannelProgramServiceImpl;
import com.normetia.live.http.impl.ProgramDetailsServiceImpl;
import com.normetia.live.http.impl.RemoteControlServiceImpl;
import com.normetia.live.http.impl.UserServiceImpl;
import com.normetia.live.kukan.activity.ChannelProgramActivity;
import com.normetia.live.services.android.SendWeiboService;
import com.normetia.live.services.bluetooth.BluetoothControlService;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.utils.ChannelInfoThread;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.OverScrollListView;
import com.normetia.live.weiget.PullToRefreshGridView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The programme page of a channel (综合一台, number 1 at 深圳有线) and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ProgrammeTest {
	private Context context;

	@Before
	public void chooseCity() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// restore runs before Env.server, so static state left by an earlier test is cleared
		// before anything reads it.
		restore();
		Env.server(context);
		// the city and operator a person picked, and their channels as the app loads them
		DataUtils.locationGPS("深圳市", "广东省", 291, 19, context);
		DataUtils.provider(context, "深圳有线");
		// run() is called directly instead of start(), so the channel list is fully loaded on the
		// test thread before the test body begins. The handler posts its messages to the main
		// looper.
		new ChannelInfoThread(context, "深圳有线", 291, new Handler(Looper.getMainLooper())).run();
	}

	@After
	public void restore() {
		// Nulling the singleton field makes the next ContextData lookup build a fresh instance,
		// which drops every business key set during the test.
		ReflectionHelpers.setStaticField(ContextData.class, "instance", null);
		// The single-column test sets these to 30 and 114. Resetting them to 0 keeps the other
		// tests on the normal build.
		Contants.APP_VERSION = 0;
		Contants.LANMU_ID = 0;
		// The title-bar test connects this singleton service, so it is stopped and the remote's
		// device id is cleared, leaving no connection to the next test.
		BluetoothControlService.getInstance().stop();
		ReflectionHelpers.setStaticField(RemoteControlUtil.class, "deviceId", null);
		// The click timestamp is set back to 0, so no time recorded in an earlier test carries
		// into the next one.
		ReflectionHelpers.setStaticField(Utility.class, "lastClickTime", 0L);
	}

	// Job: programme page — from a channel the page opens with its tabs and the channel's title and icon.
	@Test
	public void channelOpensProgrammePage() throws Exception {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Env.waitFor(() -> find(home.getWindow().getDecorView(), "新闻二台") != null);
		View cell = find(home.getWindow().getDecorView(), "新闻二台");
		// The climb starts at the text view showing the channel name and walks up through its
		// parents until it reaches the view that contains that channel's control button.
		while (cell.findViewById(R.id.control_btn) == null) {
			cell = (View) cell.getParent();
		}
		cell.findViewById(R.id.control_btn).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ChannelProgramDetailsActivity.class.getName(), next.getComponent().getClassName());
		Activity page = open(next);
		// Six tab titles are expected for a channel programme page, in this order.
		assertEquals("[Details, Schedule, Comments, Articles, News, My clips]", texts(page.findViewById(android.R.id.tabs), R.id.title).toString());
		assertEquals("新闻二台", text(page, R.id.channel_title));
		assertEquals("2", text(page, R.id.channel_id));
		ImageView icon = (ImageView) page.findViewById(R.id.channel_icon);
		// The placeholder bitmap is kept as a plain Object so that the wait compares identity. The
		// wait ends when the icon view shows any bitmap other than the placeholder.
		Object none = ((BitmapDrawable) page.getResources().getDrawable(R.drawable.kukan_icon)).getBitmap();
		Env.waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap() != none);

		// asked for a tab, the page opens on it once its tabs are made
		Activity onSchedule = open(new Intent(next).putExtra("tab", 1));
		assertEquals("program_list", ((TabHost) onSchedule.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	// Job: programme list — the week bar steps through days, each lists the channel's programmes, the one on air marked;
	// tapping one opens its details.
	@Test
	public void scheduleStepsThroughDaysAndOpensAProgramme() throws Exception {
		Activity page = open(programmeIntent("晚间新闻"));
		tab(page, 1);
		Activity list = child(page);
		ListView shown = (ListView) list.findViewById(R.id.list_channel_program);
		Env.waitFor(() -> shown.getAdapter() != null);
		Calendar day = Calendar.getInstance();
		// The list must show the server's programmes for channel 1 today, in the same order, with
		// exactly one row marked as on air.
		assertEquals(ids(programmes(1, day)), ids(shown));
		assertEquals(1, marked(shown));

		// The test moves one day forward, or one day back when today is Sunday, to pick another
		// day of the week bar. The ids array starts at Sunday and Calendar.SUNDAY is 1, so the
		// index is DAY_OF_WEEK - 1. For example, a Wednesday (4) moves to Thursday (5), and
		// days[4] is the Thursday button.
		day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? -1 : 1);
		int[] days = { R.id.program_list_sunday, R.id.program_list_monday, R.id.program_list_tuesday,
				R.id.program_list_wednesday, R.id.program_list_thursday, R.id.program_list_friday, R.id.program_list_saturday };
		list.findViewById(days[day.get(Calendar.DAY_OF_WEEK) - 1]).performClick();
		List<ChannelProgram> other = programmes(1, day);
		Env.waitFor(() -> ids(other).equals(ids(shown)));
		// No row is marked on a day other than today.
		assertEquals(0, marked(shown));

		// The third row's EPG id must reach the details intent. Opening the details also finishes
		// the schedule's child activity.
		shadowOf(shown).performItemClick(2);
		Intent details = shadowOf(page).getNextStartedActivity();
		assertEquals(other.get(2).getEpgId(), details.getIntExtra("channelProgramEPGId", 0));
		assertEquals(other.get(2).getProgramName(), open(details).getIntent().getStringExtra("channelProgramName"));
		assertTrue(list.isFinishing());
	}

	// Job: programme details tab — description, air time and related programmes; the episodes dialog pages through
	// the episodes with its date bar.
	@Test
	public void detailsShowDescriptionRelatedAndEpisodes() throws Exception {
		Activity details = child(open(programmeIntent("自然探索")));
		Env.waitFor(() -> details.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		assertTrue(text(details, R.id.column_details_intro).startsWith("《自然探索》"));
		// The air time must end with " 17:00", the leading space included.
		assertTrue(text(details, R.id.show_playtime).endsWith(" 17:00"));
		assertEquals("[城市记忆]", texts(details.findViewById(R.id.horizontal_linear_layout), R.id.related_text).toString());

		details.findViewById(R.id.show_back_to_see_linear_layout).performClick();
		Dialog episodes = ShadowDialog.getLatestDialog();
		View loading = episodes.findViewById(R.id.loading_layout);
		Env.waitFor(() -> loading.getVisibility() == View.GONE);
		// The episodes dialog opens on the month of yesterday. Its title is the "yyyy-MM" prefix
		// of the ISO date, and its first episode is yesterday, shown with a leading space.
		LocalDate last = LocalDate.now().minusDays(1);
		assertEquals(last.toString().substring(0, 7), ((TextView) episodes.findViewById(R.id.date_title)).getText());
		assertEquals(" " + last, texts(episodes.getWindow().getDecorView(), R.id.episode).get(0));
		episodes.findViewById(R.id.date_left).performClick();
		Env.waitFor(() -> loading.getVisibility() == View.GONE);
		// date_left steps back one month. The first episode is then the last day of the previous
		// month, found as the first of yesterday's month minus one day.
		last = last.withDayOfMonth(1).minusDays(1);
		assertEquals(last.toString().substring(0, 7), ((TextView) episodes.findViewById(R.id.date_title)).getText());
		assertEquals(" " + last, texts(episodes.getWindow().getDecorView(), R.id.episode).get(0));
		episodes.dismiss();

		// back on the page, it loads again and shows each section once
		ViewGroup sections = (ViewGroup) details.findViewById(R.id.horizontal_linear_layout);
		int count = sections.getChildCount();
		View shown = sections.getChildAt(1);
		Instrumentation host = InstrumentationRegistry.getInstrumentation();
		host.callActivityOnStop(details);
		host.callActivityOnRestart(details);
		host.callActivityOnStart(details);
		Env.waitFor(() -> sections.getChildAt(1) != shown);
		assertEquals(count, sections.getChildCount());
	}

	// Job: play — a live programme opens the player with its stream; an on-demand one resolves its play URL through
	// the server and opens the player.
	@Test
	public void playsLiveAndOnDemand() throws Exception {
		Activity details = child(open(programmeIntent("自然探索")));
		Env.waitFor(() -> details.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		// The transmit button plays the live programme. The player's status must end with the live
		// URL for cid 1, and its title joins channel and programme with two spaces.
		details.findViewById(R.id.transmit).performClick();
		Activity player = player(details);
		assertTrue(text(player, R.id.media_player_status).endsWith("/index.php?mod=live&code=play&cid=1"));
		assertEquals("综合一台  自然探索", text(player, R.id.media_player_title));

		details.findViewById(R.id.show_back_to_see_linear_layout).performClick();
		Dialog episodes = ShadowDialog.getLatestDialog();
		Env.waitFor(() -> episodes.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		// The episodes sit inside the pull-to-refresh grid. The vid of the first episode forms the
		// on-demand stream URL that the player must receive.
		GridView grid = ((PullToRefreshGridView) episodes.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		PgmInfo episode = (PgmInfo) grid.getAdapter().getItem(0);
		grid.getChildAt(0).performClick();
		player = player(details);
		assertTrue(text(player, R.id.media_player_status).endsWith("/index.php?mod=vod&code=stream&id=" + episode.getVid()));
		assertEquals(1, player.getIntent().getIntExtra("TYPE", -1));
	}

	// Job: on-demand details — from an on-demand programme (a related one), its details, episodes and play.
	@Test
	public void onDemandPageShowsDetailsEpisodesAndPlays() throws Exception {
		Activity details = child(open(programmeIntent("自然探索")));
		Env.waitFor(() -> details.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		((View) find(details.getWindow().getDecorView(), "城市记忆").getParent()).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		Activity show = Robolectric.buildActivity(TVOChannelProgramDetailsActivity.class, intent).setup().get();
		GridView grid = (GridView) show.findViewById(R.id.tvo_episode_grid);
		Env.waitFor(() -> grid.getAdapter() != null);
		assertEquals("城市记忆", text(show, R.id.channel_title));
		// A show that is not a series gives "20" as its episode count, and its first episode is
		// dated yesterday.
		assertEquals("20", text(show, R.id.tvo_ep_count));
		assertEquals(" " + LocalDate.now().minusDays(1), ((TextView) grid.getChildAt(0).findViewById(R.id.episode)).getText());
		show.findViewById(R.id.transmit).performClick();
		assertTrue(text(player(show), R.id.media_player_status).endsWith("/index.php?mod=vod&code=stream&id=506020"));

		// a series: its episodes are numbered
		intent.putExtra("tvoProgramepid", 501).putExtra("tvo_epg_name", "都市情缘");
		Activity series = Robolectric.buildActivity(TVOChannelProgramDetailsActivity.class, intent).setup().get();
		GridView episodes = (GridView) series.findViewById(R.id.tvo_episode_grid);
		Env.waitFor(() -> episodes.getAdapter() != null);
		assertEquals("第30集", text(series, R.id.tvo_ep_count));
		assertEquals("第1集", ((TextView) episodes.getChildAt(0).findViewById(R.id.episode)).getText());
	}

	// Job: on-demand page tabs — its comments tab lists the show's comments, and one posted from the page's comment
	// button shows there; its articles tab lists the show's articles.
	@Test
	public void onDemandPageCommentsAndArticles() throws Exception {
		// The test logs in and stores the token before the show opens, so the comment button goes
		// straight to the editor. While logged out, that button asks for login first.
		DataUtils.suncamOauth(new UserServiceImpl(context).login("demo", "demo123"), context);
		Intent intent = new Intent(context, TVOChannelProgramDetailsActivity.class).putExtra("tvoProgramepid", 503)
				.putExtra("tvo_epg_name", "快乐周末");
		Activity show = Robolectric.buildActivity(TVOChannelProgramDetailsActivity.class, intent).setup().get();
		Env.waitFor(() -> ((GridView) show.findViewById(R.id.tvo_episode_grid)).getAdapter() != null);
		assertEquals("[Details, Comments, Articles]", texts(show.findViewById(android.R.id.tabs), R.id.title).toString());
		tab(show, 1);
		ListView list = (ListView) child(show).findViewById(R.id.pull_refresh_list);
		Env.waitFor(() -> !comments(list).isEmpty());

		show.findViewById(R.id.weibo_img).performClick();
		Activity edit = Robolectric.buildActivity(ProgramCommentEditActivity.class, shadowOf(show).getNextStartedActivity())
				.setup().get();
		((TextView) edit.findViewById(R.id.comment_content)).setText("#快乐周末#真热闹");
		edit.findViewById(R.id.comment_edit_publish).performClick();
		// Robolectric records started services without running them. The service is therefore
		// built from the captured intent and given one start command, with flags 0 and start id 1.
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(SendWeiboService.class, send).create().startCommand(0, 1);
		// The posted text must become the first comment in the list.
		Env.waitFor(() -> comments(list).indexOf("#快乐周末#真热闹") == 0);

		tab(show, 2);
		ListView articles = (ListView) child(show).findViewById(R.id.article_list);
		Env.waitFor(() -> articles.getAdapter() != null);
		assertEquals(1, articles.getAdapter().getCount());
	}

	// Job: single-column build (APP_VERSION 30, as Utility.LoadConfigPars sets it) — the splash fetches the column and
	// opens its programme page; offline, the first start's guide passes and the splash stays with its message.
	@Test
	public void singleColumnSplashOpensItsProgrammePage() throws Exception {
		Contants.APP_VERSION = 30;
		Contants.LANMU_ID = 114;
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Both mobile and Wi-Fi are marked as disconnected, so the splash sees no network at all.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			net.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
					true, NetworkInfo.State.DISCONNECTED));
		}
		Activity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Env.waitFor(() -> first.findViewById(R.id.guide_pager) != null);
		ViewPager guide = (ViewPager) first.findViewById(R.id.guide_pager);
		// The guide's last page is shown before tapping enter. Idling the main looper lets the
		// offline toast appear.
		guide.setCurrentItem(guide.getAdapter().getCount() - 1);
		first.findViewById(R.id.guide_enter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无法获取数据，请先连接网络", ShadowToast.getTextOfLatestToast());
		// While offline, the splash opens nothing and keeps showing its message.
		assertNull(shadowOf(first).getNextStartedActivity());
		net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// Wi-Fi is back and the guide has been passed once, so this second splash goes on to fetch
		// the column. peek waits for the intent without consuming it, and getNext then takes it.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Env.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(ChannelProgramDetailsActivity.class.getName(), intent.getComponent().getClassName());
		Activity page = open(intent);
		assertEquals("自然探索", text(page, R.id.channel_title));
		assertEquals("[Details, Schedule, Comments, Articles, News, My clips]", texts(page.findViewById(android.R.id.tabs), R.id.title).toString());
		// In the single-column build, the page shows its home menu and hides the remote control
		// button.
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_home_menu).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.programdetails_control).getVisibility());
	}

	/** The player the last tap opened. */
	private static Activity player(Activity from) throws Exception {
		// peekNextStartedActivity polls without removing the intent, so the intent can then be
		// taken and checked.
		Env.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
	}

	// Job: comments tab — the programme's comments newest first; pull to refresh reloads, scrolling to the end loads
	// the next page.
	@Test
	public void commentsPageAndRefresh() throws Exception {
		Intent intent = programmeIntent("天气预报");
		String pid = "" + intent.getIntExtra("channelProgramId", 0);
		ProgramDetailsServiceImpl viewers = new ProgramDetailsServiceImpl(context);
		// Twelve comments, 第1条 to 第12条, are posted through the service before the page opens, as
		// if written by other viewers.
		for (int n = 1; n <= 12; n++) {
			viewers.sendProgramComment(pid, "118", "", "第" + n + "条");
		}
		Activity page = open(intent);
		tab(page, 2);
		OverScrollListView list = (OverScrollListView) child(page).findViewById(R.id.pull_refresh_list);
		// The first page holds ten comments, newest first: 第12条 down to 第3条.
		Env.waitFor(() -> comments(list).size() == 10);
		assertEquals("第12条", comments(list).get(0));
		assertEquals("第3条", comments(list).get(9));

		// Selecting the row just above the footer reaches the end of the list and loads the next
		// page. That page adds the last two comments, for twelve in total.
		list.setSelection(list.getCount() - 2); // the last comment, above the load-more footer
		Env.waitFor(() -> comments(list).size() == 12);
		assertEquals("第1条", comments(list).get(11));
		// A further load at the end finds no more comments. The footer is then removed and the tab
		// must stay on program_weibo.
		list.setSelection(list.getCount() - 2); // past the last page: loading more stops, the tab stays
		Env.waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals("program_weibo", ((TabHost) page.findViewById(android.R.id.tabhost)).getCurrentTabTag());

		// A thirteenth comment is posted, the list is scrolled to the top, and queued work is
		// drained before the pull.
		viewers.sendProgramComment(pid, "118", "", "第13条");
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(list);
		Env.waitFor(() -> comments(list).size() >= 10 && "第13条".equals(comments(list).get(0)));
		// Row i must read 13 - i, so the refresh replaced the list, newest first, without
		// repeating any comment.
		for (int i = 0; i < comments(list).size(); i++) {
			assertEquals("第" + (13 - i) + "条", comments(list).get(i));
		}
	}

	/** Taps the yes button of the dialog shown. */
	private static void confirm() {
		// Idling after the click lets the work posted by the button's handler run before the test
		// continues.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The comments the list shows, top first. */
	private static List<String> comments(ListView list) {
		// A list with header or footer views wraps its adapter. Unwrapping it makes the indexes
		// count only comment rows.
		ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((ProgramWeibo) adapter.getItem(i)).getTopicContent());
		}
		return out;
	}

	/** A finger pulls the list down from its top and lets go. */
	private static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves run from y 60 to 1000 in steps of 50, each stamped y milliseconds after the down
		// event. The up comes at t + 1100 at y 1000, which is a 990-pixel downward drag.
		for (int y = 60; y <= 1000; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	// Job: post a comment — the comment button asks for login when logged out; once logged in, the text and a picked
	// photo are sent and the list reloads showing it; Sina or Tencent sync report the account is not bound; an empty
	// text is refused.
	@Test
	public void postsCommentWithPhotoAfterLogin() throws Exception {
		Activity page = open(programmeIntent("晚间新闻"));
		tab(page, 2);
		Activity weibo = child(page);
		OverScrollListView list = (OverScrollListView) weibo.findViewById(R.id.pull_refresh_list);
		Env.waitFor(() -> !comments(list).isEmpty());
		// While logged out, the comment button shows a dialog. Confirming it starts the login
		// screen, which is read from the page rather than from the tab's child activity.
		weibo.findViewById(R.id.weiboimg).performClick();
		confirm();
		Intent login = shadowOf(page).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Activity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((TextView) signIn.findViewById(R.id.login_username)).setText("demo");
		shadowOf(signIn).setCurrentFocus(signIn.findViewById(R.id.login_password)); // the field a person typed in
		((TextView) signIn.findViewById(R.id.login_password)).setText("demo123");
		signIn.findViewById(R.id.login).performClick();
		// Login is done once the login screen is finishing, and the comment button then opens the
		// editor directly.
		Env.waitFor(() -> signIn.isFinishing());

		weibo.findViewById(R.id.weiboimg).performClick();
		Intent editor = shadowOf(page).getNextStartedActivity();
		Activity edit = Robolectric.buildActivity(ProgramCommentEditActivity.class, editor).setup().get();
		TextView text = (TextView) edit.findViewById(R.id.comment_content);
		// The editor starts with the programme name as a hashtag. Clearing it and confirming
		// leaves an empty text, which publish refuses with a toast while the editor stays open.
		assertEquals("#晚间新闻#", text.getText().toString());
		edit.findViewById(R.id.program_comment_clear).performClick();
		confirm();
		edit.findViewById(R.id.comment_edit_publish).performClick();
		assertEquals(edit.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		CheckBox sina = (CheckBox) edit.findViewById(R.id.comment_sync_sina);
		CheckBox tencent = (CheckBox) edit.findViewById(R.id.comment_sync_tencent);
		sina.performClick();
		tencent.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Both sync boxes end up unticked after the looper runs, because neither account is bound.
		assertFalse(sina.isChecked());
		assertFalse(tencent.isChecked());

		text.setText("#晚间新闻#讲得清楚");
		edit.findViewById(R.id.select_pic).performClick();
		File big = new File(context.getCacheDir(), "big.png");
		Files.copy(new File("stubs/server/data/img/pic1.png").toPath(), big.toPath());
		// Four MiB of zero bytes are appended to a real PNG. The picture is then refused with the
		// comment_image_greater toast, and the editor stays open.
		Files.write(big.toPath(), new byte[4 * 1024 * 1024], StandardOpenOption.APPEND);
		// receiveResult answers the picker intent that select_pic started, returning RESULT_OK and
		// the file's URI as a picker would.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(big)));
		edit.findViewById(R.id.comment_edit_publish).performClick();
		assertEquals(edit.getString(R.string.comment_image_greater), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		edit.findViewById(R.id.select_pic).performClick();
		File photo = new File(context.getCacheDir(), "photo.png");
		Files.copy(new File("stubs/server/data/img/pic1.png").toPath(), photo.toPath());
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		edit.findViewById(R.id.comment_edit_publish).performClick();
		// An accepted post finishes the editor and starts the send service, which the test then
		// runs by hand.
		assertTrue(edit.isFinishing());
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(SendWeiboService.class, send).create().startCommand(0, 1);
		Env.waitFor(() -> comments(list).indexOf("#晚间新闻#讲得清楚") == 0);
		// The first comment row comes after the list's header views. Its user and uploaded
		// thumbnail path show that the post came from the logged-in account together with its
		// photo.
		ProgramWeibo mine = (ProgramWeibo) list.getItemAtPosition(list.getHeaderViewsCount());
		assertEquals("演示用户", mine.getUserName());
		assertTrue(mine.getThumbnailPic().contains("/upload/c"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
	}

	// Job: further reading — the programme's articles list; tapping one shows the article.
	@Test
	public void articlesListOpensArticle() throws Exception {
		Activity page = open(programmeIntent("晚间新闻"));
		tab(page, 3);
		ListView articles = (ListView) child(page).findViewById(R.id.article_list);
		Env.waitFor(() -> articles.getAdapter() != null);
		assertEquals(2, articles.getAdapter().getCount());
		// The adapter's items are the article titles as Strings. The opened article must show the
		// same title.
		String title = (String) articles.getAdapter().getItem(0);
		shadowOf(articles).performItemClick(0);
		Intent intent = shadowOf(page).getNextStartedActivity();
		Activity article = Robolectric.buildActivity(FurtherReadingActivity.class, intent).setup().get();
		Env.waitFor(() -> article.findViewById(R.id.content_linearLayout).getVisibility() == View.VISIBLE);
		assertEquals(title, text(article, R.id.tvtitle));
		assertTrue(text(article, R.id.tvcontent).contains("本文由栏目组整理"));
	}

	// Job: title bar — tapping the title sends the channel number through the remote (digits, then OK, to the dongle)
	// and records the channel as recent; the EPG button opens the channel hub with its three pages.
	@Test
	public void titleSendsNumberAndEpgOpensHub() throws Exception {
		// the operator's set-top box remote, as the app downloads it, and the paired dongle
		RemoteControl stb = new RemoteControlServiceImpl(context)
				.getListRemoteControlByAreaIdProviderTypeDefault("291", "深圳有线", "1", "1", "0").get(0);
		// The local tables are created and the downloaded set-top box remote is written into the
		// local remote store, so the page has codes to send.
		Utility.createDBTable(context);
		RemoteControlUtil.updateLocalRCByServerRC(Utility.initData(null, context), stb, context);
		// The shadow adapter is enabled and reports one bonded device with a name, which is the
		// dongle the page connects to.
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(true);
		BluetoothDevice dongle = bluetooth.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(dongle).setName("yaokan");
		shadowOf(bluetooth).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(dongle)));

		Activity page = open(programmeIntent(11, "星河卫视", "午间新闻"));
		// Channel 11 shows 5 as its number, so the digit code sent must be the remote's code for
		// "5".
		assertEquals("5", text(page, R.id.channel_id));
		// The long press on the control button starts the connection. The title tap is made only
		// after the service state reaches 3.
		page.findViewById(R.id.programdetails_control).performLongClick();
		Env.waitFor(() -> BluetoothControlService.getInstance().getState() == 3);
		page.findViewById(R.id.rl_home_title).performClick();
		InputStream sent = shadowOf(dongle.createRfcommSocketToServiceRecord(null)).getOutputStreamSink();
		// The expected bytes are the remote's code for "5" followed by its code for "ok", each
		// converted by str2Byte and joined. They are compared with everything written to the
		// dongle's socket.
		byte[] expected = concat(Utility.str2Byte(stb.getRcDatas().get("5")), Utility.str2Byte(stb.getRcDatas().get("ok")));
		byte[] got = new byte[sent.available()];
		sent.read(got);
		assertEquals(Arrays.toString(expected), Arrays.toString(got));
		// The channel must now be first in the list queried with arguments 1 and 0, which records
		// it as recent.
		assertEquals(11, new ChannelInfoBusinessManageImpl(context).getChannelInfosByAreaIdAndCustomType(1, 0).get(0).getId());

		page.findViewById(R.id.home_right_epg).performClick();
		Intent hubIntent = shadowOf(page).getNextStartedActivity();
		assertEquals(ChannelProgramActivity.class.getName(), hubIntent.getComponent().getClassName());
		ChannelProgramActivity hub = Robolectric.buildActivity(ChannelProgramActivity.class, hubIntent).setup().get();
		ViewPager pages = (ViewPager) hub.findViewById(R.id.pager);
		// The hub has three pages and opens on 节目单. Its list must equal the server's schedule for
		// channel 11 today.
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals("节目单", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
		ListView epg = (ListView) hub.findViewById(R.id.list_channel_program);
		Env.waitFor(() -> epg.getAdapter() != null);
		assertEquals(ids(programmes(11, Calendar.getInstance())), ids(epg));
	}

	/** The programmes of the channel on that day, as the server lists them. */
	private List<ChannelProgram> programmes(int channel, Calendar day) throws Exception {
		// The day is formatted as yyyy-MM-dd and the channel number is passed as a string, as the
		// service expects.
		return new ChannelProgramServiceImpl(context).getListChannelProgramsByDateTime("" + channel,
				new Day(day.getTime()).format("yyyy-MM-dd"));
	}

	private static List<Integer> ids(List<ChannelProgram> programmes) {
		List<Integer> out = new ArrayList<Integer>();
		for (ChannelProgram p : programmes) {
			out.add(p.getEpgId());
		}
		return out;
	}

	private static List<Integer> ids(ListView list) {
		List<ChannelProgram> out = new ArrayList<ChannelProgram>();
		// Each adapter item is cast to ChannelProgram, so the list's adapter must hold those
		// objects directly.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add((ChannelProgram) list.getAdapter().getItem(i));
		}
		return ids(out);
	}

	/** How many rows of the list show the on-air mark. */
	private static int marked(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with getView(i, null, list), so rows scrolled out of view
			// are counted too.
			if (list.getAdapter().getView(i, null, list).findViewById(R.id.program_list_live).getVisibility() == View.VISIBLE) {
				n++;
			}
		}
		return n;
	}

	/** Today's programme of channel 1 with this name, in the extras a channel cell gives its programme page. */
	private Intent programmeIntent(String name) throws Exception {
		return programmeIntent(1, "综合一台", name);
	}

	private Intent programmeIntent(int channel, String channelName, String name) throws Exception {
		// The first programme of today with this name is used. If none exists, the AssertionError
		// names it.
		for (ChannelProgram p : programmes(channel, Calendar.getInstance())) {
			if (name.equals(p.getProgramName())) {
				return new Intent(context, ChannelProgramDetailsActivity.class).putExtra("channelId", channel)
						.putExtra("channelName", channelName).putExtra("channelProgramId", p.getId())
						.putExtra("channelProgramEPGId", p.getEpgId()).putExtra("channelProgramName", name)
						.putExtra("channelProgramTime", p.getProgramPlayTime());
			}
		}
		throw new AssertionError("no " + name + " today");
	}

	/** Starts the programme page and waits for its tabs. */
	private static Activity open(Intent intent) throws Exception {
		Activity page = Robolectric.buildActivity(ChannelProgramDetailsActivity.class, intent).setup().get();
		TabWidget tabs = (TabWidget) page.findViewById(android.R.id.tabs);
		// The tabs are added after setup returns, so callers wait until the widget holds at least
		// one.
		Env.waitFor(() -> tabs.getTabCount() > 0);
		return page;
	}

	/** Taps the tab at this position. */
	private static void tab(Activity page, int index) {
		((TabWidget) page.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
	}

	/** The activity of the tab shown. */
	private static Activity child(Activity page) {
		TabHost host = (TabHost) page.findViewById(android.R.id.tabhost);
		// The LocalActivityManager keys child activities by tab tag, so the current tag gives the
		// activity of the tab that is shown.
		return ((android.app.ActivityGroup) page).getLocalActivityManager().getActivity(host.getCurrentTabTag());
	}

	private static byte[] concat(byte[] a, byte[] b) {
		// copyOf pads the result to the combined length. arraycopy then writes b into the tail,
		// after a's bytes.
		byte[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<String>();
		// The root is added before its children, so the texts come out in depth-first order of the
		// view tree.
		if (root.getId() == id && root instanceof TextView) {
			out.add(((TextView) root).getText().toString());
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
		}
		return out;
	}

	private static View find(View root, String text) {
		// The search goes depth first and returns the first text view whose text matches exactly,
		// or null if none does.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
