/*
 * Shows the recommended programs for one category: the first entries appear as a swipeable image
 * carousel with a page indicator, and the rest appear in a grid that always ends with an "add"
 * entry. Data comes from GetDataTask when no adapter exists yet, or from the UPDATE_CHANNEL
 * broadcast. Both post message 2013 to mHandler, which splits the list and builds both adapters on
 * the main thread. Taps on the carousel or the grid go through itemClick, which either opens the
 * add/delete channel popup or starts the program details activity. The receiver is registered in
 * onCreate and unregistered in onDestroy, and the adapters outlive the view so that a recreated
 * view reuses them.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.ActivityInterface;
import com.normetia.live.activity.ChannelProgramDetailsActivity;
import com.normetia.live.adapter.ChannelHomeGridViewItemAdapter;
import com.normetia.live.cache.ContextData;
import com.normetia.live.controls.AddOrDeleteChanelPopWindow;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.RecommendColumnImg;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.services.business.ChannelInfoBusiness;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;
import com.normetia.live.weiget.ChildViewPager;
import com.normetia.live.weiget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends Fragment {

	private static final String TAG = "HotFragment";

	// 轮播显示的推荐数目，onAttach 中从资源读取
	private int mEndRecommend = 5;

	/**
	 * Bundle key under which onSaveInstanceState stores mInfo and onCreate reads it back.
	 */
	private static final String KEY_CONTENT = TAG + ":Content";

	// 更新频道广播的 action
	public static final String UPDATE_CHANNEL = "com.normetia.live.controlframent.updatechannel";

	// 推荐列表
	private List<RecommendPlayProgramInfo> mRecommendPlayProgramInfos;
	/**
	 * A null tag leaves mInfo unset; it is not replaced by a default.
	 */
	public static HotFragment newInstance(TagInfo tInfo) {
		HotFragment hotFragment = new HotFragment();
		if (tInfo != null) {
			hotFragment.mInfo = tInfo;
		}
		return hotFragment;
	}

	/**
	 * isCommendPlay and the list are set only when tInfo is non-null. A fragment built this way
	 * keeps its list in onDetach, and onResume reports "hot_category" for it.
	 */
	public static HotFragment newInstance(TagInfo tInfo, List<RecommendPlayProgramInfo> programInfo) {
		HotFragment hotFragment = new HotFragment();
		if (tInfo != null) {
			hotFragment.mInfo = tInfo;
			hotFragment.isCommendPlay = true;
			hotFragment.mRecommendPlayProgramInfos = programInfo;
		}
		return hotFragment;
	}

	// 分类信息
	private TagInfo mInfo;

	// 推荐图片轮播ViewPagers
	private ChildViewPager mViewPager;

	/**
	 * When true, onDetach skips releasing the list and adapters.
	 */
	private boolean isCommendPlay = false;

	// gridview方块内容显示
	private GridView mGridView;

	private GetDataTask mGetDataTask;

	private Activity mActivity;

	private RequestImageBitmap mRequestImageBitmap;

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	// 指示器
	private CirclePageIndicator mCirclePageIndicator;

	// 轮播图片
	ImageFragmentAdapter mImageFragmentAdapter;
	// 推荐列表gridview显示数据
	ChannelHomeGridViewItemAdapter mChannelHomeGridViewItemAdapter;

	AddOrDeleteChanelPopWindow mAddOrDeleteChanelPopWindow;

	int currentItem;

	// 轮播当前触摸是否为滑动
	private boolean mPagerDragging;

	// 图片显示高度
	int height;
	/**
	 * Height in pixels of 24dp, used for the indicator and for each carousel page's layout params.
	 */
	int tHeight;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");

		mActivity = activity;
		// The resource string must parse as an int, or NumberFormatException is thrown. Its value
		// is where handleMessage splits carousel from grid.
		mEndRecommend = Integer.parseInt(mActivity.getResources().getString(R.string.lanmu_top_size));
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);

		// The default-bitmap callback returns null, so this callback gives the loader no
		// placeholder image.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {

			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		// 重建时恢复分类信息
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
		}
		// Banner height is 5/12 of the screen width in integer math; for example, a 1080px wide
		// screen gives 1080*5/12 = 450px, which is also passed to the image loader as the target
		// size.
		int width = this.getResources().getDisplayMetrics().widthPixels;
		height = width * 5 / 12;

		tHeight = Utility.dip2px(mActivity, 24);
		mRequestImageBitmap.setWidthAndHeight(width, height);
		// 不可以放大图片
		mRequestImageBitmap.setZoom(false);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UPDATE_CHANNEL);
		// Registered against the activity here and unregistered in onDestroy; the two calls must
		// stay in matching lifecycle callbacks.
		mActivity.registerReceiver(updateBroadcastReceiver, intentFilter);

	}

	@Override
	public void onDestroy() {
		// 注销广播接收者
		if (!Utility.isEmpty(updateBroadcastReceiver)) {
			mActivity.unregisterReceiver(updateBroadcastReceiver);
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_hot, null, true);
		// 设置viewpager的高度
		mViewPager = (ChildViewPager) view.findViewById(R.id.viewpager);
		// RelativeLayout params imply the pager's parent in fragment_hot is a RelativeLayout; the
		// height computed in onCreate is applied here.
		mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
		RelativeLayout.LayoutParams tLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, tHeight);
		// Pins the indicator to the right edge and the bottom of the pager, so it overlays the
		// banner.
		tLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		tLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.viewpager);

		mCirclePageIndicator = (CirclePageIndicator) view.findViewById(R.id.circleindicator);
		mCirclePageIndicator.setLayoutParams(tLayoutParams);
		mGridView = (GridView) view.findViewById(R.id.hot_gridview);

		// Adapters survive onDestroyView and are only dropped in onDetach, so a recreated view
		// rebinds them instead of fetching again.
		if (mImageFragmentAdapter != null) {
			mViewPager.setAdapter(mImageFragmentAdapter);
			mCirclePageIndicator.setViewPager(mViewPager);
			if (mChannelHomeGridViewItemAdapter != null) {
				mGridView.setAdapter(mChannelHomeGridViewItemAdapter);
			}
		} else {
			// 加载圈框隐藏
			((ActivityInterface) mActivity).hideProgressDialog();
			// 获取指定指定频道数据
			mGetDataTask = new GetDataTask();
			// The result does not come back here; onPostExecute forwards it to mHandler.
			mGetDataTask.execute();
		}
		return view;
	}

	/*
	 * 点击视图
	 */
	private void itemClick(RecommendPlayProgramInfo info, View view) {
		RecommendPlayProgramInfo _playInfo = info;
		// "add" is the sentinel name handleMessage gives the synthetic entry; it opens the channel
		// popup for this category instead of a program.
		if ("add".equals(_playInfo.getLanmuName())) {
			mAddOrDeleteChanelPopWindow = new AddOrDeleteChanelPopWindow(mActivity, mInfo.getId());
			mAddOrDeleteChanelPopWindow.show(view);
		} else {
			Intent _intent = new Intent(mActivity, ChannelProgramDetailsActivity.class);
			_intent.putExtra("hotfragment", true);
			_intent.putExtra("channelProgramId", _playInfo.getPid());
			// 栏目名称
			_intent.putExtra("channelProgramName", _playInfo.getCurrColumnName());
			// 频道ID
			_intent.putExtra("channelId", _playInfo.getChannelId());
			// 栏目ID
			_intent.putExtra("programLanmuId", _playInfo.getLanmuId());
			ChannelInfoBusiness mChannelInfoBusiness = new ChannelInfoBusiness(mActivity);
			// The local channel record, when found, supplies a fallback title, the icon extra and
			// the recent-channel update.
			ChannelInfo channelInfo = mChannelInfoBusiness.findChannelById(_playInfo.getChannelId());
			String lanmuName = _playInfo.getLanmuName();
			if (Utility.isEmpty(lanmuName) && !Utility.isEmpty(channelInfo)) {
				lanmuName = channelInfo.getName();
			}
			if (!Utility.isEmpty(channelInfo)) {
				mChannelInfoBusiness.changeRecent(channelInfo.getId());
				_intent.putExtra("channelIcon", channelInfo.getIcon());
			}

			Log.i(TAG, "info:" + _playInfo.getNewsType());
			// The news type is stored in shared ContextData rather than the intent, and it is
			// written before startActivity.
			ContextData.instanceContextData(mActivity).addBusinessData(RecommendPlayProgramInfo.NEWS_TYPE,
					_playInfo.getNewsType());
			_intent.putExtra("channelName", lanmuName);
			mActivity.startActivity(_intent);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Grid items are the RecommendPlayProgramInfo objects held by
		// ChannelHomeGridViewItemAdapter, including the "add" entry.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecommendPlayProgramInfo _RecommendPlayProgramInfo = (RecommendPlayProgramInfo) parent
						.getItemAtPosition(position);
				itemClick(_RecommendPlayProgramInfo, view);
			}
		});

		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the ViewPager still handle swipes; a touch ending a swipe
				// does not open the current item.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// mPagerDragging is set by onPageScrollStateChanged when a drag starts, so
					// only a release without a drag counts as a tap on the current page.
					if (!mPagerDragging) {
						ImageFragmentAdapter mImageFragmentAdapter = (ImageFragmentAdapter) mViewPager.getAdapter();
						RecommendPlayProgramInfo _RecommendPlayProgramInfo = mImageFragmentAdapter.getItemPosition(mViewPager
								.getCurrentItem());
						itemClick(_RecommendPlayProgramInfo, v);
					}
					mPagerDragging = false;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mPagerDragging = false;
				}
				return false;
			}
		});

		// onPageScrollStateChanged sets the drag flag, and the touch listener clears it on UP or
		// CANCEL.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
					mPagerDragging = true;
				}
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// TagInfo must be Serializable for this to work.
		outState.putSerializable(KEY_CONTENT, mInfo);
	}

	@Override
	public void onDestroyView() {
		Log.e(TAG, "onDestroyView");
		super.onDestroyView();
		// Only a running task is cancelled. With cancel(true), AsyncTask calls onCancelled instead
		// of onPostExecute, so no message reaches mHandler after the view is gone.
		if (mGetDataTask != null && mGetDataTask.getStatus() == AsyncTask.Status.RUNNING) {
			mGetDataTask.cancel(true);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics event name tells apart fragments built with a passed list and those built
		// without one.
		if (mRecommendPlayProgramInfos == null) {
			Utility.onEvent(mActivity, "hot_list");
		} else {
			Utility.onEvent(mActivity, "hot_category");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// mInfo is dereferenced here, so it is expected to be set by this point.
		Log.e(TAG, "HotFragment is onDetach" + mInfo.getName());
		// Only fragments that fetched their own data release the list and adapters; a passed-in
		// list is kept.
		if (!isCommendPlay) {
			if (!Utility.isEmpty(mRecommendPlayProgramInfos)) {
				mRecommendPlayProgramInfos.clear();
				mRecommendPlayProgramInfos = null;
			}
			if (mImageFragmentAdapter != null) {
				mImageFragmentAdapter = null;
			}
			if (mChannelHomeGridViewItemAdapter != null) {
				mChannelHomeGridViewItemAdapter = null;
			}
			System.gc();
		}
	}

	/**
	 * Pager adapter over the carousel entries. Each page is a fresh inflated view, and that view
	 * is also the key object returned to ViewPager.
	 */
	class ImageFragmentAdapter extends PagerAdapter {
		List<RecommendPlayProgramInfo> mRecommendPlayProgramInfos;
		LayoutInflater inflater;

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.fragment_hot_page, null);
			ImageView mImageView = (ImageView) view.findViewById(R.id.fragment_hot_img);
			TextView mTextViewPlay = (TextView) view.findViewById(R.id.textView_playdate);
			TextView mTextView = (TextView) view.findViewById(R.id.textView);

			// Each page gets a height of tHeight with a 2px top margin.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tHeight);
			lp.setMargins(0, 2, 0, 0);
			view.setLayoutParams(lp);

			final RecommendPlayProgramInfo _RecommendPlayProgramInfo = mRecommendPlayProgramInfos.get(position);
			// The last page first shows the bundled horizontal logo; a downloaded image, when
			// there is a URL, may replace it. In the empty-result case the lone "add" entry is
			// last, so it shows the logo.
			if (position == mRecommendPlayProgramInfos.size() - 1) {
				Resources resources = mActivity.getResources();
				BitmapDrawable bitmapDraw = (BitmapDrawable) resources.getDrawable(R.drawable.program_datails_logo_horizontal);
				Bitmap bitmap = bitmapDraw.getBitmap();
				mImageView.setImageBitmap(bitmap);
			}
			mTextView.setText(_RecommendPlayProgramInfo.getCurrColumnName());
			String playDate = _RecommendPlayProgramInfo.getPlayDate();
			mTextViewPlay.setText(playDate);
			List<RecommendColumnImg> _RecommendColumnImgs = _RecommendPlayProgramInfo.getCurrColumnImg();
			if (!Utility.isEmpty(_RecommendColumnImgs)) {
				RecommendColumnImg mRecommendColumnImg = _RecommendColumnImgs.get(0);
				// Uses the first image's big-image value, taking segment 0 from
				// Utility.splitString; a blank result skips the download.
				String imgUrl = Utility.splitString(mRecommendColumnImg.getImgBig(), 0);
				if (!Utility.isEmpty(imgUrl)) {
					mRequestImageBitmap.download(imgUrl, mImageView);
				}
			}

			((ViewPager) container).addView(view, 0);

			// Each page also handles clicks for its own item, alongside the pager's touch
			// listener.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "setOnClickListener");
					itemClick(_RecommendPlayProgramInfo, v);
				}
			});
			return view;

		}

		/**
		 * A null list makes size() throw, which is caught, so the count is 0.
		 */
		@Override
		public int getCount() {
			int count = 0;
			try {
				count = mRecommendPlayProgramInfos.size();
			} catch (Exception e) {
			}
			return count;
		}

		public ImageFragmentAdapter(List<RecommendPlayProgramInfo> recommendPlayProgramInfo) {
			super();
			this.mRecommendPlayProgramInfos = recommendPlayProgramInfo;
			inflater = LayoutInflater.from(mActivity);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// The page view itself is the key object returned by instantiateItem.
			return view == (View) obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		/**
		 * This overload takes an int, unlike PagerAdapter's getItemPosition(Object). It returns
		 * null for an index past the last entry and otherwise returns the entry.
		 */
		public RecommendPlayProgramInfo getItemPosition(int currentPostion) {
			if (currentPostion > mRecommendPlayProgramInfos.size() - 1) {
				return null;
			} else {
				return mRecommendPlayProgramInfos.get(currentPostion);
			}
		}
	}

	// 获取推荐列表
	private class GetDataTask extends AsyncTask<Void, Void, List<RecommendPlayProgramInfo>> {

		/**
		 * Returns null if cancelled before starting and an empty list on ChannelProgramException;
		 * handleMessage treats both as empty and shows only the "add" entry.
		 */
		@Override
		protected List<RecommendPlayProgramInfo> doInBackground(Void... params) {
			if (isCancelled()) {
				return null;
			}
			Log.i(TAG, "doInBackground RecommendPlayProgramInfo");

			try {
				// 根据分类TagInfo获取分类id，再根据推荐接口查询分类
				return mChannelInfoBusinessManage.getDisplayColumnRecommend(mInfo.getId());
			} catch (ChannelProgramException e) {
			}
			return new ArrayList<RecommendPlayProgramInfo>();
		}

		@Override
		protected void onPostExecute(List<RecommendPlayProgramInfo> result) {
			super.onPostExecute(result);
			// The list travels as msg.obj under what = 2013, the same code the broadcast receiver
			// uses.
			mHandler.sendMessage(mHandler.obtainMessage(2013, result));
		}
	}

	// 接受广播更新节目表
	private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
		// Runs on the main thread and queries the column recommendations synchronously. The prefix
		// length is the index of the first entry with display 0, or the full size if there is
		// none. For example, flags [1,1,0,1] give 2, [1,1,1] give 3, and [0,1] give 0, which is an
		// empty list. An empty or null result sends nothing.
		@Override
		public void onReceive(Context context, Intent intent) {
			List<RecommendPlayProgramInfo> mRecommendPlayProgramInfos = mChannelInfoBusinessManage
					.getColumnRecommend(mInfo.getId());
			if (!Utility.isEmpty(mRecommendPlayProgramInfos)) {
				// 显示的推荐数目
				int display = 0;
				// 此处要求显示隐藏的在表中后部
				for (int i = 0; i < mRecommendPlayProgramInfos.size(); i++) {
					// 第一个不显示的位置
					if (mRecommendPlayProgramInfos.get(i).getDisplay() == 0) {
						display = i;
						break;
					}
					if (i == mRecommendPlayProgramInfos.size() - 1) {
						display = i + 1;
					}
				}
				// subList is a view backed by the fetched list; handleMessage may add the "add"
				// entry through it.
				final List<RecommendPlayProgramInfo> mDisplayInfos = mRecommendPlayProgramInfos.subList(0, display);
				mHandler.sendMessage(mHandler.obtainMessage(2013, mDisplayInfos));
			}
		}
	};

	/**
	 * Runs on the thread that constructs the fragment, so the adapter and view updates here happen
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2013:
					((ActivityInterface) mActivity).hideProgressDialog();
					List<RecommendPlayProgramInfo> mRecommendPlayProgramInfo = (List<RecommendPlayProgramInfo>) msg.obj;

					if (!Utility.isEmpty(mRecommendPlayProgramInfo)) {
						int size = mRecommendPlayProgramInfo.size();
						List<RecommendPlayProgramInfo> tInfos = new ArrayList<RecommendPlayProgramInfo>();
						List<RecommendPlayProgramInfo> pageInfos;
						Log.e(TAG, "分类：" + mInfo.getId() + "size:" + size);
						// Example with mEndRecommend = 5 and 8 items: "add" is appended as item 9.
						// Items 0–4 go to the carousel, and items 5–8 (three programs plus "add")
						// go to the grid. Both are subList views of the same list.
						if (size > mEndRecommend) {
							RecommendPlayProgramInfo tRecommendPlayProgramInfo = new RecommendPlayProgramInfo();
							tRecommendPlayProgramInfo.setLanmuName("add");
							mRecommendPlayProgramInfo.add(size, tRecommendPlayProgramInfo);
							// 前部轮播，其余连同添加项放入gridview
							pageInfos = mRecommendPlayProgramInfo.subList(0, mEndRecommend);
							tInfos = mRecommendPlayProgramInfo.subList(mEndRecommend, mRecommendPlayProgramInfo.size());
						} else {
							// With at most mEndRecommend items, all of them go to the carousel and
							// the grid holds only the "add" entry.
							pageInfos = mRecommendPlayProgramInfo.subList(0, size);
							RecommendPlayProgramInfo tRecommendPlayProgramInfo = new RecommendPlayProgramInfo();
							tRecommendPlayProgramInfo.setLanmuName("add");
							tInfos.add(tRecommendPlayProgramInfo);
						}

						mImageFragmentAdapter = new ImageFragmentAdapter(pageInfos);
						mViewPager.setAdapter(mImageFragmentAdapter);
						mCirclePageIndicator.setViewPager(mViewPager);
						// 显示内容为1或0时，不需要指示器
						if (pageInfos.size() <= 1) {
							mCirclePageIndicator.setVisibility(View.INVISIBLE);
						}
						// 没有数据时隐藏gridview
						if (!Utility.isEmpty(tInfos)) {
							mChannelHomeGridViewItemAdapter = new ChannelHomeGridViewItemAdapter(mActivity, tInfos);
							mGridView.setAdapter(mChannelHomeGridViewItemAdapter);
						} else {
							mGridView.setVisibility(View.GONE);
						}
					} else {
						// For a null or empty result, the single "add" entry backs both the grid
						// and the carousel; tapping either opens the add/delete channel popup.
						RecommendPlayProgramInfo tRecommendPlayProgramInfo = new RecommendPlayProgramInfo();
						tRecommendPlayProgramInfo.setLanmuName("add");
						List<RecommendPlayProgramInfo> tInfos = new ArrayList<RecommendPlayProgramInfo>();
						tInfos.add(tRecommendPlayProgramInfo);
						mChannelHomeGridViewItemAdapter = new ChannelHomeGridViewItemAdapter(mActivity, tInfos);
						mGridView.setAdapter(mChannelHomeGridViewItemAdapter);
						mImageFragmentAdapter = new ImageFragmentAdapter(tInfos);
						mViewPager.setAdapter(mImageFragmentAdapter);
						mCirclePageIndicator.setViewPager(mViewPager);
						// 显示内容为1或0时，不需要指示器
						if (tInfos.size() <= 1) {
							mCirclePageIndicator.setVisibility(View.INVISIBLE);
						}
					}
					break;
				default:
					break;
			}
		}
	};
}
