/*
 * Drives the channel-editing screens end to end under Robolectric, then checks the result both on
 * screen and in the stored channel table, which stored() reads through channels. setUp leaves the
 * app as after a finished first run: tables created, a default remote stored, the city and
 * operator saved, and that operator's eight channels downloaded and saved. Tests open screens
 * through openHome and openMyChannels, which keep the home controller in home so backHome can
 * restart it once a screen has closed itself. Every asynchronous load is awaited with Env.waitFor
 * before the next step. tearDown stops the Bluetooth singleton and clears the static device id so
 * no connection carries into the next test.
 */
package com.normetia.live.edit;

import static com.normetia.live.Env.next;
import static com.normetia.live.Env.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.SuncamApplication;
import com.normetia.live.activity.AddChannelTabActivity;
import com.normetia.live.activity.CreateCustomChannelActivity;
import com.normetia.live.activity.EditActivity;
import com.normetia.live.activity.EditChannelActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.TabEditActivity;
import com.normetia.live.controls.WheelView;
import com.normetia.live.controls.gridview.DraggableGridView;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.http.impl.RemoteControlServiceImpl;
import com.normetia.live.services.bluetooth.BluetoothControlService;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.services.business.ChannelInfoBusiness;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Utility;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelEditTest {
	private Context app;
	/**
	 * Reads and writes the stored channel table; the assertions on stored() read through it, so
	 * they see what the screens saved rather than what they show.
	 */
	private ChannelInfoBusinessManageImpl channels;
	/**
	 * Controller of the latest HomeActivity, set only by openHome; backHome and homeShows need
	 * openHome to have run first.
	 */
	private ActivityController<HomeActivity> home;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Called first, before setUp or any screen issues a request.
		Env.server(app);
		// as after the first run: 深圳市 with 深圳有线, its channels and the default remote stored
		((SuncamApplication) app).isFisrtApplication = false;
		Utility.createDBTable(app);
		// The first remote returned for area "291" and operator 深圳有线 becomes the local remote;
		// get(0) throws if the list comes back empty.
		RemoteControlUtil.updateLocalRCByServerRC(Utility.initData(null, app), new RemoteControlServiceImpl(app)
				.getListRemoteControlByAreaIdProviderTypeDefault("291", "深圳有线", "1", "1", "0").get(0), app);
		// Uses the same area id 291 as the requests above, so the stored area and the saved list
		// agree when a screen later reloads by area.
		DataUtils.locationGPS("深圳市", "广东省", 291, 19, app);
		DataUtils.provider(app, "深圳有线");
		channels = new ChannelInfoBusinessManageImpl(app);
		// The saved list fixes the starting order every test expects: 综合一台 1 through 深圳生活 8.
		channels.updateOrSvae(channels.requestByAreaIdChannelInfo(291, "", "深圳有线"));
	}

	@After
	public void tearDown() {
		// The service is a singleton, so a connection made by connectDongle would otherwise
		// outlive this test.
		BluetoothControlService.getInstance().stop();
		BluetoothControlService.getInstance().setmHandler(null);
		RemoteControlUtil.deviceId = "";
	}

	// Job: edit my channels from the side menu: drag, renumber with the wheel, hide, test on the
	// dongle; leaving saves and the home screen reloads.
	@Test
	public void editMyChannels() throws Exception {
		// Connected before the editor opens, so the test button has a live connection to send on.
		InputStream dongle = connectDongle();
		final ListView list = openMyChannels();
		Activity edit = (Activity) list.getContext();
		// Seeing 东海卫视 at home first makes its later absence prove that hiding it took effect.
		Env.waitFor(() -> homeShows("东海卫视"));

		// long-press 综合一台 (1) and drop it on 体育三台 (3): the first three are numbered anew
		drag(list, 0, 2);
		// Dropping row 0 on row 2 gives the moved channel number 3 and moves the two it passed up
		// to 1 and 2; rows 4 to 8 keep their numbers.
		assertEquals("[新闻二台 1, 体育三台 2, 综合一台 3, 电影四台 4, 星河卫视 5, 东海卫视 6, 深圳都市 7, 深圳生活 8]",
				stored());

		// the wheel on 星河卫视: 10; the rows after it shift by the same 5
		row(list, 4).findViewById(R.id.program_delegate_num_edit_item).performClick();
		// The number cell of row 4 opens the wheel as the newest dialog.
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.wheel)).setCurrentItem(10 - 5);
		wheel.findViewById(R.id.wheel_ok).performClick();
		// The last row reaching 13 is the sign that the shift has reached every later row and been
		// redrawn.
		Env.waitFor(() -> "13".equals(text(row(list, 7), R.id.program_delegate_num_edit_item)));
		assertEquals("[新闻二台 1, 体育三台 2, 综合一台 3, 电影四台 4, 星河卫视 10, 东海卫视 11, 深圳都市 12, 深圳生活 13]",
				stored());

		// hide 东海卫视
		row(list, 5).findViewById(R.id.control_option_item).performClick();

		// "test" on 新闻二台 sends the digit 1 to the dongle
		row(list, 0).findViewById(R.id.remote_control_test_item).performClick();
		// The expected frame is built the same way for digit "1" and the stored device id, so only
		// what reached the socket is checked here.
		byte[] one = Utility.str2Byte(RemoteControlUtil.sendValueData(app, DataUtils.getdeviceId(app), "1"));
		byte[] sent = new byte[one.length];
		// A single read must return the whole frame; a shorter read fails the length check.
		assertEquals(one.length, dongle.read(sent));
		assertArrayEquals(one, sent);

		// Back saves the edits; backHome then waits for the editor to finish before bringing home
		// back.
		edit.findViewById(R.id.back).performClick();
		backHome(edit);
		Env.waitFor(() -> !homeShows("东海卫视"));
		// Only the hidden channel leaves the home screen; 星河卫视, which was renumbered, stays.
		assertTrue(homeShows("星河卫视"));
	}

	// Job: restore the default list: after confirming, the stored area's list comes from the
	// server and replaces the edited one.
	@Test
	public void restoreDefaultChannels() throws Exception {
		ListView list = openMyChannels();
		// Row 5 is hidden and 星河卫视 set to 20 first, so the restore has two kinds of edit to undo.
		row(list, 5).findViewById(R.id.control_option_item).performClick();
		row(list, 4).findViewById(R.id.program_delegate_num_edit_item).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.wheel)).setCurrentItem(20 - 5);
		wheel.findViewById(R.id.wheel_ok).performClick();
		// Restoring starts only once the renumbering is stored, or the restore could race with
		// that save.
		Env.waitFor(() -> stored().contains("星河卫视 20"));

		restore(list);
		assertEquals("[综合一台 1, 新闻二台 2, 体育三台 3, 电影四台 4, 星河卫视 5, 东海卫视 6, 深圳都市 7, 深圳生活 8]",
				stored());
		// The hide toggle on row 5 is off again, so hidden flags are replaced along with numbers.
		assertFalse(((ToggleButton) row(list, 5).findViewById(R.id.control_option_item)).isChecked());
	}

	// Job, offline: with no city stored (a first run without network saves the bundled list under
	// the area "default") the bundled list replaces the edited one.
	@Test
	public void restoreBundledChannelsOffline() throws Exception {
		// The city is saved as "default" with empty operator, as the comment above describes for
		// an offline first run.
		DataUtils.locationGPS("default", "", Integer.MAX_VALUE, Integer.MAX_VALUE, app);
		DataUtils.provider(app, "");
		// Only the first two bundled channels are saved, so restoring to the full bundled count is
		// visible.
		channels.updateOrSvae(channels.getLocalChannelData().subList(0, 2));
		// With no active network the restore takes the bundled list instead of a download.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView list = openMyChannels();
		assertEquals(2, list.getAdapter().getCount());

		restore(list);
		assertEquals(channels.getLocalChannelData().size(), list.getAdapter().getCount());
	}

	// Job, without network but with a city stored: the download is refused with a message.
	@Test
	public void restoreWithoutNetworkSaysSo() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Built directly without home, since only the refusal is checked; the stored city from
		// setUp stays in place.
		final ListView list = (ListView) Robolectric.buildActivity(EditChannelActivity.class).setup().get()
				.findViewById(android.R.id.list);
		// All 8 saved rows must be drawn before the download button is used.
		Env.waitFor(() -> list.getChildCount() == 8);
		((Activity) list.getContext()).findViewById(R.id.dowload_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Env.waitFor(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
	}

	// Job: add channels by category: each category lists its channels marked mine or not;
	// toggling adds or removes; on leaving, the added channels are fetched and shown at home.
	@Test
	public void addChannelsByCategory() throws Exception {
		Activity edit = (Activity) openMyChannels().getContext();
		edit.findViewById(R.id.add_btn).performClick();
		ActivityGroup add = (ActivityGroup) next(edit, AddChannelTabActivity.class);
		final ActivityGroup all = (ActivityGroup) tab(add, "all");
		// Category tabs are added after categories load; more than one tab means they have.
		Env.waitFor(() -> ((TabHost) all.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount() > 1);
		final ListView list = (ListView) tab(all, "2").findViewById(R.id.category_listview);
		Env.waitFor(() -> list.getChildCount() == 4);
		// The marks come from the toggles, so they show which listed channels are already mine
		// before anything changes.
		assertEquals("[星河卫视 mine, 东海卫视 mine, 南岭卫视, 云山卫视]", marks(list));

		toggle(list, "南岭卫视");
		toggle(list, "东海卫视");
		// Toggles change the marks at once; nothing is saved until the add screen is left.
		assertEquals("[星河卫视 mine, 东海卫视, 南岭卫视 mine, 云山卫视]", marks(list));
		// Back is sent as ACTION_UP to the group, which closes the add screen and triggers its
		// save.
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Env.waitFor(() -> add.isFinishing());
		edit.findViewById(R.id.back).performClick();
		backHome(edit);
		// Home must show the added channel and drop the removed one in the same reload.
		Env.waitFor(() -> homeShows("南岭卫视") && !homeShows("东海卫视"));
	}

	// Job: search and add: a keyword lists the matching channels, toggling adds them as by category;
	// an empty keyword is refused.
	@Test
	public void searchAndAddChannels() throws Exception {
		Activity edit = (Activity) openMyChannels().getContext();
		edit.findViewById(R.id.add_btn).performClick();
		ActivityGroup add = (ActivityGroup) next(edit, AddChannelTabActivity.class);
		Activity search = tab(add, "search");
		// Searching with the keyword field empty is refused with a toast and no list.
		search.findViewById(R.id.delete_icon).performClick();
		assertEquals(app.getString(R.string.app_search_condition), ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.search_edit)).setText("卫视");
		search.findViewById(R.id.delete_icon).performClick();
		final ListView list = (ListView) search.findViewById(R.id.search_listView);
		Env.waitFor(() -> list.getChildCount() == 4);
		assertEquals("[星河卫视 mine, 东海卫视 mine, 南岭卫视, 云山卫视]", marks(list));
		toggle(list, "云山卫视");
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Env.waitFor(() -> add.isFinishing());
		// The added channel is appended after the eight existing ones, so it is numbered 9.
		assertTrue(stored().contains("云山卫视 9"));
	}

	// Job: custom channels: create one with a name and a type (saved, and said so), edit it, join it
	// to my channels (on the home page of its type) and leave them again, delete it.
	@Test
	public void customChannels() throws Exception {
		Activity edit = (Activity) openMyChannels().getContext();
		edit.findViewById(R.id.add_btn).performClick();
		Activity custom = tab((ActivityGroup) next(edit, AddChannelTabActivity.class), "customChannel");
		final ListView list = (ListView) custom.findViewById(R.id.channel_custom__lv);

		custom.findViewById(R.id.add_btn).performClick();
		Activity create = next(custom, CreateCustomChannelActivity.class);
		((EditText) create.findViewById(R.id.custom_channel_name)).setText("家庭影院");
		create.findViewById(R.id.custom_channel_type).performClick();
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.rcdmodel_list);
		// populateItems makes the dialog list create its rows so getChildAt can return item 4.
		shadowOf(types).populateItems();
		// Item 4 in the type list is the type shown as Other in the assertion below.
		types.performItemClick(types.getChildAt(4), 4, 4);
		create.findViewById(R.id.ok).performClick();
		assertEquals("自定义频道添加成功", ShadowToast.getTextOfLatestToast());
		// The custom list refreshes once the create screen has saved.
		Env.waitFor(() -> list.getChildCount() == 1);
		assertEquals("家庭影院 Other", text(list.getChildAt(0), R.id.custom_channel_item_name) + " "
				+ text(list.getChildAt(0), R.id.custom_channel_item_type));

		list.getChildAt(0).findViewById(R.id.custom_channel_item_edit).performClick();
		// The edit button reopens the create screen with this channel, so OK updates it rather
		// than adding another.
		create = next(custom, CreateCustomChannelActivity.class);
		((EditText) create.findViewById(R.id.custom_channel_name)).setText("家庭影院二");
		create.findViewById(R.id.ok).performClick();
		Env.waitFor(() -> "家庭影院二".equals(text(list.getChildAt(0), R.id.custom_channel_item_name)));

		list.getChildAt(0).findViewById(R.id.custom_channel_item_join).performClick();
		// Joining appends the custom channel after 深圳生活 as number 9.
		assertTrue(stored().endsWith("深圳生活 8, 家庭影院二 9]"));
		// Joined, it is found among the home channels for type 5 and not those for type 4.
		assertTrue(names(new ChannelInfoBusiness(app).findHomeChannleByAreaIdAndType(5)).contains("家庭影院二"));
		assertFalse(names(new ChannelInfoBusiness(app).findHomeChannleByAreaIdAndType(4)).contains("家庭影院二"));
		// A second press on join takes it out of my channels again.
		list.getChildAt(0).findViewById(R.id.custom_channel_item_join).performClick();
		assertFalse(stored().contains("家庭影院二"));

		list.getChildAt(0).findViewById(R.id.custom_channel_item_delete).performClick();
		// Idling runs the list update after delete before its rows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getChildCount());
		// Deleting removes the custom channel from storage, not only from the list.
		assertTrue(new ChannelInfoBusiness(app).findAllCustomChannel().isEmpty());
	}

	// Job: change city and operator from the side menu: locating finds no fix here; search a city,
	// pick it and an operator; on leaving, that operator's channels are downloaded and shown at home.
	@Test
	public void changeCityAndOperator() throws Exception {
		openHome();
		home.get().findViewById(R.id.provider_edit).performClick();
		ActivityGroup area = (ActivityGroup) next(home.get(), AddChannelTabActivity.class);
		// Home is paused and stopped as it would be once covered by the area screen.
		home.pause().stop();
		Activity select = tab(area, "select");
		select.findViewById(R.id.input_location).performClick();
		// No location fix is available under test, so locating ends with this toast.
		Env.waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) select.findViewById(R.id.search_edit)).setText("杭州");
		select.findViewById(R.id.delete_icon).performClick();
		ListView cities = (ListView) select.findViewById(R.id.search_listView);
		Env.waitFor(() -> cities.getChildCount() == 1);
		cities.getChildAt(0).performClick();
		// Picking a city opens the operator dialog, which may appear only after a load.
		Env.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ListView operators = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.provider_dialog_list);
		shadowOf(operators).populateItems();
		// Item 1 of the operator list is saved as the operator straight away, before leaving.
		operators.performItemClick(operators.getChildAt(1), 1, 1);
		assertEquals("杭州光网", DataUtils.getProvider(app));

		area.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Leaving downloads that operator's channels; backHome brings home back to show them.
		backHome(area);
		Env.waitFor(() -> homeShows("南岭卫视") && !homeShows("星河卫视"));
	}

	// Job: the tag grid editor, started directly (nothing starts it): a drag reorders the channels
	// of a tag; the hide and favourite toggles are kept.
	@Test
	public void editChannelsOfATag() throws Exception {
		DraggableGridView central = centralGrid(Robolectric.buildActivity(EditActivity.class).setup().get());
		assertEquals("[综合一台, 新闻二台, 体育三台, 电影四台]", cells(central));
		View from = central.getChildAt(0), to = central.getChildAt(2);
		long down = SystemClock.uptimeMillis();
		// The press lands on the centre of the first cell and the drop point is the centre of the
		// third, at the same height.
		float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
		float toX = to.getLeft() + to.getWidth() / 2f;
		central.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling 800 ms on the looper lets the long-press timer fire so the grid enters drag mode
		// before any move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		// Two moves then an up finish the drag at the third cell's position.
		for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			central.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, toX, y, 0));
		}
		assertEquals("[新闻二台, 体育三台, 综合一台, 电影四台]", cells(central));
		// The hide toggle of the fourth cell and the favourite toggle of the first are set before
		// reopening.
		central.getChildAt(3).findViewById(R.id.control_option_item).performClick();
		central.getChildAt(0).findViewById(R.id.control_edit_item).performClick();

		// A fresh EditActivity rebuilds from stored data, so the checks below prove the order and
		// toggles were saved.
		central = centralGrid(Robolectric.buildActivity(EditActivity.class).setup().get());
		assertEquals("[新闻二台, 体育三台, 综合一台, 电影四台]", cells(central));
		assertTrue(((ToggleButton) central.getChildAt(3).findViewById(R.id.control_option_item)).isChecked());
		assertTrue(((ToggleButton) central.getChildAt(0).findViewById(R.id.control_edit_item)).isChecked());
		// Only the favourite toggle was pressed on the first cell; its hide toggle stays off.
		assertFalse(((ToggleButton) central.getChildAt(0).findViewById(R.id.control_option_item)).isChecked());
	}

	// Job: the tabbed add screen, started directly (nothing starts it): a category's channels and
	// a search both toggle into my channels, saved on leaving.
	@Test
	public void addChannelsOnTheTabbedScreen() throws Exception {
		TabEditActivity add = Robolectric.buildActivity(TabEditActivity.class).setup().get();
		final ListView central = (ListView) add.findViewById(R.id.category_listview);
		// The category list shows five channels: the four already mine plus 少儿五台.
		Env.waitFor(() -> central.getChildCount() == 5);
		assertEquals("[综合一台 mine, 新闻二台 mine, 体育三台 mine, 电影四台 mine, 少儿五台]", marks(central));
		toggle(central, "少儿五台");

		((RadioButton) add.findViewById(R.id.tab_edit_search)).performClick();
		// The search tab's views exist only after the looper runs the tab switch.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) add.findViewById(R.id.search_edit)).setText("云山");
		add.findViewById(R.id.delete_icon).performClick();
		final ListView found = (ListView) add.findViewById(R.id.search_listView);
		Env.waitFor(() -> found.getChildCount() == 1);
		toggle(found, "云山卫视");

		add.findViewById(R.id.back).performClick();
		Env.waitFor(() -> add.isFinishing());
		// Both additions are appended in the order made: the category pick as 9, the search pick
		// as 10.
		assertTrue(stored().endsWith("深圳生活 8, 少儿五台 9, 云山卫视 10]"));
	}

	/** The grid of the first tag (Central) once it shows its channels. */
	private static DraggableGridView centralGrid(Activity edit) throws Exception {
		// The pager may hold several tag pages; the loop picks the one whose grid shows 综合一台 and
		// has laid out.
		final ViewGroup pager = (ViewGroup) edit.findViewById(R.id.pager);
		// A one-slot array holds the grid found, as the lambda cannot assign to a local variable.
		final DraggableGridView[] grid = new DraggableGridView[1];
		Env.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				grid[0] = (DraggableGridView) pager.getChildAt(i).findViewById(R.id.vgv);
				// A width above zero means layout has run, which the drag coordinates in
				// editChannelsOfATag need.
				if (grid[0].getChildCount() > 0 && shows(grid[0], "综合一台") && grid[0].getChildAt(0).getWidth() > 0) {
					return true;
				}
			}
			return false;
		});
		return grid[0];
	}

	private static String cells(ViewGroup grid) {
		// Names come from each cell's title in child order, which is the order shown.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(text(grid.getChildAt(i), R.id.program_delegate_title_edit_item));
		}
		return names.toString();
	}

	/** A tap on the tab tagged tag of a tab screen: the TabHost starts its activity in the group. */
	private static Activity tab(ActivityGroup group, String tag) {
		((TabHost) group.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		// After the switch, the group's LocalActivityManager holds the tab's activity under the
		// same tag.
		return group.getLocalActivityManager().getActivity(tag);
	}

	/** The rows of an add list: "name", "name mine" when its toggle is on. */
	private static String marks(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only rows drawn as children are read, so off-screen rows are left out.
			View row = list.getChildAt(i);
			rows.add(text(row, R.id.add_channel_name)
					+ (((ToggleButton) row.findViewById(R.id.add_channel_toggle)).isChecked() ? " mine" : ""));
		}
		return rows.toString();
	}

	private static void toggle(ListView list, String name) {
		// Only the first drawn row with that name is toggled; a name not drawn fails the test.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(text(list.getChildAt(i), R.id.add_channel_name))) {
				list.getChildAt(i).findViewById(R.id.add_channel_toggle).performClick();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Defaults, then OK in the confirmation: waits until the list is rebuilt. */
	private void restore(final ListView list) throws Exception {
		Activity edit = (Activity) list.getContext();
		// The adapter is kept to detect the rebuild: a new adapter with rows means the restore
		// finished.
		final ListAdapter before = list.getAdapter();
		edit.findViewById(R.id.dowload_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Env.waitFor(() -> list.getAdapter() != before && list.getChildCount() > 0);
	}

	/** The side menu's channel editor, opened from the home screen once it shows its channels. */
	private ListView openMyChannels() throws Exception {
		openHome();
		home.get().findViewById(R.id.channel_edit).performClick();
		// The editor's list comes from the activity home started; home is then stopped as it would
		// be underneath it.
		final ListView list = (ListView) next(home.get(), EditChannelActivity.class).findViewById(android.R.id.list);
		home.pause().stop();
		// Rows appear only after the editor loads the stored channels.
		Env.waitFor(() -> list.getChildCount() > 0);
		return list;
	}

	private void openHome() throws Exception {
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		// 综合一台 on screen means the home grid has loaded.
		Env.waitFor(() -> homeShows("综合一台"));
	}

	/** The screen has closed itself (its save, if any, done): the home screen comes back. */
	private void backHome(final Activity screen) throws Exception {
		// The screen calls finish itself once its save is done; home is restarted only after that.
		Env.waitFor(() -> screen.isFinishing());
		home.restart().resume();
	}

	private boolean homeShows(String text) {
		// Searches the whole window of the current home activity for the text.
		return shows(home.get().getWindow().getDecorView(), text);
	}

	/** My channels as stored, in number order: "name number". */
	private static List<String> names(List<ChannelInfo> channels) {
		List<String> names = new ArrayList<String>();
		for (ChannelInfo info : channels) {
			names.add(info.getName());
		}
		return names;
	}

	private String stored() {
		List<String> names = new ArrayList<String>();
		for (ChannelInfo info : channels.findEditChannleAll()) {
			// getControl is the number shown in the editor, so each entry reads as name and number
			// in stored order.
			names.add(info.getName() + " " + info.getControl());
		}
		return names.toString();
	}

	/** A long press on the name of row from, moved onto row to and let go. */
	private static void drag(ListView list, int from, int to) {
		// The press starts on the drag handle, at half its width and half its height below the
		// row's top.
		View handle = row(list, from).findViewById(R.id.drag_handle);
		float x = handle.getWidth() / 2f;
		float y = row(list, from).getTop() + handle.getHeight() / 2f;
		// The drop point is the vertical centre of the target row.
		float toY = row(list, to).getTop() + row(list, to).getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding 800 ms on the looper lets the long press start the drag before the move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, x, toY, 0));
		// Idling after the release lets the list save and redraw the new order before stored() is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private InputStream connectDongle() throws Exception {
		// Bluetooth connect permission is granted first so the adapter and device calls are
		// allowed under test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice dongle = adapter.getRemoteDevice("00:11:22:33:44:55");
		// The sink yields every byte the app writes to the dongle's socket; editMyChannels reads
		// the test digit from it.
		InputStream sink = shadowOf(dongle.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
		BluetoothControlService.getInstance().connect(dongle);
		// Returns only once the service reports state 3.
		Env.waitFor(() -> BluetoothControlService.getInstance().getState() == 3);
		return sink;
	}

	private static View row(ListView list, int position) {
		// Child views are indexed from the first visible row, so position minus that index gives
		// the drawn row.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
