/*
 * Robolectric tests drive the remote-control screens end to end against a local guide server:
 * adding a remote from the server library, renaming and then deleting one, and uploading a
 * remote's codes as an admin user. Each test stores a remote's id as the current device, opens
 * ControlActivity, and reaches EditDeviceActivity and NewRemoteControlActivity by tapping through
 * them. setUp and tearDown clear the process-wide ContextData holder by reflection, so each test's
 * login state is read through the current test application. The package-visible helpers choose and
 * start let other tests in the package reuse the same taps, and position finds a list row by its
 * shown name.
 */
package com.normetia.live.remote;

import static com.normetia.live.Env.next;
import static com.normetia.live.remote.ControlTest.bond;
import static com.normetia.live.remote.ControlTest.click;
import static com.normetia.live.remote.ControlTest.connect;
import static com.normetia.live.remote.ControlTest.current;
import static com.normetia.live.remote.ControlTest.idle;
import static com.normetia.live.remote.ControlTest.open;
import static com.normetia.live.remote.ControlTest.remote;
import static com.normetia.live.remote.ControlTest.sent;
import static com.normetia.live.remote.ControlTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.ControlActivity;
import com.normetia.live.activity.EditDeviceActivity;
import com.normetia.live.activity.NewRemoteControlActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.http.impl.UserServiceImpl;
import com.normetia.live.utils.DataUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import guideserver.GuideServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Managing remotes (✎ on a remote page) and uploading a remote's codes. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {
	/**
	 * The Robolectric application of the running test; the remote stores, stored device id and
	 * login state are all read through it.
	 */
	private Context app;
	private BluetoothAdapter adapter;

	/**
	 * Kept so the upload test can query, over HTTP on this server's port, what the server stored.
	 */
	private GuideServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = Env.server(app);
		// Cleared after the server is set up for this application, so the first ContextData access
		// in the test binds to app rather than to an earlier test's application.
		forgetContextData();
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Switched on before any test bonds a dongle through this adapter.
		shadowOf(adapter).setEnabled(true);
	}

	@After
	public void tearDown() throws Exception {
		ControlTest.reset();
		// Cleared again so a login made here, such as the remoteadmin one, does not carry over
		// into later tests in the same JVM.
		forgetContextData();
	}

	/** The login state is read through this process-wide holder: let it take this test's application. */
	private static void forgetContextData() throws Exception {
		// The static field named instance is reached by reflection; set(null, null) passes no
		// receiver, which is allowed for a static field, and stores null.
		Field holder = ContextData.class.getDeclaredField("instance");
		holder.setAccessible(true);
		holder.set(null, null);
	}

	// Job: add a remote: device type, brand and model from the server, test-fire, save with its codes; the
	// remote pages rebuild with it. An air conditioner's frames are its template and one checksum.
	@Test
	public void addARemoteFromTheServerLibrary() throws Exception {
		// The first bonded device is the dongle whose received bytes the test reads back with
		// sent.
		BluetoothDevice dongle = bond(adapter, "yaokan").get(0);
		// Storing this remote's id as the current device makes the control screen open on the
		// living room remote.
		DataUtils.stroedeviceId(remote(app, "living room", "1").getRcId(), app);
		ControlActivity control = open(1);
		// Connected before test-firing, so the test key's code reaches the dongle.
		connect(control);
		EditDeviceActivity edit = start(control, R.id.edit_control, EditDeviceActivity.class);
		assertEquals("living room", text(edit.getWindow().getDecorView(), R.id.device_name));
		// Only one remote exists at this point, and the delete row stays hidden.
		assertEquals(View.GONE, edit.findViewById(R.id.delete_layout).getVisibility());
		edit.findViewById(R.id.create_device).performClick();
		NewRemoteControlActivity add = next(edit, NewRemoteControlActivity.class);

		// Type 1 is a place in the type popup's list; brand and model are matched by their shown
		// names.
		choose(add, 1, "华星 Huaxing", "华星电视遥控器 1型");
		add.findViewById(R.id.rc_test).performClick();
		// Kept so the saved remote's volume key can be compared with it later; equal bytes show
		// that saving kept the codes that were test-fired.
		byte[] volumeUp = sent(dongle);
		assertTrue(volumeUp.length > 0);
		add.findViewById(R.id.rc_save).performClick();
		Env.waitFor(add::isFinishing);
		idle();

		ViewPager pager = (ViewPager) control.findViewById(R.id.pager);
		// Two pages: the original living room remote plus the one just saved, which becomes the
		// current page.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("华星电视遥控器 1型", text(current(control), R.id.device_name));
		click(control, R.id.volume_add_btn);
		assertArrayEquals(volumeUp, sent(dongle));

		edit = start(control, R.id.edit_control, EditDeviceActivity.class);
		edit.findViewById(R.id.create_device).performClick();
		add = next(edit, NewRemoteControlActivity.class);
		// Type place 6 with an air conditioner model; this remote is saved without test-firing.
		choose(add, 6, "冰川 Bingchuan", "冰川空调遥控器 1型");
		add.findViewById(R.id.rc_save).performClick();
		Env.waitFor(add::isFinishing);
		idle();
		assertEquals("冰川空调遥控器 1型", text(current(control), R.id.device_name));
		click(control, R.id.power_btn);
		ControlTest.assertAirFrame(sent(dongle), 12, 26, 1, 1);
	}

	// Job: rename a remote (Edit keeps its type: brand, model, new name), then delete one (not the last);
	// the remote pages rebuild each time.
	@Test
	public void renameThenDeleteARemote() throws Exception {
		// Two remotes are made so deleting one is allowed and a page still remains afterwards.
		DataUtils.stroedeviceId(remote(app, "living room", "1").getRcId(), app);
		remote(app, "bedroom", "2");
		ControlActivity control = open(1);
		EditDeviceActivity edit = start(control, R.id.edit_control, EditDeviceActivity.class);
		edit.findViewById(R.id.update_device).performClick();
		NewRemoteControlActivity update = next(edit, NewRemoteControlActivity.class);
		EditText name = (EditText) update.findViewById(R.id.rc_name);
		assertEquals("living room", name.getText().toString());
		// Type -1 keeps the remote's type and only brand and model change.
		choose(update, -1, "华星 Huaxing", "华星机顶盒遥控器 1型");
		name.setText("lounge");
		update.findViewById(R.id.rc_save).performClick();
		Env.waitFor(update::isFinishing);
		idle();
		ViewPager pager = (ViewPager) control.findViewById(R.id.pager);
		// Still two pages, so saving an update replaced the remote instead of adding one.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("lounge", text(current(control), R.id.device_name));

		edit = start(control, R.id.edit_control, EditDeviceActivity.class);
		assertEquals("lounge", text(edit.getWindow().getDecorView(), R.id.device_name));
		edit.findViewById(R.id.delete_device).performClick();
		// Delete asks for confirmation first; its positive button carries the deletion out.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(app.getString(R.string.app_delete_success), ShadowToast.getTextOfLatestToast());
		// The same pager is read again: its count drops from 2 to 1 and the remaining bedroom
		// remote becomes current.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("bedroom", text(current(control), R.id.device_name));
	}

	// Job: only remoteadmin sees the upload button; uploading stores this remote's codes on the server and
	// the app says so.
	@Test
	public void remoteadminUploadsTheRemotesCodes() throws Exception {
		// The trailing arguments pair a key name with its code string; here one key, ok, with that
		// code.
		RemoteControl rc = remote(app, "living room", "1", "ok", "48,0,16,-17,5,-6");
		DataUtils.stroedeviceId(rc.getRcId(), app);
		// Before any login the upload button is hidden on the remote page.
		assertEquals(View.GONE, current(open(1)).findViewById(R.id.uploading).getVisibility());

		// signed in as the login screen does it (its own job): the app's login call, then the stored user
		UserInfo admin = new UserServiceImpl(app).login("remoteadmin", "admin123");
		admin.setPassword("admin123");
		DataUtils.suncamOauth(admin, app);

		// The control screen is opened again after login, so the page is built with the admin user
		// already stored.
		ControlActivity control = open(1);
		View upload = current(control).findViewById(R.id.uploading);
		assertEquals(View.VISIBLE, upload.getVisibility());
		upload.performClick();
		// Upload runs in the background; the test waits for the success toast before it queries
		// the server.
		Env.waitFor(() -> app.getString(R.string.app_sync_success).equals(ShadowToast.getTextOfLatestToast()));
		// The stored login map's COOKIE_AUTH entry is the uid the server files this user's remotes
		// under.
		String uid = (String) DataUtils.getSuncamOauth(app).get(UserInfo.COOKIE_AUTH);
		JsonObject stored = null;
		// The loop keeps the last entry whose rid equals this remote's id; with no match stored
		// stays null and the assertion below ends with a NullPointerException.
		for (JsonElement remote : JsonParser.parseString(get(server.getPort(), "control&uid=" + uid)).getAsJsonArray()) {
			stored = rc.getRcId().equals(remote.getAsJsonObject().get("rid").getAsString()) ? remote.getAsJsonObject() : stored;
		}
		assertEquals("48,0,16,-17,5,-6", stored.getAsJsonObject("rc_command").get("ok").getAsString());
	}

	private static String get(int port, String call) throws Exception {
		// Builds a query on the local server: call is appended after c=, e.g. control&uid=… asks
		// for a user's remotes.
		URL url = new URL("http://127.0.0.1:" + port + "/mob2012/l.php?m=live&c=" + call);
		try (InputStream in = url.openStream()) {
			// The whole response body is read and decoded as UTF-8 before it is parsed as JSON.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Picks the device type (its place in the list; -1 keeps it), then brand and model by the names shown. */
	static void choose(NewRemoteControlActivity add, int type, String brand, String model) throws Exception {
		// A negative type skips the type popup entirely, leaving the current type selected.
		if (type >= 0) {
			add.findViewById(R.id.rc_type).performClick();
			// The type list lives in a PopupWindow, found as the latest popup shown by the
			// application.
			PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			shadowOf((ListView) types.getContentView().findViewById(R.id.rcdmodel_list)).performItemClick(type);
		}
		ListView brands = (ListView) add.findViewById(R.id.rc_brand_list);
		// Brand and model rows arrive asynchronously from the server, so each click waits until
		// the name is listed and then looks its position up again.
		Env.waitFor(() -> position(brands, brand) >= 0);
		shadowOf(brands).performItemClick(position(brands, brand));
		ListView models = (ListView) add.findViewById(R.id.rc_model_list);
		Env.waitFor(() -> position(models, model) >= 0);
		shadowOf(models).performItemClick(position(models, model));
	}

	/**
	 * Returns the first place whose shown name equals name, or -1 if none does; items are shown as
	 * themselves when they are Strings and by getRcName when they are RemoteControl objects, and
	 * any other item type throws ClassCastException.
	 */
	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			String shown = item instanceof String ? (String) item
					: ((RemoteControl) item).getRcName();
			if (name.equals(shown)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the view on the current remote page and starts the screen it opens. */
	static <T extends Activity> T start(ControlActivity control, int id, Class<T> type) throws Exception {
		// The view is looked up on the current pager page, so the tap acts on the remote being
		// shown; next returns the screen of the requested type that the tap started.
		current(control).findViewById(id).performClick();
		return next(control, type);
	}
}
