/*
 * Searches channels by a keyword typed into a text field and lists the matches. A button click
 * hides the soft keyboard, trims the text and, if it is not empty, starts a worker thread that
 * queries the channel manager created in onAttach. The thread posts either the result list (what
 * 1) or the thrown exception (what 3) to a Handler, which installs a new adapter or shows the
 * error as a toast.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.normetia.live.R;
import com.normetia.live.adapter.AddChannelAdapter;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * 搜索
 * 
 * 
 */
public class TabEditSearchFragment extends Fragment {

	private ListView mSearchListView;
	private EditText mEdit;
	private Button mDeleteImageView;
	private Activity mActivity;
	private ChannelInfoBusinessManage channelInfoManage;
	/**
	 * 主刷新类
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<ChannelInfo> searchChannels = (List<ChannelInfo>) msg.obj;

				// Each successful search installs a fresh adapter, so when two searches overlap,
				// the one that finishes last decides what the list shows.
				AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(
						mActivity, searchChannels);
				mSearchListView.setAdapter(mAddChannelAdapter);
				break;
			case 3:
				ChannelProgramException e = (ChannelProgramException) msg.obj;
				// The toast appears only when the exception carries HTTP base data; otherwise the
				// failure produces no message.
				if (e != null && e.getHttpbaseData() != null) {
					UiUtility.showToast(mActivity, e.getHttpbaseData()
							.getError());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		channelInfoManage = new ChannelInfoBusinessManageImpl(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_channel, null,
				true);
		mSearchListView = (ListView) view.findViewById(R.id.search_listView);
		mSearchListView.setPadding(20, 0, 20, 0);
		mEdit = (EditText) view.findViewById(R.id.search_edit);
		mDeleteImageView = (Button) view.findViewById(R.id.delete_icon);

		initSearchData();
		return view;
	}

	private void initSearchData() {
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				String searchTiaojian = mEdit.getText().toString().trim();

				// An empty or whitespace-only entry shows a prompt toast and starts no thread.
				if (Utility.isEmpty(searchTiaojian)) {
					UiUtility.showToast(mActivity, R.string.app_search_condition);
					return;
				}
				new ThreadData(searchTiaojian).start();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 耗时处理 进行频道搜索
	 * 
	 */
	private class ThreadData extends Thread {
		private final String mKeyWork;

		public ThreadData(String keyWork) {
			mKeyWork = keyWork;
		}

		@Override
		public void run() {
			// The network query runs here, off the handler's thread; only the handler touches
			// views.
			try {
				mHandler.sendMessage(mHandler.obtainMessage(1,
						channelInfoManage.requestByKeywordFindChannel(mKeyWork)));
			} catch (ChannelProgramException e) {
				mHandler.sendMessage(mHandler.obtainMessage(3, e));
			}
			super.run();
		}
	}
}
