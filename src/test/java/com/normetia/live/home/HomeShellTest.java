package com.normetia.live.home;

import static com.normetia.live.home.Home.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TabWidget;

import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.CaptureActivity;
import com.normetia.live.activity.ControlActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.services.bluetooth.BluetoothControlService;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 12 of issue 9: the home shell (bottom tabs, side menu, Back) and the tabs' top bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

	@After
	public void tearDown() {
		BluetoothControlService.getInstance().stop();
	}

	/** Job 4: tabs from home_tab_navigation in a bottom bar; the left icon opens and closes the menu; Back twice leaves. */
	@Test
	public void tabsMenuAndBackTwice() throws Exception {
		HomeActivity home = Home.open();
		TabWidget tabs = home.mTabHost.getTabWidget();
		String[] nav = home.getResources().getStringArray(R.array.home_tab_navigation);
		assertEquals(nav.length, tabs.getTabCount());
		assertEquals(((android.view.View) tabs.getParent()).getHeight(), tabs.getBottom());
		for (int i = 1; i < tabs.getTabCount(); i++) {
			assertTrue(tabs.getChildTabViewAt(i).getLeft() > tabs.getChildTabViewAt(i - 1).getLeft());
		}
		Home.tab(home, home.getString(R.string.hot));
		assertEquals("hot", home.mTabHost.getCurrentTabTag());

		home.findViewById(R.id.home_left_img).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		home.findViewById(R.id.home_left_img).performClick();
		assertFalse(home.getSlidingMenu().isMenuShowing());

		home.onBackPressed();
		assertEquals(home.getString(R.string.prompt_click_again), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/** Job 12: remote button opens the remote; long press connects then disconnects the dongle; a scan goes to BarcodeTools. */
	@Test
	public void topBarRemoteDongleAndScan() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice dongle = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(dongle).setName("yaokan");
		shadowOf(adapter).setBondedDevices(Collections.singleton(dongle));
		final HomeActivity home = Home.open();

		home.findViewById(R.id.home_control).performClick();
		assertTrue(next(home, ControlActivity.class) != null);

		home.findViewById(R.id.home_control).performLongClick();
		Env.waitFor(() -> BluetoothControlService.getInstance().getState() == 3);
		home.findViewById(R.id.home_control).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Env.waitFor(() -> BluetoothControlService.getInstance().getState() == 0);

		home.findViewById(R.id.home_right_img).performClick();
		Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://elsewhere.example/page"));
		assertEquals("不是本平台的二维码", ShadowToast.getTextOfLatestToast());
	}
}
