/*
 * Hosts the channel pager tab and keeps a bound update service supplied with the ids of the area's
 * channels. onCreateView binds ChannelPlayUpdateService and starts a Timer, and both the timer and
 * a handler message call onServiceSenderIds. That method builds a comma-separated id list and
 * hands it to the service, or broadcasts and retries later when the service is not bound.
 * onActivityCreated posts message 2014 to build the pager adapter, and a receiver active between
 * onStart and onStop switches pages on request. The selected page is saved through DataUtils both
 * on such a switch and when the view is destroyed.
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
import com.normetia.live.services.android.ChannelPlayUpdateService;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabChannelFragment extends TabFragment {

	private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;
	private Timer mTimer;

	private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;
	public ChannelPlayUpdateService mChannelPlayUpdateService;
	public static final int PLAY_SWITCH = 2;
	private static final String TAG = "TabPlayFragment";
	public static final String PLAY_BROADCAST_SEND = "com.normetia.live.fragment.TabPlay";
	public static final String SEND_IDS = "com.normetia.live.channel.ids";
	private final String PREFERENCES_TAG = "channel";
	private final int START_THREAD_SERVICE = 444;
	int mPosition = 0;

	/**
	 * Also receives messages from ChannelPlayUpdateService, which is handed this handler in
	 * onServiceSenderIds.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2014:
				mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
						mActivity, getChildFragmentManager(), PLAY_SWITCH);
				setAdapter();
				break;
			case START_THREAD_SERVICE:
				Log.e(TAG, "     === From handleMessage ");
				onServiceSenderIds();
				break;
			case 10002:
				String ids = (String) msg.obj;
				// Rebroadcasts whatever string the message carries under SEND_IDS, in the "ids"
				// extra.
				Intent intent = new Intent(SEND_IDS);
				intent.putExtra("ids", ids);
				mActivity.sendBroadcast(intent);

			}
		}
	};

	public TabChannelFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();

	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// With the reference cleared, onServiceSenderIds takes its retry branch until the
			// service connects again.
			mChannelPlayUpdateService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mChannelPlayUpdateService = ((ChannelPlayUpdateService.PlayUpdateBinder) service)
					.getService();
			Log.e(TAG, "mChannelPlayUpdateService:"
					+ mChannelPlayUpdateService);
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		updateView();
		return view;
	}

	@Override
	public void onStart() {
		Log.e(TAG, "onStart");
		super.onStart();
		// Registered here and unregistered in onStop, so page-switch requests are handled only
		// while the fragment is started.
		mActivity.registerReceiver(mPlayFragmentBroadcastReceiver,
				new IntentFilter(PLAY_BROADCAST_SEND));
	}

	@Override
	public void onResume() {
		super.onResume();
		mTextViewNavigationCenter.setText(getString(R.string.channel));
	}

	@Override
	public void onStop() {
		Log.e(TAG, "onStop");
		super.onStop();
		if (!Utility.isEmpty(mPlayFragmentBroadcastReceiver)) {
			mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated");
		mSwitchNavigationCenter.setVisibility(View.GONE);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		mTextViewNavigationCenter.setText(R.string.app_name);
		mHandler.sendEmptyMessage(2014);

	}

	private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Without a "tag" extra the pager goes to page 2, the same page that setAdapter
			// selects.
			int position = intent.getIntExtra("tag", 2);
			Log.e("tag2", position + "");
			if (mViewPager != null) {
				mViewPager.setCurrentItem(position);
				// Stores the newly shown page under the "channel" preferences tag, together with
				// mPosition.
				DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition,
						mViewPager.getCurrentItem());
			}
		}
	}

	@Override
	protected void clickListener(View v, boolean isChecked) {
	}

	private void updateView() {
		Intent intent = new Intent(mActivity, ChannelPlayUpdateService.class);
		// Binding is asynchronous, so the START_THREAD_SERVICE run sent next may still find
		// mChannelPlayUpdateService null and take the retry path.
		mActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		mHandler.sendEmptyMessage(START_THREAD_SERVICE);
		mTimer = new Timer();
		Log.e(TAG, " TabplayFragments beforeTimer");

		// The task runs on the Timer's own thread, first after START_TIMER and then every
		// END_TIMER; both values come from TabFragment.
		mTimer.schedule(new TimerTask() {
			public void run() {
				synchronized (this) {
					Log.e(TAG, "     === From mTimer.schedule");
					onServiceSenderIds();
				}
			}
		}, START_TIMER, END_TIMER);

	}

	public void onServiceSenderIds() {
		// The body runs only when Utility.isFastDoubleClick(20000) returns false; both the handler
		// and the timer reach this method.
		if (!Utility.isFastDoubleClick(20000)) {
			String dateTime = DateTools.dateFormatNormal(DateTools
					.getFormatCurrentTimeToDate());
			Log.e(TAG, " onServiceSenderIds dateTime:" + dateTime);
			List<ChannelInfo> cInfos = mChannelInfoBusinessManage
					.getAreaChannelDiffTime(dateTime);
			StringBuffer buf = new StringBuffer();
			// For channels with ids 3 and 7 the buffer becomes "3,7," before UiUtility.subString
			// turns it into the string that is sent.
			for (ChannelInfo channelInfo : cInfos) {
				buf.append(channelInfo.getId() + ",");
			}

			String ids = UiUtility.subString(buf);
			Log.e(TAG, " ids:" + ids);
			if (null != mChannelPlayUpdateService && !Utility.isEmpty(ids)) {
				Log.e(TAG, " mChannelPlayUpdateService is not null & ids is not null");
				mChannelPlayUpdateService.execut(ids, mHandler);
			} else {
				mHandler.sendEmptyMessage(10002);
				// Schedules a retry after one END_TIMER interval through START_THREAD_SERVICE, on
				// top of the timer's own schedule.
				mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE,END_TIMER);
			}
		}
	}

	@Override
	public void onDestroyView() {
		
		
		Log.e(TAG, "TabPlayFragment" + "tab play Fragment is onDestroyView");
		super.onDestroyView();
		// The current page is read and saved before the service is unbound and the timer stopped,
		// so mViewPager must still be set here.
		int item = mViewPager.getCurrentItem();
		DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, item);
		mActivity.unbindService(mServiceConnection);
		// Cancelling and purging stops the periodic task, so it no longer calls onServiceSenderIds
		// after the view is gone.
		mTimer.cancel();
		mTimer.purge();
		mTimer = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Log.e(TAG, "TabPlayFragment" + "tab play Fragment is onDetach");
		super.onDetach();
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		TagInfo tg = mHomeFragmentPagerAdapter.getTagInfo().get(position);
		// Only the page whose TagInfo name equals this literal is refreshed when it is selected.
		if (tg.getName().equals("最近")) {
			updateFragment(position);
		}
		DataUtils.controlToRed(position, mActivity);
	}

	public void updateFragment(int position) {
		Fragment mFragment = mHomeFragmentPagerAdapter.getFragments().get(
				position);
		// A HomeFragment is refreshed only once it has a view.
		if (mFragment instanceof HomeFragment) {
			final HomeFragment hf = (HomeFragment) mFragment;
			if (null != hf && null != hf.getView())
				hf.updateView(hf.getView());
		} else {
			TagInfo tagInfo = new TagInfo();
			tagInfo.setId(0);
			tagInfo.setName("最近");
		}
	}

	private void setAdapter() {
		try {
			mViewPager.setAdapter(mHomeFragmentPagerAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
			// The wrapping layout's visibility follows MENULIMIT only when APP_VERSION is 20; in
			// any other case this method leaves it unchanged.
			if (Contants.APP_VERSION == 20) {
				if (Contants.MENULIMIT > 0) {
					mViewpage_linear.setVisibility(View.VISIBLE);
				} else {
					mViewpage_linear.setVisibility(View.GONE);
				}
			}
			// Opens on page PLAY_SWITCH, index 2.
			mViewPager.setCurrentItem(PLAY_SWITCH);
		} catch (Exception e) {

		}

	}

}
