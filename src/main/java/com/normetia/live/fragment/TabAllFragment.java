/*
 * Lists the channels of the category chosen in the activity's tab host, for the user's area.
 * onAttach turns the current tab tag into a category id, and onActivityCreated starts a DataThread
 * that fetches the channels off the main thread. The handler then fills the list view or shows an
 * empty-data toast.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.normetia.live.R;
import com.normetia.live.adapter.AddChannelAdapter;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.FragmentTabHostView;

import java.util.List;

public class TabAllFragment extends Fragment {

	private ListView mListView;
	private Activity mActivity;
	int infoTag;

	public TabAllFragment() {
		super();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		FragmentTabHostView mTabHost = (FragmentTabHostView) activity
				.findViewById(android.R.id.tabhost);
		Log.e("@@@", "onAttach-->" + mTabHost.getCurrentTabTag());
		// The tag string goes through Utility.CInt with 0 as the second argument, and it is read
		// only once, when the fragment attaches.
		infoTag = Utility.CInt(mTabHost.getCurrentTabTag(), 0);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_class_channel, null, true);
		mListView = (ListView) view.findViewById(R.id.category_listview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starting the thread here means mListView from onCreateView already exists before the
		// handler can use it.
		new DataThread(infoTag).start();
	}

	private class DataThread extends Thread {
		private int mId;
		ChannelInfoBusinessManage mChannelInfoManage;

		public DataThread(int id) {
			mId = id;
			mChannelInfoManage = new ChannelInfoBusinessManageImpl(mActivity);
		}

		@Override
		public void run() {
			try {
				// The area comes from DataUtils.findArea, and its id narrows the category lookup.
				Area mArea = DataUtils.findArea(mActivity);
				int areaId = mArea.getId();
				mHandler.sendMessage(mHandler.obtainMessage(1,
						mChannelInfoManage.requestByCategoryIdFindChannel(mId,
								areaId)));
			} catch (ChannelProgramException e) {
				// Message 3 reaches only the default branch, so a failed request leaves the list
				// empty and shows no toast.
				mHandler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * This handler delivers on the looper of the thread that creates the fragment, which lets the
	 * worker thread hand results to code that touches views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<ChannelInfo> mChannels = (List<ChannelInfo>) msg.obj;
				if (!Utility.isEmpty(mChannels)) {
					AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(
							mActivity, mChannels);
					mListView.setAdapter(mAddChannelAdapter);
				} else {
					UiUtility.showToast(mActivity, R.string.app_data_empty);
				}
			default:
				break;
			}
		}
	};

}
