/*
 * Shows the collection tab's pager. onActivityCreated adjusts the navigation bar inherited from
 * TabFragment and posts a message, and the handler then builds a pager adapter for COLLECT_SWITCH
 * and attaches it to the pager and the tab indicator.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.normetia.live.adapter.TabFragmentStatePagerViewAdapter;

public class TabCollectFragment extends TabFragment {

	public static final int COLLECT_SWITCH = 4;

	public TabCollectFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mImageViewControl.setVisibility(View.GONE);
		mRelativeLayout.setPadding(5, 5, 5, 5);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		mSwitchNavigationCenter.setVisibility(View.GONE);
		// Posting the message puts off building the adapter until this lifecycle callback has
		// returned.
		mHandler.sendEmptyMessage(0);
	};
	
	
	Handler mHandler = new Handler() {
		// Any message, whatever its what value, rebuilds the adapter; this one uses
		// getFragmentManager where TabChannelFragment uses the child manager.
		public void handleMessage(android.os.Message msg) {
			TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
					mActivity, getFragmentManager(), COLLECT_SWITCH);
			mViewPager.setAdapter(mHomeFragmentPagerAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
		};
	};

}
