/*
 * A Robolectric test follows a first run from SplashActivity through the guide to HomeActivity,
 * then through the province and city picker to the operator dialog. It checks that the default
 * remote is named first for the set-top box and then, once the chosen operator's codes arrive, for
 * that operator. click() selects a list row by its text, matching either the adapter item's string
 * form or the first non-empty text shown in the row, which firstText finds by a depth-first walk
 * of the row's views.
 */
package com.normetia.live.start;

import static com.normetia.live.Env.next;
import static com.normetia.live.Env.shows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.SplashActivity;
import com.normetia.live.activity.VerticalTabAreaActivity;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.services.business.BusinessRemoteControlData;
import com.normetia.live.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	// Job: the start, and the first run on the home screen.
	// Splash, its first-run guide, the home screen with the default set-top-box remote; with no
	// location fix the city picker; the city's operators (two: the operator dialog); the home tabs
	// fill with that operator's channels from the server, and its default remote and codes come in.
	@Test
	public void firstRunReachesHomeWithTheChosenOperatorsChannels() throws Exception {
		Env.server(RuntimeEnvironment.getApplication());
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The guide pager appears asynchronously; once it exists the test jumps to its last page
		// and taps enter.
		Env.waitFor(() -> splash.findViewById(R.id.guide_pager) != null);
		ViewPager guide = (ViewPager) splash.findViewById(R.id.guide_pager);
		guide.setCurrentItem(guide.getAdapter().getCount() - 1);
		splash.findViewById(R.id.guide_enter).performClick();

		Activity home = next(splash, HomeActivity.class);
		final Context app = RuntimeEnvironment.getApplication();
		// The default remote's id is read right after the home screen opens; the same id is
		// checked again after the operator is chosen.
		final String remote = DataUtils.getdeviceId(app);
		assertEquals("客厅电视机顶盒", new BusinessRemoteControl(app).getRemoteControl(remote).getRcName());
		Activity picker = next(home, VerticalTabAreaActivity.class);
		click((ListView) picker.findViewById(R.id.area_province_list), "广东省");
		click((ListView) picker.findViewById(R.id.area_city_list), "深圳市");

		final Activity home2 = next(picker, HomeActivity.class);
		// The dialog must be showing, not merely created, before its list is tapped.
		Env.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog operators = ShadowDialog.getLatestDialog();
		click((ListView) operators.findViewById(R.id.provider_dialog_list), "深圳有线");
		// 星河卫视 is on this operator's lineup only (the other operator of the city lacks it)
		Env.waitFor(() -> shows(home2.getWindow().getDecorView(), "星河卫视"));
		assertEquals("深圳有线", DataUtils.getProvider(app));
		// An ok code stored for the remote marks that the operator's codes have come in; only then
		// is its new name checked.
		Env.waitFor(() -> new BusinessRemoteControlData(app).getRemoteControlDataByDeviceIdAndKey(remote, "ok") != null);
		assertEquals("深圳有线机顶盒", new BusinessRemoteControl(app).getRemoteControl(remote).getRcName());
	}

	/**
	 * Clicks the first row whose item text contains text or whose first shown text equals it,
	 * passing i as both position and id; throws AssertionError naming text when no row matches.
	 * E.g. "深圳市" matches a row whose item is a String containing it.
	 */
	private static void click(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (String.valueOf(list.getAdapter().getItem(i)).contains(text)
					|| text.equals(firstText(list.getAdapter().getView(i, null, list)))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(text + " not listed");
	}

	/**
	 * Depth-first search for the first non-empty text: a TextView, EditText and Button included,
	 * returns its text even if empty, a group returns its first child's non-empty result, and
	 * anything else gives "".
	 */
	private static String firstText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = firstText(((ViewGroup) view).getChildAt(i));
				if (text.length() > 0) {
					return text;
				}
			}
		}
		return "";
	}
}
