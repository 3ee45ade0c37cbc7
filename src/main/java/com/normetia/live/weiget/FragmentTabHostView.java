package com.normetia.live.weiget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * Tab host whose tabs are fragments (the home screen's bottom tabs, the channel categories).
 * The support FragmentTabHost does the work: setup(Context, FragmentManager, containerId) then
 * addTab(TabSpec, Class, Bundle).
 */
public class FragmentTabHostView extends FragmentTabHost {

	public FragmentTabHostView(Context context) {
		super(context);
	}

	public FragmentTabHostView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
