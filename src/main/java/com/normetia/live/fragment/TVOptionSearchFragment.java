/*
 * Shows search results for one tag in a three-column pull-to-refresh grid and loads another page
 * on each pull. The activity creates it through newInstance with a tag and that tag's first page
 * of results. The refresh listener set in onActivityCreated runs GetDataTask, which reads the
 * activity's current search text, requests the next page off the main thread, filters it by the
 * tag's id and appends it to the adapter. mPage, isDownloan and mTvOptionAdapter carry state from
 * one pull to the next, and only the tag and hot-tag value are written to saved state.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.TVOptionSearchActivity;
import com.normetia.live.adapter.TvOptionAdapter;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.entities.TvOption;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.PullToRefreshBase;
import com.normetia.live.weiget.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class TVOptionSearchFragment extends Fragment {

	private static final String KEY_CONTENT = "TVOptionFragment";
	private static final String HOTTAG = "hotTag";
	private static final String TAG = "TVOptionFragment";
	private int pageSize = 30;
	/**
	 * The first page comes in through newInstance, so the first refresh asks for page 2. After
	 * recreation without that page, the first refresh asks for page 1.
	 */
	private int mPage = 1;
	private TagInfo mInfo;
	private List<TvOption> mTvOptions;
	private GridView mGridView;
	private PullToRefreshGridView mPullRefreshGridView;
	private TVOptionSearchActivity mActivity;
	private ChannelInfoBusinessManageImpl mChannelInfoBusinessManage;
	private TvOptionAdapter mTvOptionAdapter;
	private int spacing;
	private int padding = 8;
	private int mHotTag;
	boolean isDownloan = false;

	/**
	 * Both fields stay unset when tInfo is null, but onCreateView and onDetach call
	 * mInfo.getName(), so the fragment needs a non-null tag or a restored one.
	 */
	public static TVOptionSearchFragment newInstance(TagInfo tInfo,
			List<TvOption> tvOptions) {
		TVOptionSearchFragment f = new TVOptionSearchFragment();
		if (tInfo != null) {
			f.mInfo = tInfo;
			f.mTvOptions = tvOptions;
		}
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be attached to TVOptionSearchActivity, whose
		// mSearchInfos field GetDataTask reads.
		mActivity = (TVOptionSearchActivity) activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState
					.getSerializable(KEY_CONTENT);
			mHotTag = savedInstanceState.getInt(HOTTAG);
			if (mTvOptions == null) {
				mPage = 0;
			}
		}
		// Converts the 8 dp gap to pixels once; onCreateView uses it for both grid spacings and
		// derives the side padding from it.
		spacing = Utility.dip2px(mActivity, padding);

		// With no first page the grid starts with no adapter and shows the loading text, and the
		// first non-empty refresh result creates the adapter.
		if (!Utility.isEmpty(mTvOptions)) {
			mTvOptionAdapter = new TvOptionAdapter(mActivity, mTvOptions);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.w(TAG, "TVOptionFragment-->onCreateView" + mInfo.getName()+"<-->" +mInfo.getId());
		View view = inflater.inflate(R.layout.fragment_ptr_grid, null, true);
		mPullRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setVerticalSpacing(spacing);
		// Side padding is half the gap less 2 px, so a spacing of 16 px gives 6 px on each side.
		mGridView.setPadding(spacing / 2 - 2, 0, spacing / 2 - 2, 0);
		mGridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		TextView tv = new TextView(mActivity);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setTextSize(16);
		tv.setText(R.string.loading);
		mPullRefreshGridView.setEmptyView(tv);
		if (null != mGridView) {
			mGridView.setAdapter(mTvOptionAdapter);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(PullToRefreshBase<GridView> refreshView) {
						new GetDataTask().execute();
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mInfo);
		outState.putSerializable(HOTTAG, mHotTag);
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<TvOption>> {
		protected List<TvOption> doInBackground(Void... params) {
			List<TvOption> tvOptions = null;
			try {
				String searchInfos = mActivity.mSearchInfos;
				// Once a page comes back empty, isDownloan stays true and every later pull returns
				// an empty list without making a request.
				if (!Utility.isEmpty(searchInfos) && !isDownloan) {
					// The pre-increment advances mPage before the call, so a fresh fragment that
					// already holds page 1 asks for page 2.
					tvOptions = mChannelInfoBusinessManage
							.requestTVOptionSearch(searchInfos, 1, ++mPage,
									pageSize);
					if (Utility.isEmpty(tvOptions)) {
						isDownloan = true;
						tvOptions = new ArrayList<TvOption>();
					}else{
						tvOptions = Utility.getSearchTvOption(tvOptions,mInfo.getId());
					}
				} else {
					tvOptions = new ArrayList<TvOption>();
				}
			} catch (ChannelProgramException e) {
				// Undoes the increment so the next pull retries the same page instead of skipping
				// it.
				mPage--;
				tvOptions = new ArrayList<TvOption>();
			}
			return tvOptions;
		}

		@Override
		protected void onPostExecute(List<TvOption> result) {
			// An empty list, which covers failure, end of data and missing search text, leaves the
			// grid untouched but still ends the refresh below.
			if (!Utility.isEmpty(result)) {
				if (null == mTvOptionAdapter) {
					mTvOptionAdapter = new TvOptionAdapter(mActivity, result);
					if (null != mGridView) {
						mGridView.setAdapter(mTvOptionAdapter);
					}
				} else {
					// Appends to the list the adapter already holds, so earlier pages stay on
					// screen above the new ones.
					for (TvOption tvOption : result) {
						mTvOptionAdapter.add(tvOption);
					}
					mTvOptionAdapter.notifyDataSetChanged();
				}
			}
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mTvOptionAdapter != null) {
			mTvOptionAdapter.clear();
		}
		Log.e(TAG, "TVOptionFragment-->" + mInfo.getName()+"<-->" +mInfo.getId());
		System.gc();
	}

}
