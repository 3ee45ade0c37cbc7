/*
 * Robolectric tests start the app from SplashActivity and follow it into the remote control. With
 * Contants.APP_VERSION set to 40 the splash leads straight to ControlActivity, whose Back needs
 * two presses to finish. On a first run the home screen's city and operator choice loads a default
 * remote, and the channel editor's remote test sends that remote's codes to a bonded dongle; a
 * remote made current later on the remote screen takes over. splash() clears the first-run guide
 * when it appears and returns once the splash has started its next screen; chooseOperator depends
 * on that path and returns the device id whose codes have arrived.
 */
package com.normetia.live.remote;

import static com.normetia.live.remote.ControlTest.current;
import static com.normetia.live.remote.ControlTest.text;
import static com.normetia.live.Env.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.normetia.live.Contants;
import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.ControlActivity;
import com.normetia.live.activity.EditChannelActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.SplashActivity;
import com.normetia.live.activity.VerticalTabAreaActivity;
import com.normetia.live.services.business.BusinessRemoteControlData;
import com.normetia.live.utils.DataUtils;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The remote from the app's start: the default remote of a first run, the remote-only build. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The server is started for this application; its handle is not needed here.
		Env.server(app);
	}

	@After
	public void tearDown() throws Exception {
		ControlTest.reset();
		// APP_VERSION is a static field shared by every test in the process, so it goes back to 0
		// after each test.
		Contants.APP_VERSION = 0;
	}

	// Job: the remote-only build opens the remote control from the splash, and Back leaves the app.
	@Test
	public void remoteOnlyBuildOpensTheRemoteAndBackLeaves() throws Exception {
		// Set before splash() builds the activity, so the splash sees it when it chooses its next
		// screen.
		Contants.APP_VERSION = 40;
		ControlActivity control = next(splash(), ControlActivity.class);
		assertEquals("客厅电视机顶盒", text(current(control), R.id.device_name));
		control.onBackPressed();
		// The first Back only shows the press-again prompt and leaves the screen open.
		assertEquals(app.getString(R.string.prompt_click_again), ShadowToast.getTextOfLatestToast());
		control.onBackPressed();
		assertTrue(control.isFinishing());
	}

	// Job: from the channel editor (side menu), a channel's remote test sends its number to the dongle
	// digit by digit, then OK, with the codes of the remote the app stores as current.
	@Test
	public void channelNumberGoesToTheDongleDigitByDigit() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice dongle = ControlTest.bond(adapter, "yaokan").get(0);
		// Operator place 1 in the operator dialog; the returned id is the default remote whose
		// codes are now stored.
		String id = chooseOperator(next(splash(), HomeActivity.class), 1);
		ControlTest.connect(ControlTest.open(1));
		// Called once and its bytes discarded, so the comparison below sees only what the channel
		// test sends.
		ControlTest.sent(dongle);

		Activity channels = Robolectric.buildActivity(EditChannelActivity.class).setup().get();
		ListView list = (ListView) channels.findViewById(android.R.id.list);
		// Rows are built after the list's data loads; the test waits until an adapter exists and
		// at least one row is laid out.
		Env.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		View first = list.getChildAt(0);
		assertEquals("综合一台", text(first, R.id.program_delegate_title_edit_item));
		assertEquals("101", text(first, R.id.program_delegate_num_edit_item));
		first.findViewById(R.id.remote_control_test_item).performClick();
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		BusinessRemoteControlData codes = new BusinessRemoteControlData(app);
		for (String key : new String[] { "1", "0", "1", "ok" }) {
			// For channel 101 the expected bytes are the default remote's codes for 1, 0 and 1,
			// then ok, joined in that order.
			expected.write(ControlTest.bytes(codes.getRemoteControlDataByDeviceIdAndKey(id, key).getRcdValue()));
		}
		assertArrayEquals(expected.toByteArray(), ControlTest.sent(dongle));

		// another remote made current on the remote screen (swiped to, then Back)
		ControlTest.remote(app, "bedroom", "1", "1", "1,1", "0", "2,2", "ok", "3,3");
		ControlActivity control = ControlTest.open(1);
		((ViewPager) control.findViewById(R.id.pager)).setCurrentItem(1);
		ControlTest.idle();
		control.onBackPressed();
		first.findViewById(R.id.remote_control_test_item).performClick();
		// Channel 101 with the bedroom codes gives 1,1 then 2,2 then 1,1 then ok's 3,3, i.e.
		// 1,1,2,2,1,1,3,3.
		assertArrayEquals(ControlTest.bytes("1,1,2,2,1,1,3,3"), ControlTest.sent(dongle));
	}

	/**
	 * From the home of a first run: picks the first city of the first province (深圳市) and that city's
	 * operator at the given place; returns the default remote's id once its codes are in.
	 */
	private String chooseOperator(HomeActivity home, int operator) throws Exception {
		// Read before any choice is made: the default remote keeps this id while its codes are
		// replaced after the operator choice.
		String id = DataUtils.getdeviceId(app);
		VerticalTabAreaActivity area = next(home, VerticalTabAreaActivity.class);
		shadowOf((ListView) area.findViewById(R.id.area_city_list)).performItemClick(1);
		next(area, HomeActivity.class);
		// Both checks are needed: a dialog can exist before it carries the operator list.
		Env.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.provider_dialog_list) != null);
		Dialog operators = ShadowDialog.getLatestDialog();
		shadowOf((ListView) operators.findViewById(R.id.provider_dialog_list)).performItemClick(operator);
		BusinessRemoteControlData codes = new BusinessRemoteControlData(app);
		// An ok code stored for this id marks that the operator's remote codes have arrived.
		Env.waitFor(() -> codes.getRemoteControlDataByDeviceIdAndKey(id, "ok") != null);
		return id;
	}

	/** Starts the app and, on a first run, pages through the guide and taps enter, as a person would. */
	private static Activity splash() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Runs on every poll: while the guide is shown it jumps to the last guide page and taps
		// enter, and the wait ends once the splash has started another activity; when no guide is
		// shown it only waits.
		Env.waitFor(() -> {
			ViewPager guide = (ViewPager) splash.findViewById(R.id.guide_pager);
			if (guide != null && guide.isShown()) {
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				splash.findViewById(R.id.guide_enter).performClick();
			}
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		return splash;
	}
}
