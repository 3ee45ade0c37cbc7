/*
 * Shows a grid of recommended columns for the host activity's channel and opens a column's details
 * screen when a cell is tapped. onAttach keeps the activity, works out the cell height from the
 * screen width and builds the image loader. onCreateView wires the grid and starts GetDataTask,
 * which fetches the list on a worker thread. Back on the UI thread, the task refills mInfos and
 * sets a fresh RecommendAdapter. The adapter and the click listener both read mInfos by grid
 * position, so the list must change only on the UI thread, right before a new adapter is set.
 */
package com.normetia.live.kukan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.ChannelProgramDetailsActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.RecommendColumnImg;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.impl.PlayProgramInfoServiceImpl;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目推荐（ChannelProgramActivity 第一页）：本频道正在推荐的栏目（rec_lanmu），
 * 点击进入栏目详情（同 HotFragment 的点击）。
 */
public class ProgramRecommendFrament extends Fragment {
	private static final String TAG = "ProgramRecommendFrament";

	private Activity mActivity;
	private GridView mGridView;
	private TextView mEmptyView;
	private RequestImageBitmap mRequestImageBitmap;
	/**
	 * Shared by the adapter and the click listener: index i here is grid position i. Rebuilt in
	 * place by GetDataTask and never replaced.
	 */
	private List<RecommendPlayProgramInfo> mInfos = new ArrayList<RecommendPlayProgramInfo>();
	// 方格高度，宽高比 12:5
	private int height;

	/**
	 * A public no-argument constructor lets the framework recreate the fragment itself.
	 */
	public ProgramRecommendFrament() {
	}

	// 页名由 ProgramFragmentPagerAdapter 显示
	public ProgramRecommendFrament(TagInfo tInfo) {
	}

	/** 宿主的频道：intent 的 channelId，没有时取 sub_channel_id（同 ChannelProgramActivity） */
	static int getChannelId(Activity activity) {
		// A missing extra reads as 0. Any value of 0 or below counts as absent, and the
		// sub_channel_id resource is used instead.
		int channelId = activity.getIntent().getIntExtra("channelId", 0);
		return channelId > 0 ? channelId : Utility.CInt(activity.getResources().getString(R.string.sub_channel_id), 0);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// Integer arithmetic, evaluated left to right. With a width of 1080 px and dip2px(24)
		// giving 72: (1080 - 72) / 2 = 504, 504 * 5 = 2520 and 2520 / 12 = 210 px.
		height = (activity.getResources().getDisplayMetrics().widthPixels - Utility.dip2px(activity, 24)) / 2 * 5 / 12;
		// The default-bitmap callback returns null, so this fragment supplies no placeholder image
		// of its own.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_program_recommend, null);
		mGridView = (GridView) view.findViewById(R.id.program_recommend_grid);
		mEmptyView = (TextView) view.findViewById(R.id.program_recommend_empty);
		// The empty view shows whenever the adapter has no items, including before the first load
		// finishes. Its text is only set once data has arrived.
		mGridView.setEmptyView(mEmptyView);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mInfos directly. This holds only because the adapter is built
				// over the same list.
				itemClick(mInfos.get(position));
			}
		});
		// A new fetch starts each time the view is created, for example after the pager destroys
		// and recreates this page.
		new GetDataTask().execute();
		return view;
	}

	private void itemClick(RecommendPlayProgramInfo info) {
		Intent intent = new Intent(mActivity, ChannelProgramDetailsActivity.class);
		intent.putExtra("hotfragment", true);
		intent.putExtra("channelProgramId", info.getPid());
		intent.putExtra("channelProgramName", info.getCurrColumnName());
		intent.putExtra("channelId", info.getChannelId());
		intent.putExtra("programLanmuId", info.getLanmuId());
		intent.putExtra("channelName", info.getLanmuName());
		// newsType is not sent as an extra. It is stored in the shared ContextData under NEWS_TYPE
		// before the details screen is started.
		ContextData.instanceContextData(mActivity).addBusinessData(RecommendPlayProgramInfo.NEWS_TYPE, info.getNewsType());
		startActivity(intent);
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<RecommendPlayProgramInfo>> {

		@Override
		protected List<RecommendPlayProgramInfo> doInBackground(Void... params) {
			try {
				// The channel id is sent as a decimal string. A ChannelProgramException is logged
				// and yields null, which onPostExecute treats like an empty result.
				return new PlayProgramInfoServiceImpl(mActivity).getListColumnsRecommendById("" + getChannelId(mActivity), "0", "0");
			} catch (ChannelProgramException e) {
				Log.e(TAG, "exception:" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<RecommendPlayProgramInfo> result) {
			// Clearing first keeps a reload from duplicating cells. A null result leaves the list
			// empty.
			mInfos.clear();
			if (result != null) {
				// 隐藏的推荐不显示
				for (RecommendPlayProgramInfo info : result) {
					// Only a display value of exactly 0 is dropped; any other value, negative ones
					// included, is shown.
					if (info.getDisplay() != 0) {
						mInfos.add(info);
					}
				}
			}
			mEmptyView.setText("No recommended columns");
			// A new adapter is set on every load instead of notifying the old one.
			mGridView.setAdapter(new RecommendAdapter());
		}
	}

	/** 方格：栏目图、播出时间、节目名（fragment_hot_page） */
	private class RecommendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_hot_page, null);
				// The fixed cell height is applied only when a cell is first inflated. Recycled
				// cells keep it.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			}
			RecommendPlayProgramInfo info = mInfos.get(position);
			((TextView) convertView.findViewById(R.id.textView_playdate)).setText(info.getPlayDate());
			((TextView) convertView.findViewById(R.id.textView)).setText(info.getCurrColumnName());
			ImageView img = (ImageView) convertView.findViewById(R.id.fragment_hot_img);
			// A recycled cell may still show the previous item's picture. It is cleared before any
			// asynchronous load, and stays blank when there is no image or no URL.
			img.setImageDrawable(null);
			List<RecommendColumnImg> imgs = info.getCurrColumnImg();
			if (!Utility.isEmpty(imgs)) {
				// 第一张图的横图
				String imgUrl = Utility.splitString(imgs.get(0).getImgBig(), 0);
				// Without a usable URL in the first image, no download starts and the cell stays
				// blank.
				if (!Utility.isEmpty(imgUrl)) {
					mRequestImageBitmap.download(imgUrl, img);
				}
			}
			return convertView;
		}
	}
}
