package com.normetia.live.scratch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.normetia.live.Env;
import com.normetia.live.activity.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DumpTmp {
	@Test
	public void dump() throws Exception {
		Env.server(RuntimeEnvironment.getApplication());
		Activity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Env.waitFor(() -> true);
		dump(a.getWindow().getDecorView(), "");
	}
	static void dump(View v, String ind) {
		int[] loc = new int[2]; v.getLocationInWindow(loc);
		System.out.println(ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " " + loc[0] + "," + loc[1] + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup && ind.length() < 40) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
}
