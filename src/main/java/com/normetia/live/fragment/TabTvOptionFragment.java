/*
 * Shows the on-demand tab, a pager of tag pages whose set depends on a two-mode center switch,
 * with a search button that opens TVOptionSearchActivity. ThreadData loads the tag list from the
 * "TV_OPTION" cache or the server and posts it to mHandler, which builds the adapter and calls
 * setAdapter to restore the page saved for the current mode. onAttach clears the cached data once
 * the date moves past the stored service time, so the next load goes to the server.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.normetia.live.R;
import com.normetia.live.activity.TVOptionSearchActivity;
import com.normetia.live.adapter.TabFragmentStatePagerViewAdapter;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.Date;
import java.util.List;

/**
 * <b>点播Fragment</b>
 * 
 */
public class TabTvOptionFragment extends TabFragment {

	/**
	 * DEBUG 标记
	 */
	private static final String TAG = "TabTvOptionFragment";

	/**
	 * <b>默认选中 切换关闭按钮</b>
	 */
	public static final int TVOPTION_SWITCH_OFF = 0;

	/**
	 * <b>默认选中切换打开按钮</b>
	 */
	public static final int TVOPTION_SWITCH_ON = 1;

	/**
	 * 点播Tab标签数据加载
	 */
	private ThreadData mRunnable;

	/**
	 * <b>pos</b>
	 * <b>position</b>
	 */
	private int mPosition = TVOPTION_SWITCH_ON;

	/**
	 * <b>点播Tab标签Adapter适配器</b>
	 */
	private TabFragmentStatePagerViewAdapter mTabFragmentStatePagerViewAdapter;

	/**
	 * 服务器日期比本地记录新时清除缓存的点播数据
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Both dates are formatted and compared as integers, so the cache is cleared only when
			// the current date formats to a larger number; any exception is swallowed and leaves
			// the cache in place.
			long dateTime = DataUtils.getSviceTime(activity);
			Date localDate = new Date(dateTime);
			Date seviceDate = DateTools.getFormatCurrentTimeToDate();
			String local = DateTools.dateFormat(localDate);
			String sevice = DateTools.dateFormat(seviceDate);
			int localTime = Utility.CInt(local, 0);
			int seviceTime = Utility.CInt(sevice, 0);
			if (seviceTime > localTime) {
				SdcWithReadWrite mSdcWithReadWrite = new SdcWithReadWrite();
				mSdcWithReadWrite
						.isDeleteDirectoryFile(SdcWithReadWrite.EnumImageType.json);
				DataUtils.deleteFile(activity, "TV_OPTION");
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps up to five pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(5);
		mSwitchNavigationCenter.setTextOff(mResources
				.getString(R.string.switch_off_hot));
		mSwitchNavigationCenter.setTextOn(mResources
				.getString(R.string.switch_on_all));
		mImageViewNavigationRight.setImageResource(R.drawable.activity_search);
		// An adapter kept from an earlier view is reattached through 2014; otherwise ThreadData
		// loads the tags.
		if (mTabFragmentStatePagerViewAdapter != null) {
			mHandler.sendEmptyMessage(2014);
		} else {
			mHandler.removeCallbacks(mRunnable);
			mRunnable = new ThreadData();
			mRunnable.start();
		}
	}

	/* (非 Javadoc)
	 * @param v
	 * @param isChecked
	 * @see com.normetia.live.fragment.TabFragment#clickListener(android.view.View, boolean) 
	 */
	@Override
	protected void clickListener(View v, boolean isChecked) {
		// Checked selects mode 0, the inverse of TabPlayFragment. Example: checking while in mode
		// 1 gives mPosition 0 and i 1, so the shown page is saved under mode 1 before the reload
		// restores mode 0's page.
		mPosition = isChecked ? TVOPTION_SWITCH_OFF : TVOPTION_SWITCH_ON;
		int i = mPosition == 1 ? 0 : 1;
		int item = mViewPager.getCurrentItem();
		DataUtils.saveTag(mActivity, "option", i, item);
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new ThreadData();
		mRunnable.start();
	}

	@Override
	protected void clickListener(View v) {
		if (v.getId() == R.id.home_right_img) {
			Utility.onEvent(mActivity, "demand_search_btn");
			Intent _intent = new Intent(mActivity, TVOptionSearchActivity.class);
			mActivity.startActivity(_intent);
		} else {
			super.clickListener(v);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Saved under the current mode, the key setAdapter reads back.
		int item = mViewPager.getCurrentItem();
		DataUtils.saveTag(mActivity, "option", mPosition, item);
	}

	/**
	 * <b>设置适配器</b>
	 * 
	 */
	private void setAdapter() {
		try {
			mViewPager.setAdapter(mTabFragmentStatePagerViewAdapter);
			// Bind the tabs to the ViewPager
			mTabPageIndicator.setViewPager(mViewPager);
			// Restores the page index last saved for mPosition under the "option" key; exceptions
			// are dropped.
			int menuTag = DataUtils.getTag(mActivity, "option", mPosition);
			mViewPager.setCurrentItem(menuTag);
		} catch (Exception e) {
		}
	}

	/**
	 * <b>Handler数据处理</b>
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2013: {
				// 请求数据成功; tags that arrive after the fragment has gone are dropped
				if (!isAdded()) {
					break;
				}
				List<TagInfo> mTagInfos = (List<TagInfo>) msg.obj;
				mTabFragmentStatePagerViewAdapter = new TabFragmentStatePagerViewAdapter(
						mActivity, getChildFragmentManager(), mPosition,
						mTagInfos);
				setAdapter();
				break;
			}
			// 2015 comes from a failed load, when no adapter may exist yet, which is why
			// notifyDataSetChanged is guarded.
			case 2014:
			case 2015:
				setAdapter();
				// 数据刷新
				if (mTabFragmentStatePagerViewAdapter != null) {
					mTabFragmentStatePagerViewAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * <b>点播Tab标签数据加载</b>
	 * 
	 */
	private class ThreadData extends Thread {
		public void run() {
			super.run();
			try {
				// The server is asked only when the cache is empty, and its result is cached until
				// onAttach clears it.
				List<TagInfo> tagInfos = DataUtils.getMeun(mActivity,
						"TV_OPTION");
				Log.e("点播", tagInfos + "");
				if (Utility.isEmpty(tagInfos)) {
					tagInfos = mChannelInfoBusinessManage.requestTVOptionTag();
					DataUtils.setMeun(mActivity, tagInfos, "TV_OPTION");
				}
				mHandler.sendMessage(mHandler.obtainMessage(2013,
						tagInfos));
			} catch (ChannelProgramException e) {
				// A failed request posts 2015, so any existing adapter is reattached rather than
				// replaced.
				mHandler.sendEmptyMessage(2015);
			}
		}
	}
}
