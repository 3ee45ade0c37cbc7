/*
 * Shows the live-play tab, a pager of channel pages whose tab set depends on a two-mode center
 * switch, and keeps a bound update service fed with current channel IDs. On the mode path,
 * onActivityCreated or the switch starts a DataThread that loads tags, and the thread posts
 * message 2014 to mHandler, which builds the adapter and calls setAdapter to restore the saved
 * page for that mode. On the update path, updateView binds ChannelPlayUpdateService and starts a
 * Timer that repeatedly calls onServiceSenderIds. A receiver registered in onCreate lets other
 * components move the pager by broadcast.
 */
package com.normetia.live.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.adapter.TabFragmentStatePagerViewAdapter;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.services.android.ChannelPlayUpdateService;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <b>播放Tab Fragment</b>
 */
public class TabPlayFragment extends TabFragment {

	public static final String UPDATE_CHANNEL = "com.normetia.live.channel.init";
	/**
	 * Action of the broadcast sent when mHandler gets message 10002; the channel ID string rides
	 * in the "ids" extra.
	 */
	public static final String SEND_IDS = "com.normetia.live.channel.ids";
	/**
	 * 播放页面播放控制
	 */
	public static final String PLAY_BROADCAST_SEND = "com.normetia.live.fragment.TabPlay";
	/**
	 * 播放页面切换
	 */
	public static final int PLAY_SWITCH = 2;

	/**
	 * DEBUG 标记
	 */
	private static final String TAG = "TabPlayFragment";

	/**
	 * Key under which saveTag and getTag keep the last shown page index for each mode of this tab.
	 */
	private final String PREFERENCES_TAG = "channel";

	/**
	 * Handler code that runs onServiceSenderIds on the handler's thread; it is also reposted after
	 * END_TIMER as a retry.
	 */
	private final int START_THREAD_SERVICE = 444;

	private final int CONNECT_STATUS_CHANGE = 555;

	/**
	 * 时间
	 */
	private Timer mTimer;

	/**
	 * Tag-loading thread; a new one is started on each mode change.
	 */
	private DataThread mRunnable;

	/**
	 * <b>主页Viewpage适配器</b>
	 */
	private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;

	/**
	 * 播放控制 广播接收器
	 */
	private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;

	/**
	 * Current switch mode, 1 when checked and 0 otherwise; it decides whether the adapter gets the
	 * tag list and which saved page index is restored.
	 */
	int mPosition = 0;

	/**
	 * <b>构造函数</b>
	 * 
	 */
	public TabPlayFragment() {
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver outlives view recreation
		// and only moves the pager while mViewPager exists.
		mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PLAY_BROADCAST_SEND);
		mActivity.registerReceiver(mPlayFragmentBroadcastReceiver,
				intentFilter);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Each new view binds the service and starts a timer; onDestroyView undoes both.
		updateView();
		return view;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		Log.e(TAG, "onStart");
		super.onStart();

	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		Log.e(TAG, "onStop");
		super.onStop();

	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle) 
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated");
		mSwitchNavigationCenter
				.setTextOff(mResources.getString(R.string.switch_off));
		mSwitchNavigationCenter
				.setTextOn(mResources.getString(R.string.switch_on));
		// An adapter kept from an earlier view is reattached through message 2013 without
		// reloading; otherwise the tags are loaded for the stored home page.
		if (mHomeFragmentPagerAdapter != null) {
			mHandler.sendEmptyMessage(2013);
			Log.e(TAG, "on:" + DataUtils.getHomePage(mActivity));
		} else {
			Log.e(TAG, "off:" + DataUtils.getHomePage(mActivity));
			mHandler.removeCallbacks(mRunnable);
			mRunnable = new DataThread(DataUtils.getHomePage(mActivity));
			mRunnable.start();
		}
		mSwitchNavigationCenter.setChecked(true);
	}

	/* (non-Javadoc)
	 * @see com.normetia.live.fragment.TabFragment#clickListener(android.view.View, boolean)
	 */
	@Override
	protected void clickListener(View v, boolean isChecked) {
		// Example: turning the switch on gives mPosition 1 and i 0, so the page now shown is saved
		// under mode 0, the mode being left, and setAdapter later restores the index saved for
		// mode 1.
		mPosition = isChecked ? 1 : 0;
		int i = mPosition == 1 ? 0 : 1;
		int item = mViewPager.getCurrentItem();
		Log.e("clickListener", "" + mPosition);
		// 存储数据
		DataUtils.stroeHomePage(mPosition, mActivity);
		DataUtils.saveTag(mActivity, PREFERENCES_TAG, i, item);
		mHandler.removeCallbacks(mRunnable);
		// The loader reads back the home page value just stored, so the DataThread id follows the
		// new mode.
		mRunnable = new DataThread(DataUtils.getHomePage(mActivity));
		mRunnable.start();
	}

	/**
	 * <b>绑定更新服务并启动定时任务</b>
	 * 
	 */
	private void updateView() {

		Intent intent = new Intent(mActivity, ChannelPlayUpdateService.class);
		// The service reference only arrives later in onServiceConnected; until then
		// onServiceSenderIds takes its retry branch.
		mActivity.bindService(intent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
		// One immediate attempt through the handler, then the timer repeats onServiceSenderIds on
		// its own thread, first after START_TIMER and then every END_TIMER.
		mHandler.sendEmptyMessage(START_THREAD_SERVICE);
		mTimer = new Timer();
		Log.e(TAG, " TabplayFragments beforeTimer");
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (this) {
					Log.e(TAG, "     === From mTimer.schedule");
					onServiceSenderIds();
					return;
				}
			}
		}, START_TIMER, END_TIMER);

	}

	/**
	 * <b>更新数据服务类</b>
	 */
	public ChannelPlayUpdateService mChannelPlayUpdateService;

	/**
	 * The timer and the loader threads post here, so adapter and pager work runs on the handler's
	 * thread rather than on theirs.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_THREAD_SERVICE:
				Log.e(TAG, "     === From handleMessage ");
				onServiceSenderIds();
				break;
			// Reuses the existing adapter and assumes it is non-null, which onActivityCreated
			// checks before sending 2013.
			case 2013:
				setAdapter();
				// 数据刷新
				mHomeFragmentPagerAdapter.notifyDataSetChanged();
				break;
			case 2014:

				// The tag list is used only in mode 1; in mode 0 msg.obj is ignored, and
				// DataThread sends no object at all for id 0.
				if (mPosition == 1) {
					// 请求数据成功
					List<TagInfo> tagInfos = (List<TagInfo>) msg.obj;
					// 设置Adapter
					mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
							mActivity, getChildFragmentManager(),
							2, tagInfos);
				} else {

					// 设置Adapter
					mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
							mActivity, getChildFragmentManager(),
							2);
				}

				setAdapter();
				break;
			case 10002:
				// onServiceSenderIds posts 10002 with no object, so on that path the ids extra is
				// null.
				String ids = (String) msg.obj;
				Intent intent = new Intent(SEND_IDS);
				intent.putExtra("ids", ids);
				mActivity.sendBroadcast(intent);
				break;
			}
		}
	};

	/**
	 * <b>把当前频道ID交给更新服务</b>
	 */
	public void onServiceSenderIds() {
		// The body runs only when Utility.isFastDoubleClick(20000) returns false; calls from the
		// timer and from START_THREAD_SERVICE messages both pass this check.
		if (!Utility.isFastDoubleClick(20000)) {
			String dateTime = DateTools
					.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
			Log.e(TAG, " onServiceSenderIds dateTime:" + dateTime);
			List<ChannelInfo> cInfos = mChannelInfoBusinessManage
					.getAreaChannelDiffTime(dateTime);
			// Appends each channel ID from getAreaChannelDiffTime for the formatted current time,
			// each followed by a comma, and UiUtility.subString makes the final string from the
			// buffer.
			StringBuffer buf = new StringBuffer();
			for (ChannelInfo channelInfo : cInfos) {
				buf.append(channelInfo.getId() + ",");
			}
			String ids = UiUtility.subString(buf);
			Log.e(TAG, " ids:" + ids);
			// If the service is unbound or no IDs were found, the handler gets 10002 plus a
			// START_THREAD_SERVICE retry after END_TIMER, while the timer also keeps firing.
			if (mChannelPlayUpdateService != null && !Utility.isEmpty(ids)) {
				Log.e(TAG, " mChannelPlayUpdateService is not null & ids is not null");
				mChannelPlayUpdateService.execut(ids,
						mHandler);
			} else {
				mHandler.sendEmptyMessage(10002);
				mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE, END_TIMER);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.normetia.live.fragment.TabFragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		Log.e(TAG, "TabPlayFragmenttab play Fragment is onDestroyView");
		super.onDestroyView();
		// Saves the shown page under the current mode, the same key setAdapter reads, then
		// releases the binding and the timer made in updateView.
		int item = mViewPager.getCurrentItem();
		DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, item);
		mActivity.unbindService(mServiceConnection);
		mTimer.cancel();
		mTimer.purge();
		mTimer = null;
	}

	/* (non-Javadoc)
	 * @see com.normetia.live.fragment.TabFragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		Log.e(TAG, "TabPlayFragmenttab play Fragment is onDetach");
		super.onDetach();
	}

	/**
	 * <b>更新数据服务连接类</b>
	 * 
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// A cleared reference sends onServiceSenderIds back to its retry branch until the
			// service connects again.
			if (mChannelPlayUpdateService != null) {
				mChannelPlayUpdateService = null;
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the binder to be ChannelPlayUpdateService's PlayUpdateBinder.
			mChannelPlayUpdateService = ((ChannelPlayUpdateService.PlayUpdateBinder) service)
					.getService();
			Log.e(TAG, "mChannelPlayUpdateService:" + mChannelPlayUpdateService);
		}
	};

	/* (non-Javadoc)
	 * @see com.normetia.live.fragment.TabFragment#clickListener(android.view.View)
	 */
	@Override
	protected void clickListener(View v) {

		super.clickListener(v);
		switch (v.getId()) {

		case R.id.home_control:
			// This saveTag overload takes the page index and mode but no key, unlike the calls
			// keyed by PREFERENCES_TAG.
			if (mViewPager != null) {
				DataUtils.saveTag(mActivity, mViewPager.getCurrentItem(),
						mPosition);
			}
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.normetia.live.fragment.TabFragment#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Only page 1 is refreshed, and updateFragment acts only when that page holds a
		// HomeFragment that has a view.
		if (position == 1) {
			updateFragment(position);
		}
		// 控制图片变为红色
		DataUtils.controlToRed(position, mActivity);
	}

	/**
	 * <b>更新fragment view</b>
	 * 
	 * @param position
	 */
	public void updateFragment(int position) {
		// Requires mHomeFragmentPagerAdapter to be set, which happens only after a 2014 message.
		Fragment fragment = mHomeFragmentPagerAdapter.getFragments().get(
				position);
		if (fragment instanceof HomeFragment) {
			HomeFragment hf = (HomeFragment) fragment;
			if (hf != null && hf.getView() != null) {
				hf.updateView(hf.getView());
			}
		}
	}

	/**
	 * <b>设置适配器</b>
	 * 
	 */
	private void setAdapter() {
		// Any exception from attaching the adapter or restoring the page is dropped without a log.
		try {
			// 首页标签
			mViewPager.setAdapter(mHomeFragmentPagerAdapter);
			// Bind the tabs to the ViewPager
			mTabPageIndicator.setViewPager(mViewPager);
			if (Contants.APP_VERSION == 20) {
				mViewpage_linear.setVisibility(View.GONE);
			}
			// 获取存储的数据 Tag 标签
			int menuTag = DataUtils.getTag(mActivity, PREFERENCES_TAG, mPosition);
			Log.i(TAG, "" + menuTag);
			mViewPager.setCurrentItem(menuTag);
		} catch (Exception e) {
		}
	}

	/**
	 * <b>数据加载</b>
	 * 
	 * 
	 */
	private class DataThread extends Thread {
		int id;

		public DataThread(int id) {
			this.id = id;
		}

		public void run() {
			super.run();
			Log.i(TAG, "id:" + id);
			// Id 0 needs no tags; any other id loads them only for APP_VERSION 0 or 40, reading
			// the "TAGINFO" cache first and asking the server only when the cache is empty.
			if (id == 0) {
				mHandler.sendEmptyMessage(2014);
			} else {
				if (Contants.APP_VERSION == 0
						|| Contants.APP_VERSION == 40) {
					List<TagInfo> tagInfos = DataUtils.getMeun(mActivity,
							"TAGINFO");
					if (Utility.isEmpty(tagInfos)) {
						try {
							// If the request throws ChannelProgramException, nothing is cached and
							// the empty cached value is still posted.
							tagInfos = mChannelInfoBusinessManage
									.requestNowPlayClass();
							DataUtils.setMeun(mActivity, tagInfos, "TAGINFO");
						} catch (ChannelProgramException e) {
						}
					}
					mHandler.sendMessage(mHandler.obtainMessage(
							2014, tagInfos));
				} else {
					// Other versions get the adapter's placeholder tag list.
					List<TagInfo> tagInfos = TabFragmentStatePagerViewAdapter
							.getEmptyTagInfo();
					mHandler.sendMessage(mHandler.obtainMessage(
							2014, tagInfos));
				}
			}
		}
	}

	/**
	 * <b>切换播放页面</b>
	 * 
	 */
	private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "tabplay : action:" + action);
			if (PLAY_BROADCAST_SEND.equals(action)) {
				// A missing "tag" extra falls back to PLAY_SWITCH, page 2.
				int position = intent.getIntExtra("tag", PLAY_SWITCH);
				Log.e(TAG, "" + position);
				if (mViewPager != null) {
					mViewPager.setCurrentItem(position);
				}
			}
		}

	}

}
