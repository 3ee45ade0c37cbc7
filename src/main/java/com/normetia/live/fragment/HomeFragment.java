/*
 * Shows one tab's channels in a grid, with the tab chosen by the TagInfo given to newInstance. A
 * ThreadData thread calls getChannelData off the UI thread and sends the list as what 1 to
 * mHandler. The handler builds a new ChannelAdapter, sets it on the grid, then queues what 2 to
 * record the largest first-item height. Loads start in onCreate, in onStart while the edit flag is
 * 1102, and in updateView. The broadcast receiver registered in onAttach, and removed in onDetach,
 * either filters the visible channels by id or triggers the same what 1 rebuild.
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
import android.widget.GridView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.adapter.ChannelAdapter;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public final class HomeFragment extends Fragment {

	/**
	 * Set by newInstance and restored in onCreate. getChannelData and openLiveDialog read it
	 * without a null check, so it must be set before either runs.
	 */
	private TagInfo mInfo;

	private static final String TAG = "HomeFragment";

	private static final String KEY_CONTENT = TAG + ":Content";

	private ChannelAdapter mChannelAdapter;
	
	private Activity mActivity;
	private GridView mGridView;

	private HomeBroadcastReceiver mHomeBroadcastReceiver;
	
	public static final String UPDATE_RECENT_CHANNEL = "com.normetia.live.channel.update_recent";
	public static final String UPDATE_LOVE_CHANNEL = "com.normetia.live.channel.update_love";

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	/**
	 * Holds the most recently started loader thread, and each reload replaces it with a new one.
	 */
	private ThreadData mRunnable;
	public HomeFragment() {
	}

	public static HomeFragment newInstance(TagInfo tInfo) {

		final HomeFragment f = new HomeFragment();
		// A null tInfo leaves mInfo unset.
		if (tInfo != null) {
			f.mInfo = tInfo;
		}
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
				activity);
		if (mInfo != null) {
			Log.e(TAG, "HomeFragmenthomeFragment is onAttach"
					+ mInfo.getName());
		}
		mHomeBroadcastReceiver = new HomeBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Every instance listens for the ids and init actions. Only the tab named "喜欢" also
		// listens for the love update, and only "最近" listens for the recent update.
		intentFilter.addAction("com.normetia.live.channel.ids");
		intentFilter.addAction("com.normetia.live.channel.init");

		if (!Utility.isEmpty(mInfo)) {
			if ("喜欢".equals(mInfo.getName())) {
				intentFilter.addAction(UPDATE_LOVE_CHANNEL);
			} else if ("最近".equals(mInfo.getName())) {
				intentFilter.addAction(UPDATE_RECENT_CHANNEL);
			}
		}
		mActivity.registerReceiver(mHomeBroadcastReceiver, intentFilter);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mInfo != null) {
			Log.e(TAG, "HomeFragmenthomeFragment is onCreate"
					+ mInfo.getName());
		}
		// A fragment recreated by the system comes back through the empty constructor without
		// mInfo, so it is restored from the Bundle written in onSaveInstanceState.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState
					.getSerializable(KEY_CONTENT);
		}
		mHandler.removeCallbacks(mRunnable);
		// The load starts before any view exists. The what 1 handler keeps the adapter, and
		// onCreateView attaches it if the load has already finished.
		mRunnable = new ThreadData();
		mRunnable.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mInfo != null) {
			Log.e(TAG, "HomeFragmenthomeFragment is onCreateView"
					+ mInfo.getName());
		}
		View view = inflater.inflate(R.layout.boot_gridview, null, true);
		mGridView = (GridView) view.findViewById(R.id.program_gridview);
		if (mChannelAdapter != null) {
			Log.d(TAG, "onCreateView is mChannelAdapter!=null");
			mGridView.setAdapter(mChannelAdapter);
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mInfo);
	}

	/**
	 * On what 1, the list in msg.obj replaces the adapter, and the old adapter is cleared first
	 * when the edit value is 1102. On what 2, the first grid child's measured height raises
	 * Contants.itemHigt and the stored height only when it is larger. For example, stored 180 and
	 * measured 200 gives 200, while measured 150 leaves 180.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				long start = System.currentTimeMillis();
				List<ChannelInfo> cInfos=(List<ChannelInfo>) msg.obj;
				int edit=DataUtils.getEditToHome(mActivity);
				Log.i(TAG,"wave edit:"+edit+" channelSize:"+cInfos.size());
				if(edit==1102&&mChannelAdapter!=null){
					mChannelAdapter.clear();
					System.gc();
				}
				mChannelAdapter = new ChannelAdapter(mActivity, cInfos, HomeFragment.this);
				if (mGridView != null) {
					mGridView.setAdapter(mChannelAdapter);
				}
				long end = System.currentTimeMillis();
				Log.e(TAG, "-->end-start:" + (end - start));
				// Queued as a separate message, so the height is read after the adapter swap. If
				// the grid has no child yet, nothing is stored.
				sendEmptyMessage(2);
				break;
			case 2:
				if (mGridView != null) {
					View view=mGridView.getChildAt(0);
					if (view!=null) {
						int h=view.getMeasuredHeight();
						if (h>Contants.itemHigt) {
							Contants.itemHigt=h;
							DataUtils.setItemHeight(mActivity, h);
						}
					}
				}
				break;

			default:
				break;
			}
		};
	};
	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG, "onStart");
		// Reloads on each start only while DataUtils reports the edit value 1102. Other values
		// reuse the adapter built earlier.
		if (DataUtils.getEditToHome(mActivity)==1102) {
			mHandler.removeCallbacks(mRunnable);
			mRunnable = new ThreadData();
			mRunnable.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Utility.onEventBegin(mActivity, "live_listin");
		Log.e("HomeFragment:onResume", "HomeFragment:onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Utility.onEventEnd(mActivity, "live_listout");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregisters the receiver added in onAttach. The adapter is cleared and dropped, so the
		// next load builds a fresh one.
		if (!Utility.isEmpty(mHomeBroadcastReceiver)) {
			mActivity.unregisterReceiver(mHomeBroadcastReceiver);

		}
		if (mChannelAdapter != null) {
			mChannelAdapter.clear();
			mChannelAdapter = null;
		}
		System.gc();
	}

	/**
	 * Runs on the main thread, and each action, including ids, first loads the full channel list
	 * synchronously.
	 */
	public class HomeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			List<ChannelInfo> mChannelInfo = new ArrayList<ChannelInfo>();
			String ids=intent.getStringExtra("ids");
			Log.d(TAG, "onReceive-->向服务器端更新的频道id集：" + ids);
			List<ChannelInfo> cInfos = getChannelData();
			String action=intent.getAction();
			if("com.normetia.live.channel.ids".equals(action)){
				if (!Utility.isEmpty(ids)) {
					// Keeps channels in list order whose id matches an entry in "ids", and entries
					// that do not parse count as 0. For example, "3,7" with channels 1, 3, 5 and 7
					// gives [3, 7]. Empty ids still pass an empty list to the adapter.
					String[] cid=ids.split(",");
					for (ChannelInfo channelInfo : cInfos) {
						for (String string : cid) {
							int id=Utility.CInt(string, 0);
							if(channelInfo.getId()==id){
								mChannelInfo.add(channelInfo);
								break;
							}
						}
					}
				}
				
				if (mChannelAdapter != null) {
					mChannelAdapter.updateView(mChannelInfo);
				}
			}else if ("com.normetia.live.channel.init".equals(action)) {
				Message message=new Message();
				message.what=1;
				message.obj=cInfos;
				mHandler.sendMessage(message);
			} else if (UPDATE_LOVE_CHANNEL.equals(action)) {
				Message message=new Message();
				message.what=1;
				message.obj=cInfos;
				mHandler.sendMessage(message);
			}else if(UPDATE_RECENT_CHANNEL.equals(action)){
				Message message=new Message();
				message.what=1;
				message.obj=cInfos;
				mHandler.sendMessage(message);
			}

		}
	}

	/**
	 * Takes the grid from the given view only if none is set yet, then starts a new loader thread.
	 */
	public void updateView(View view) {
		if (mGridView == null) {
			mGridView = (GridView) view.findViewById(R.id.program_gridview);
		}
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new ThreadData();
		mRunnable.start();
	}

	/**
	 * Only the timing of getChannelData is logged. The list always goes to mHandler as what 1.
	 */
	private class ThreadData extends Thread {

		@Override
		public void run() {
			//获取频道数据,同时发送到处理数据的子msg中
			Message msg=mHandler.obtainMessage();
			long start = System.currentTimeMillis();
			msg.obj=getChannelData();
			long end = System.currentTimeMillis();
			Log.d(TAG, "-->end-start:" + (end - start));
			msg.what=1;
			mHandler.sendMessage(msg);
			
		}

	}

	public void addRecent(ChannelInfo channelInfo) {
		// A null or empty channelInfo is ignored. Otherwise the manager's changeRecent gets its
		// id.
		if (!Utility.isEmpty(channelInfo)) {
			mChannelInfoBusinessManage.changeRecent(channelInfo
					.getId());
		}
	}	

	public void openLiveDialog(ChannelInfo channelInfo) {
		// The "喜欢" tab opens the delete dialog and other tabs open the normal one. Nothing happens
		// when the host is not a HomeActivity.
		if ("喜欢".equals(mInfo.getName())) {
			if (mActivity instanceof HomeActivity) {
				((HomeActivity) mActivity)
						.openDeleteLiveDialog(channelInfo);
			}
		} else {
			if (mActivity instanceof HomeActivity) {
				((HomeActivity) mActivity)
						.openLiveDialog(channelInfo);
			}
		}
	}

	/**
	 * For APP_VERSION 0 or 40, a tag id of 0 or below uses the query (1, id), and a positive id
	 * uses (0, 1, id). Version 20 follows the same id rule only when MENULIMIT is above 0, and
	 * otherwise uses (0, 1, null). Any other version always uses (0, 1, id). For example, version
	 * 20 with MENULIMIT 0 and id 5 gives (0, 1, null).
	 */
	private List<ChannelInfo> getChannelData(){
		List<ChannelInfo> listInfo = new ArrayList<>();
		if (Contants.APP_VERSION != 0 && Contants.APP_VERSION != 40) {
			if (Contants.APP_VERSION == 20) {
				if (Contants.MENULIMIT > 0) {
					if (mInfo.getId() <= 0) {
						listInfo = mChannelInfoBusinessManage
								.getChannelInfosByAreaIdAndCustomType(
										1, mInfo.getId());
					} else {
						listInfo = mChannelInfoBusinessManage
								.getChannelInfosByAreaIdAndCustomType(
										0, 1, mInfo.getId());
					}
				} else {
					listInfo = mChannelInfoBusinessManage
							.getChannelInfosByAreaIdAndCustomType(
									0, 1, null);
				}
			} else {
				listInfo = mChannelInfoBusinessManage
						.getChannelInfosByAreaIdAndCustomType(
								0, 1, mInfo.getId());
			}
		} else if (mInfo.getId() <= 0) {//显示分类
			listInfo = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(
					1, mInfo.getId());
		} else {
			listInfo = mChannelInfoBusinessManage
					.getChannelInfosByAreaIdAndCustomType(
							0, 1, mInfo.getId());
		}
		return listInfo;
	}
}
