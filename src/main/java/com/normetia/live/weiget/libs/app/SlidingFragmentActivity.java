package com.normetia.live.weiget.libs.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.normetia.live.weiget.libs.SlidingMenu;

/**
 * FragmentActivity with a SlidingMenu: setBehindContentView gives the menu, setContentView the
 * content as usual. Before the first start the menu is put around the content, or around the
 * whole window (title bar included) when setSlidingActionBarEnabled(true).
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;
	private boolean mSlidingActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void setSlidingActionBarEnabled(boolean enabled) {
		mSlidingActionBar = enabled;
	}

	@Override
	protected void onStart() {
		// Before super.onStart, which puts the fragments into the menu's views.
		if (mSlidingMenu.getParent() == null) {
			ViewGroup parent = mSlidingActionBar ? (ViewGroup) getWindow().getDecorView()
					: (ViewGroup) findViewById(android.R.id.content);
			View above = parent.getChildAt(0);
			parent.removeView(above);
			mSlidingMenu.setContent(above);
			// Around the whole window, the menu keeps clear of the status bar itself.
			mSlidingMenu.setFitsSystemWindows(mSlidingActionBar);
			parent.addView(mSlidingMenu, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		super.onStart();
	}
}
