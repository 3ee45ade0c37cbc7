/*
 * Lists the channels that are playing now and starts the player when one is tapped. GetDataTask
 * reads the stored area and provider, then fetches the channels on a worker thread. On the UI
 * thread it keeps only channels that have a play URL, adding each one to mChannels and a matching
 * row to rows in the same loop. A list position therefore names the same channel in both, and the
 * click listener relies on that.
 */
package com.normetia.live.news.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.MediaPlayerActivity;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播标签（id 小于 0、名为"直播"的 TagInfo）：当前地区、运营商下有直播流的频道及正在播的节目，
 * 点击把频道的流地址交给播放页 MediaPlayerActivity。
 */
public class NewsLiveFragment extends Fragment {
	private static final String TAG = "NewsLiveFragment";

	private Activity mActivity;
	private ListView mListView;
	private TextView mEmptyView;
	private List<ChannelInfo> mChannels = new ArrayList<ChannelInfo>();

	/**
	 * The tag is not used, and no arguments are set on the fragment.
	 */
	public static NewsLiveFragment newInstance(TagInfo tag) {
		return new NewsLiveFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_list, null);
		mListView = (ListView) view.findViewById(R.id.news_list);
		mEmptyView = (TextView) view.findViewById(R.id.news_list_empty);
		mListView.setEmptyView(mEmptyView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes mChannels directly, which matches the adapter rows only because both
				// were filled together.
				play(mChannels.get(position));
			}
		});
		new GetDataTask().execute();
		return view;
	}

	private void play(ChannelInfo channel) {
		Intent intent = new Intent(mActivity, MediaPlayerActivity.class);
		// The stream URL, channel name and current title are passed to the player. ENTRY is always
		// true here.
		intent.putExtra("url", channel.getAnd_play_url());
		intent.putExtra("channelName", channel.getName());
		intent.putExtra("PROGRAM_NAME", channel.getCurrTitle());
		intent.putExtra("ENTRY", true);
		startActivity(intent);
	}

	// 在播频道（curr_channel），没有选地区或运营商时取全部
	private class GetDataTask extends AsyncTask<Void, Void, List<ChannelInfo>> {

		@Override
		protected List<ChannelInfo> doInBackground(Void... params) {
			// When no area is stored, 0 is sent.
			int areaId = DataUtils.isExistAreaId(mActivity) ? DataUtils.getCityID(mActivity) : 0;
			String provider = DataUtils.getProvider(mActivity);
			try {
				return new ChannelInfoBusinessManageImpl(mActivity).requestNowPlayChannle(0, areaId, 0, "",
						Utility.isEmpty(provider) ? "" : provider);
			} catch (ChannelProgramException e) {
				// Errors are logged and give null, which shows the empty view.
				Log.e(TAG, "exception:" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<ChannelInfo> result) {
			// Cleared before the rebuild, so a reload never leaves stale channels behind the new
			// rows.
			mChannels.clear();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (result != null) {
				for (ChannelInfo channel : result) {
					// 没有流地址的频道不能播放
					if (!Utility.isEmpty(channel.getAnd_play_url())) {
						mChannels.add(channel);
						Map<String, String> row = new HashMap<String, String>();
						row.put("name", channel.getName());
						// The "Now: " prefix is added only when there is a current title;
						// otherwise the second line is blank.
						row.put("title", Utility.isEmpty(channel.getCurrTitle()) ? "" : "Now: " + channel.getCurrTitle());
						rows.add(row);
					}
				}
			}
			mEmptyView.setText("No live channels");
			// A new SimpleAdapter is built on each load. It uses the built-in two-line row,
			// mapping name to text1 and title to text2.
			mListView.setAdapter(new SimpleAdapter(mActivity, rows, android.R.layout.simple_list_item_2,
					new String[] { "name", "title" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		}
	}
}
