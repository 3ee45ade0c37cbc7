/*
 * Shows the live channels for the current area and provider. It opens MediaPlayerActivity for a
 * tapped channel. initContent starts a LiveThread that loads the channel list off the UI thread,
 * keeps only channels with a play URL, and posts the result to mHandler. The handler replaces
 * mLives, refreshes LiveAdapter and sets the empty text. It plays the channel given by the id
 * argument once.
 */
package com.normetia.live.homenav.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.MediaPlayerActivity;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表：当前地区与运营商下有直播流的频道，点击进入播放器。
 * 参数 id（频道id）大于0时，列表到达后直接播放该频道（推送进入）
 */
public class SinLiveFragment extends SingleFragment {
	private String TAG = SinLiveFragment.class.getSimpleName();
	private ListView mListView;
	private TextView mEmptyView;
	/**
	 * Owned by the UI thread: only mHandler replaces its contents, and the adapter reads it
	 * directly.
	 */
	private List<ChannelInfo> mLives = new ArrayList<ChannelInfo>();
	private LiveAdapter mAdapter = new LiveAdapter();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mLives.clear();
			// A null result, sent when loading failed, leaves the list empty.
			if (msg.obj != null) {
				mLives.addAll((List<ChannelInfo>) msg.obj);
			}
			mAdapter.notifyDataSetChanged();
			// Set only once a result arrives, so the layout's own text shows while loading.
			mEmptyView.setText("暂无直播");
			// 推送指定的频道只播放一次
			Bundle args = getArguments();
			// getInt returns 0 when the key is absent, so no id means no autoplay.
			int id = args == null ? 0 : args.getInt("id");
			if (id > 0) {
				// Removed before the lookup, so a later list delivery does not replay the channel;
				// if no channel has that id, nothing plays.
				args.remove("id");
				for (ChannelInfo info : mLives) {
					if (info.getId() == id) {
						play(info);
						break;
					}
				}
			}
		}
	};

	@Override
	protected void initTop() {
		super.initTop();
		((TextView) single_top.findViewById(R.id.top_center)).setText(R.string.nav_live);
	}

	@Override
	protected void initContent() {
		View view = inflater.inflate(R.layout.sin_live, null, false);
		single_content.addView(view);
		mListView = (ListView) view.findViewById(R.id.sin_live_list);
		mEmptyView = (TextView) view.findViewById(R.id.sin_live_empty);
		mListView.setEmptyView(mEmptyView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				play(mLives.get(position));
			}
		});
		// The application context is passed so the thread does not hold the activity.
		new LiveThread(mActivity.getApplicationContext()).start();
	}

	/**
	 * Passes the play URL, channel name and current program title in the extras, with ENTRY set to
	 * true.
	 */
	private void play(ChannelInfo info) {
		Intent intent = new Intent(mActivity, MediaPlayerActivity.class);
		intent.putExtra("url", info.getAnd_play_url());
		intent.putExtra("channelName", info.getName());
		intent.putExtra("PROGRAM_NAME", info.getCurrTitle());
		intent.putExtra("ENTRY", true);
		mActivity.startActivity(intent);
	}

	/**
	 * 取频道列表，只留有直播地址的；失败时列表为空
	 */
	class LiveThread extends Thread {
		private Context ctx;

		LiveThread(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		public void run() {
			List<ChannelInfo> lives = null;
			Area area = DataUtils.findArea(ctx);
			// 未选或未知城市时取全部地区
			int areaId = area.getId() > 0 && area.getId() != Integer.MAX_VALUE ? area.getId() : 0;
			try {
				List<ChannelInfo> infos = new ChannelInfoBusinessManageImpl(ctx)
						.requestByAreaIdChannelInfo(areaId, "", DataUtils.getProvider(ctx));
				// Created only after the request succeeds, so any exception leaves lives null.
				lives = new ArrayList<ChannelInfo>();
				for (ChannelInfo info : infos) {
					if (!Utility.isEmpty(info.getAnd_play_url())) {
						lives.add(info);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "live list: " + e.getMessage());
			}
			// Always posted, even after a failure, so the handler can finish its work.
			mHandler.obtainMessage(1, lives).sendToTarget();
		}
	}

	class LiveAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mLives.size();
		}

		@Override
		public Object getItem(int position) {
			return mLives.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the channel id, unlike HomeTagAdapter's position ids.
			return mLives.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sin_live_item, parent, false);
			}
			ChannelInfo info = mLives.get(position);
			((TextView) convertView.findViewById(R.id.sin_live_name)).setText(info.getName());
			((TextView) convertView.findViewById(R.id.sin_live_program)).setText(info.getCurrTitle());
			return convertView;
		}
	}
}
