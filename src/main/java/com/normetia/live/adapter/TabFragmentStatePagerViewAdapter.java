/*
 * Builds the page list of a home tab's ViewPager from a mode number and an optional item list.
 * Each page's TagInfo, which supplies its title, is paired with its fragment in two parallel
 * lists. buildPages replaces both lists at once, and getItemPosition reports fragments missing
 * from the new list as gone, so updateData can switch content and the pager drops the old pages.
 * TVOptionFragment is the on-demand page: it loads 30 programmes at a time on an AsyncTask and
 * appends each batch to a TvOptionAdapter when the user pulls past the end.
 */
package com.normetia.live.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.entities.TvOption;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.fragment.CollectFragment;
import com.normetia.live.fragment.ExpiryFragment;
import com.normetia.live.fragment.HomeFragment;
import com.normetia.live.fragment.HomeStyleFragment;
import com.normetia.live.fragment.HotFragment;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.PullToRefreshBase;
import com.normetia.live.weiget.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页各 Tab 的分页适配器：一页一个标签，页标题为标签名。
 * The mode is the tab's switch value and picks the pages:
 * 0 / 1 (TabTvOptionFragment: all / hot): one on-demand grid per tag of the list;
 * 2 (PLAY_SWITCH): with a list, a now-playing grid (HomeStyleFragment) per category; without, the
 * channel grids (HomeFragment) 喜欢, 最近 and the R.array.channel_navigation categories;
 * 4: with a list (HOTPROGRAMA_SWITCH_OFF), the hot columns (HotFragment) per category; without
 * (COLLECT_SWITCH), the collect pages (CollectFragment) for channels, hot and interaction;
 * 8 (HOTPROGRAMA_SWITCH_ON): one HotFragment of all hot columns;
 * 16 (INTERACTIVE_SWITCH_OFF, a List of Guessing): the interaction list page (ExpiryFragment).
 * The page fragments are made once per list, so getFragments() lines up with the positions.
 */
public class TabFragmentStatePagerViewAdapter extends FragmentStatePagerAdapter {

	private Activity mActivity;
	private List<TagInfo> mTagInfos = new ArrayList<TagInfo>();
	/**
	 * Kept in step with mTagInfos by addPage, so index i of either list is page i.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	public TabFragmentStatePagerViewAdapter(Activity activity, FragmentManager fm, int mode) {
		this(activity, fm, mode, null);
	}

	/** items: List of TagInfo, List of Guessing (mode 16) or null. */
	public TabFragmentStatePagerViewAdapter(Activity activity, FragmentManager fm, int mode, List<?> items) {
		super(fm);
		mActivity = activity;
		// Pages are built in the constructor, so getCount is already right before the first
		// layout.
		buildPages(mode, items);
	}

	/** One tag for builds that show a single page without categories. */
	public static List<TagInfo> getEmptyTagInfo() {
		// Id 0 with the name 全部 stands for a single unfiltered page.
		List<TagInfo> tagInfos = new ArrayList<TagInfo>();
		tagInfos.add(new TagInfo(0, "全部"));
		return tagInfos;
	}

	public void updateData(int mode, List<?> items) {
		buildPages(mode, items);
		// buildPages makes new fragment objects, so this call drops every existing page through
		// getItemPosition.
		notifyDataSetChanged();
	}

	public List<TagInfo> getTagInfo() {
		return mTagInfos;
	}

	public List<Fragment> getFragments() {
		return mFragments;
	}

	private void buildPages(int mode, List<?> items) {
		mTagInfos = new ArrayList<TagInfo>();
		// Fresh lists rather than clear(), so lists returned earlier by getTagInfo or getFragments
		// keep the old pages.
		mFragments = new ArrayList<Fragment>();
		switch (mode) {
		case 0:
		case 1:
			// A null list gives no pages in modes 0 and 1.
			for (TagInfo tagInfo : getTags(items)) {
				addPage(tagInfo, TVOptionFragment.newInstance(tagInfo, mode));
			}
			break;
		case 2:
			if (items != null) {
				for (TagInfo tagInfo : getTags(items)) {
					addPage(tagInfo, HomeStyleFragment.newInstance(tagInfo));
				}
			} else {
				// HomeFragment and TabChannelFragment know these two pages by name.
				List<TagInfo> tagInfos = new ArrayList<TagInfo>();
				// -1 and 0 come before the navigation categories, so the liked page is always
				// position 0 and the recent page position 1.
				tagInfos.add(new TagInfo(-1, "喜欢"));
				tagInfos.add(new TagInfo(0, "最近"));
				tagInfos.addAll(UiUtility.getTagInfosNavigation(mActivity));
				for (TagInfo tagInfo : tagInfos) {
					addPage(tagInfo, HomeFragment.newInstance(tagInfo));
				}
			}
			break;
		case 4:
			if (items != null) {
				for (TagInfo tagInfo : getTags(items)) {
					addPage(tagInfo, HotFragment.newInstance(tagInfo));
				}
			} else {
				// CollectFragment lays out id 8 as a list and id 16 as a two-column grid.
				int[] ids = { 2, 8, 16 };
				int[] names = { R.string.channel, R.string.hot, R.string.interact };
				for (int i = 0; i < ids.length; i++) {
					TagInfo tagInfo = new TagInfo(ids[i], mActivity.getString(names[i]));
					addPage(tagInfo, new CollectFragment(tagInfo));
				}
			}
			break;
		case 8: {
			// A negative tag id takes every displayed column.
			TagInfo tagInfo = new TagInfo(-1, mActivity.getString(R.string.hot));
			addPage(tagInfo, HotFragment.newInstance(tagInfo));
			break;
		}
		case 16:
			// The Guessing list is not read here; ExpiryFragment is created without it.
			addPage(new TagInfo(16, mActivity.getString(R.string.interact)), new ExpiryFragment());
			break;
		// An unknown mode leaves both lists empty, and the pager shows nothing.
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private List<TagInfo> getTags(List<?> items) {
		// The cast is unchecked: items must hold TagInfo in every mode that calls this, or the
		// loops in buildPages fail with a ClassCastException.
		return items == null ? new ArrayList<TagInfo>() : (List<TagInfo>) items;
	}

	private void addPage(TagInfo tagInfo, Fragment fragment) {
		mTagInfos.add(tagInfo);
		mFragments.add(fragment);
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTagInfos.get(position).getName();
	}

	/** Pages of an earlier list (before updateData) are dropped; the others stay. */
	@Override
	public int getItemPosition(Object object) {
		int position = mFragments.indexOf(object);
		// Known fragments keep their index; one from an earlier list gets POSITION_NONE, so the
		// pager removes it.
		return position < 0 ? POSITION_NONE : position;
	}

	/**
	 * 点播标签页：该标签的全部或热门点播节目，每页 30 个，上拉加载下一页（同 TVOptionSearchFragment）。
	 * hot is the tab's mode: 1 asks only for hot programmes.
	 */
	public static class TVOptionFragment extends Fragment {

		/**
		 * Bundle keys under which the tag and the mode survive recreation.
		 */
		private static final String KEY_CONTENT = "TVOptionFragment";
		private static final String HOTTAG = "hotTag";
		private static final int PAGE_SIZE = 30;
		private TagInfo mInfo;
		private int mHotTag;
		/** Last page loaded; a failed request puts it back. */
		private int mPage = 0;
		/** Set once the server returns an empty page. */
		private boolean isDownloan = false;
		private Activity mActivity;
		private ChannelInfoBusinessManageImpl mChannelInfoBusinessManage;
		private TvOptionAdapter mTvOptionAdapter;
		private GridView mGridView;
		private PullToRefreshGridView mPullRefreshGridView;
		private TextView mEmptyView;

		/**
		 * Sets fields directly, without arguments, so after the system recreates the fragment only
		 * the values written in onSaveInstanceState bring them back.
		 */
		public static TVOptionFragment newInstance(TagInfo tInfo, int hot) {
			TVOptionFragment f = new TVOptionFragment();
			f.mInfo = tInfo;
			f.mHotTag = hot;
			return f;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			mActivity = activity;
			mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Restores only when the saved bundle holds the tag; a fresh fragment keeps what
			// newInstance set.
			if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
				mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
				mHotTag = savedInstanceState.getInt(HOTTAG);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_ptr_grid, container, false);
			mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
			// Only a pull at the bottom triggers a load, and that load adds the next page.
			mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			int spacing = Utility.dip2px(mActivity, 8);
			mGridView = mPullRefreshGridView.getRefreshableView();
			mGridView.setNumColumns(3);
			mGridView.setHorizontalSpacing(spacing);
			mGridView.setVerticalSpacing(spacing);
			// Half the gap minus 2 px on each side; at density 2 the 16 px gap gives 6 px of
			// padding.
			mGridView.setPadding(spacing / 2 - 2, 0, spacing / 2 - 2, 0);
			mEmptyView = new TextView(mActivity);
			mEmptyView.setGravity(Gravity.CENTER);
			mEmptyView.setTextColor(getResources().getColor(R.color.black));
			mEmptyView.setTextSize(16);
			mEmptyView.setText(R.string.loading);
			// Shows the loading text until the first page arrives; onPostExecute swaps in the
			// empty-data text if the first load returns nothing.
			mPullRefreshGridView.setEmptyView(mEmptyView);
			mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
				@Override
				public void onRefresh(PullToRefreshBase<GridView> refreshView) {
					new GetDataTask().execute();
				}
			});
			// A kept adapter means the pages were loaded before the view was recreated.
			if (mTvOptionAdapter == null) {
				new GetDataTask().execute();
			} else {
				mGridView.setAdapter(mTvOptionAdapter);
			}
			return view;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putSerializable(KEY_CONTENT, mInfo);
			outState.putInt(HOTTAG, mHotTag);
		}

		private class GetDataTask extends AsyncTask<Void, Void, List<TvOption>> {
			@Override
			protected List<TvOption> doInBackground(Void... params) {
				List<TvOption> tvOptions = null;
				// Once an empty page has been seen, every later pull returns an empty list without
				// making a request.
				if (!isDownloan) {
					try {
						// catId 0 = every category; imgType 1 = vertical posters.
						tvOptions = mChannelInfoBusinessManage.requestTVOption(mHotTag, 0, mInfo.getId(), 1,
								++mPage, PAGE_SIZE);
						if (Utility.isEmpty(tvOptions)) {
							isDownloan = true;
						}
					} catch (ChannelProgramException e) {
						// Undoes the increment, so the next pull asks for the same page again.
						mPage--;
					}
				}
				// Never null, so onPostExecute only has to test for emptiness.
				return tvOptions == null ? new ArrayList<TvOption>() : tvOptions;
			}

			@Override
			protected void onPostExecute(List<TvOption> result) {
				if (!Utility.isEmpty(result)) {
					if (mTvOptionAdapter == null) {
						// A copy of the result becomes the adapter's backing list, and later add()
						// calls grow that copy.
						mTvOptionAdapter = new TvOptionAdapter(mActivity, new ArrayList<TvOption>(result));
						mGridView.setAdapter(mTvOptionAdapter);
					} else {
						for (TvOption tvOption : result) {
							mTvOptionAdapter.add(tvOption);
						}
						mTvOptionAdapter.notifyDataSetChanged();
					}
				} else if (mTvOptionAdapter == null) {
					// Runs only when nothing has ever loaded; a later empty page leaves the grid
					// as it is.
					mEmptyView.setText(R.string.app_data_empty);
				}
				// Runs on every outcome, so the pull indicator resets even after a failure or an
				// empty page.
				mPullRefreshGridView.onRefreshComplete();
			}
		}
	}
}
