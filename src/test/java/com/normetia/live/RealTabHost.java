package com.normetia.live;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and adds each indicator to the host itself,
 * so the home screen's bottom tabs sat on top of each other and did nothing when tapped. This shadow
 * and its TabSpec one (robolectric.properties) replace it and let the real TabHost run, as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
