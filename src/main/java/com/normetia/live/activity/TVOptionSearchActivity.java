/*
 * Runs a keyword search for on-demand programmes and pages the results by tag. The search button
 * or the keyboard's search action calls search, which checks the keyword and starts SearchThread.
 * The thread loads the tag list (cache first) and the first page of results, then posts to
 * mHandler. On success the handler records the keyword in mSearchInfos and sets a new
 * SearchPagerAdapter with one page per tag.
 */
package com.normetia.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.entities.TvOption;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.fragment.TVOptionSearchFragment;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * 点播搜索：按关键字搜索点播节目，每个点播标签一页，页内上拉加载更多（TVOptionSearchFragment）。
 * The first page is fetched here and split by tag; the fragments ask for page 2 onwards with
 * mSearchInfos.
 */
public class TVOptionSearchActivity extends FragmentActivity {
	/**
	 * This is the page size of the first request made in SearchThread.
	 */
	private static final int PAGE_SIZE = 30;
	/** 当前搜索的关键字，TVOptionSearchFragment 读取 */
	public String mSearchInfos;
	private EditText mSearchEdit;
	private ViewPager mViewPager;
	private LinearLayout mLoadLinear;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	/** 2013 results (obj = Object[]{tags, first page}), 2015 failure (obj = exception or null) */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The loading view is hidden for every reply, success or failure.
			mLoadLinear.setVisibility(View.GONE);
			switch (msg.what) {
			case 2013:
				Object[] result = (Object[]) msg.obj;
				// Index 2 holds the keyword, so mSearchInfos matches the shown results even if the
				// edit box has changed since.
				mSearchInfos = (String) result[2];
				// Each search replaces the adapter, so the pages are rebuilt from the new tags and
				// results.
				mViewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager(),
						(List<TagInfo>) result[0], (List<TvOption>) result[1]));
				break;
			case 2015:
				ChannelProgramException e = (ChannelProgramException) msg.obj;
				// obj is null when the tags or the results came back empty, which gives
				// app_data_empty. A thrown exception shows its server error text if there is any,
				// otherwise network_error.
				HttpBaseData hb = e == null ? null : e.getHttpbaseData();
				if (hb != null && !Utility.isEmpty(hb.getError())) {
					UiUtility.showToast(TVOptionSearchActivity.this, hb.getError());
				} else {
					UiUtility.showToast(TVOptionSearchActivity.this,
							e == null ? R.string.app_data_empty : R.string.network_error);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_tvoption_search);
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);
		mSearchEdit = (EditText) findViewById(R.id.tvo_search_edit);
		mViewPager = (ViewPager) findViewById(R.id.tvo_search_pager);
		mLoadLinear = (LinearLayout) findViewById(R.id.loading_layout);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.tvo_search_back) {
					onBackPressed();
				} else {
					search();
				}
			}
		};
		findViewById(R.id.tvo_search_back).setOnClickListener(listener);
		findViewById(R.id.tvo_search_btn).setOnClickListener(listener);
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
	}

	private void search() {
		// The keyword is trimmed first, so one made only of spaces counts as empty.
		String keyword = mSearchEdit.getText().toString().trim();
		if (Utility.isEmpty(keyword)) {
			UiUtility.showToast(this, R.string.app_search_condition);
			return;
		}
		Utility.onEvent(this, "demand_search");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is closed before the loading view is shown.
		imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
		mLoadLinear.setVisibility(View.VISIBLE);
		new SearchThread(keyword).start();
	}

	/** 读取点播标签（先读缓存）和第一页搜索结果 */
	private class SearchThread extends Thread {
		private String keyword;

		SearchThread(String keyword) {
			this.keyword = keyword;
		}

		public void run() {
			try {
				// Tags come from the "TV_OPTION" cache; the server is asked, and the cache
				// refreshed, only when the cache is empty.
				List<TagInfo> tagInfos = DataUtils.getMeun(TVOptionSearchActivity.this, "TV_OPTION");
				if (Utility.isEmpty(tagInfos)) {
					tagInfos = mChannelInfoBusinessManage.requestTVOptionTag();
					DataUtils.setMeun(TVOptionSearchActivity.this, tagInfos, "TV_OPTION");
				}
				// This requests the first page for the keyword, with PAGE_SIZE as the page size.
				List<TvOption> tvOptions = mChannelInfoBusinessManage.requestTVOptionSearch(keyword, 1, 1, PAGE_SIZE);
				// An empty list of either kind counts as a failure with no exception, so the
				// handler shows app_data_empty.
				if (Utility.isEmpty(tagInfos) || Utility.isEmpty(tvOptions)) {
					mHandler.sendEmptyMessage(2015);
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(2013, new Object[] { tagInfos, tvOptions, keyword }));
				}
			} catch (ChannelProgramException e) {
				// Only ChannelProgramException is caught here.
				mHandler.sendMessage(mHandler.obtainMessage(2015, e));
			}
		}
	}

	/** 每个标签一页，第一页结果按标签分开 */
	private static class SearchPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Tag order sets the page order and the page titles.
		 */
		private List<TagInfo> mTagInfos;
		private List<TvOption> mFirstPage;

		SearchPagerAdapter(FragmentManager fm, List<TagInfo> tagInfos, List<TvOption> firstPage) {
			super(fm);
			mTagInfos = tagInfos;
			mFirstPage = firstPage;
		}

		@Override
		public Fragment getItem(int position) {
			TagInfo tagInfo = mTagInfos.get(position);
			// Each page gets only the first-page results whose tag matches this tag's id, through
			// Utility.getSearchTvOption. A state adapter may call this again for a page it
			// dropped, so a new fragment is built each time.
			return TVOptionSearchFragment.newInstance(tagInfo, Utility.getSearchTvOption(mFirstPage, tagInfo.getId()));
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
