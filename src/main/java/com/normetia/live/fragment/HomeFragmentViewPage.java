/*
 * Shows a live video strip on the home screen for the channel tied to the column id stored in
 * ContextData. load runs a background thread that maps the column id to a channel id and fetches
 * that channel. The result goes to mHandler, which sets the title and starts playback on the main
 * thread. The loading flag and mChannelInfo make load do nothing while a fetch runs or once a
 * channel is found. A broadcast receiver, registered in onCreate and removed in onDestroy, hides
 * the view on request and reloads when it is shown again.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.MediaPlayerActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.homenav.view.GZTVHomeActivity;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.http.impl.PlayProgramInfoServiceImpl;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.LiveVideoView;

/**
 * 首页直播头：当前栏目（ContextData programLanmuId）所在频道的直播
 */
public class HomeFragmentViewPage extends Fragment {
	private static final String TAG = "HomeFragmentViewPage";
	/** GZTVHomeActivity发出，extra hide：true 隐藏直播，false 显示 */
	private static final String HIDE_MEDIA_PLAY = "com.normetia.live.hidemediaplay";
	private Activity mActivity;
	private View mView;
	private LiveVideoView mVideoView;
	private TextView mTitleView;
	/**
	 * Stays the shown channel for the fragment's life, because load returns early once this is
	 * non-null.
	 */
	private ChannelInfo mChannelInfo;
	/**
	 * Set in load and cleared in handleMessage, both on the main thread, so one fetch at a time is
	 * started.
	 */
	private boolean loading = false;
	private HideMediaReceiver mReceiver;

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the fragment; the
	 * worker's message is handled there, where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cleared before anything else, so a null result lets the next load call try again.
			loading = false;
			mChannelInfo = (ChannelInfo) msg.obj;
			// Null covers both no channel id for the column and an exception in the worker.
			if (mChannelInfo == null) {
				mTitleView.setText("暂无直播");
			} else {
				mTitleView.setText(mChannelInfo.getName() + "  " + mChannelInfo.getCurrTitle());
				mVideoView.setVideoPath(mChannelInfo.getAnd_play_url());
				mVideoView.start();
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReceiver = new HideMediaReceiver();
		// Registered once per fragment instance and paired with the unregister in onDestroy.
		mActivity.registerReceiver(mReceiver, new IntentFilter(HIDE_MEDIA_PLAY));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.home_fragment_view_page, container, false);
		mVideoView = (LiveVideoView) mView.findViewById(R.id.home_live_video);
		mTitleView = (TextView) mView.findViewById(R.id.home_live_title);
		// 竖屏 4:3，与GZTVHomeActivity.setOrientation一致
		int width = getResources().getDisplayMetrics().widthPixels;
		// Width is the full screen width and height three quarters of it: 1080 pixels wide gives
		// 1080 * 3 / 4 = 810 pixels high, using integer division.
		mVideoView.setLayoutParams(new CenterLayout.LayoutParams(width, width * 3 / 4, 0, 0));
		mVideoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No channel yet, so a tap retries the fetch instead of playing.
				if (mChannelInfo == null) {
					load();
				} else if (mActivity instanceof GZTVHomeActivity) {
					// 切换全屏
					((GZTVHomeActivity) mActivity).setOrientation(mVideoView);
				} else {
					// Other hosts open the player activity with the play address, channel name and
					// current title.
					Intent intent = new Intent(mActivity, MediaPlayerActivity.class);
					intent.putExtra("url", mChannelInfo.getAnd_play_url());
					intent.putExtra("channelName", mChannelInfo.getName());
					intent.putExtra("PROGRAM_NAME", mChannelInfo.getCurrTitle());
					intent.putExtra("ENTRY", true);
					mActivity.startActivity(intent);
				}
			}
		});
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume; after the first success, load returns at once.
		load();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws, so this relies on the
		// registration in onCreate.
		mActivity.unregisterReceiver(mReceiver);
	}

	/**
	 * 栏目id由宿主放入ContextData，GZTV首页要等导航下载完才有，那时由它再调用
	 */
	public void load() {
		// Read before the worker starts, so the worker uses the id present at call time.
		final Object lanmuId = ContextData.instanceContextData(mActivity).getBusinessData("programLanmuId");
		// Repeated calls from onResume, taps, the receiver or the host start at most one fetch,
		// and none without a column id.
		if (loading || mChannelInfo != null || Utility.isEmpty(lanmuId)) {
			return;
		}
		loading = true;
		final Context ctx = mActivity.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				ChannelInfo info = null;
				try {
					// String concatenation turns the stored object into text. The channel is
					// fetched only when the column maps to a non-empty channel id.
					String cid = new PlayProgramInfoServiceImpl(ctx).getListChannelIdByLanmuId(lanmuId + "");
					if (!Utility.isEmpty(cid)) {
						info = new ChannelInfoBusinessManageImpl(ctx).channelInfoById(cid);
					}
				} catch (Exception e) {
					// The exception is only logged; info stays null, so the handler shows the
					// no-live text.
					Log.e(TAG, "live: " + e.getMessage());
				}
				// Always posted, success or not, so loading is cleared; the handler never checks
				// the what value 1.
				mHandler.obtainMessage(1, info).sendToTarget();
			}
		}.start();
	}

	/**
	 * An inner, non-static class, so it can reach mView and call load.
	 */
	class HideMediaReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as false, meaning show.
			boolean hide = intent.getBooleanExtra("hide", false);
			// The broadcast can arrive before onCreateView has set mView.
			if (mView != null) {
				mView.setVisibility(hide ? View.GONE : View.VISIBLE);
			}
			if (!hide) {
				// Showing the view again retries the fetch, which does nothing if a channel is
				// already loaded.
				load();
			}
		}
	}
}
