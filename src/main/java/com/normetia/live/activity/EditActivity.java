/*
 * Hosts a ViewPager with one EditFragment for each channel tag from
 * UiUtility.getTagInfosNavigation, with the tag names shown as tabs in a TabPageIndicator. The
 * progress dialog is shown at the end of onCreate and is public, so the fragments can close it
 * when their data is in. onDestroy dismisses it if it is still up. The NavigationBar is created
 * with this activity and closed in onDestroy.
 */
package com.normetia.live.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.controls.menu.NavigationBar;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.fragment.EditFragment;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.TabPageIndicator;

import java.util.List;

/**
 * 频道编辑（宫格）：每个频道标签（R.array.channel_navigation）一页 EditFragment，可拖动排序、隐藏、收藏、改台号。
 * The title bar is NavigationBar's edit bar: left goes back, right opens AddChannelTabActivity.
 */
public class EditActivity extends FragmentActivity {
	private static final String TAG = "EditActivity";
	/**
	 * 加载框，EditFragment 载入完数据后关闭
	 */
	public ProgressDialog mDialog;
	private NavigationBar mNavigationBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_edit);
		mDialog = new ProgressDialog(this);
		// Touching outside the dialog does not cancel it, so the grid stays covered until a
		// fragment finishes loading.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("数据加载中...");
		// NavigationBar hides the home bar for this activity; the edit bar is shown here.
		mNavigationBar = new NavigationBar(this, null);
		findViewById(R.id.edit_relative).setVisibility(View.VISIBLE);

		ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
		// FragmentPagerAdapter only detaches pages it leaves, so EditFragment.onDetach (which
		// finishes this activity) runs only when the activity goes.
		mViewPager.setAdapter(new EditPagerAdapter(getSupportFragmentManager(),
				UiUtility.getTagInfosNavigation(this)));
		((TabPageIndicator) findViewById(R.id.page_indicator)).setViewPager(mViewPager);
		// Shown last, so it is already up when the pager builds its first pages after onCreate.
		mDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onDestroy() {
		mNavigationBar.close();
		// A dialog still showing when the activity goes, for example when it is left before
		// loading ends, is dismissed here, so its window does not outlive the activity.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private class EditPagerAdapter extends FragmentPagerAdapter {
		private List<TagInfo> mTagInfos;

		public EditPagerAdapter(FragmentManager fm, List<TagInfo> tagInfos) {
			super(fm);
			mTagInfos = tagInfos;
		}

		@Override
		public Fragment getItem(int position) {
			// Called only when the FragmentManager holds no fragment for this position yet; later
			// visits reattach the existing one.
			return EditFragment.newInstance(mTagInfos.get(position));
		}

		@Override
		public int getCount() {
			return mTagInfos.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTagInfos.get(position).getName();
		}
	}
}
