/*
 * Lists one of two things, chosen by the "add" extra. "category" gives the channels of a category
 * within the user's stored area; "area" gives the cities of a province. A DataThread fetches off
 * the main thread and posts one Message to mHandler: 1 for a channel list, 2 for a city list, 3
 * for a request error. The handler hides the loading view and installs the matching adapter or
 * shows a toast. onResume starts the city fetch again on each later return for "area" screens.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.adapter.AddChannelAdapter;
import com.normetia.live.adapter.UpdateAreaAdapter;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.AreaInfoServiceImpl;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.List;

public class AddClassChannelActivity extends Activity {
	public static final String TAG = "AddClassChannelActivity";
	private ListView mListView;
	private LinearLayout mLoadLinear;// 正在加载提示框
	private AddChannelAdapter mAddChannelAdapter;
	private String add;// 参数：category 或 area
	private int id;// 当前选中项目的id
	private ChannelInfoBusinessManage mChannelInfoManage;
	private AreaInfoServiceImpl mAreaInfoServiceImpl;//为了本地找到市
	/**
	 * Stays false through the first onResume, so the load started in initWidget is not doubled; it
	 * is true from then on.
	 */
	private boolean isRefresh = false;
	private String tag;
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mLoadLinear.setVisibility(View.GONE);	
				
				@SuppressWarnings("unchecked")
				List<ChannelInfo> mChannels = (List<ChannelInfo>) msg.obj;
				// An empty or null channel list shows the empty-data toast and leaves whatever
				// adapter the list already had.
				if(!Utility.isEmpty(mChannels)){
					mAddChannelAdapter = new AddChannelAdapter(AddClassChannelActivity.this, mChannels);
					mListView.setAdapter(mAddChannelAdapter);
				}else{
					UiUtility.showToast(AddClassChannelActivity.this, R.string.app_data_empty);
				}
				break;
			case 2:
				mLoadLinear.setVisibility(View.GONE);
				
				@SuppressWarnings("unchecked")
				List<Area> mAreas = (List<Area>) msg.obj;
				UpdateAreaAdapter mUpdateAreaAdapter;
				// Any non-empty "tag" extra selects the three-argument adapter with true;
				// otherwise the two-argument one is used.
				if(Utility.isEmpty(tag)){
					mUpdateAreaAdapter = new UpdateAreaAdapter(AddClassChannelActivity.this, mAreas);
				}else{
					mUpdateAreaAdapter = new UpdateAreaAdapter(AddClassChannelActivity.this, mAreas, true);
				}				
				mListView.setAdapter(mUpdateAreaAdapter);
				break;
			case 3:
				mLoadLinear.setVisibility(View.GONE);
				
				ChannelProgramException e = (ChannelProgramException) msg.obj;
				// A null exception shows the empty-data toast. An exception without HttpBaseData
				// shows no toast, so the user only sees the loading view disappear.
				if(e!=null){
					 HttpBaseData hb = e.getHttpbaseData();
					if (hb != null)
						UiUtility.showToast(AddClassChannelActivity.this, hb.getError());
				}else{
					UiUtility.showToast(AddClassChannelActivity.this, R.string.app_data_empty);
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.add_class_channel);
		initWidget();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * 初始化空间
	 */
	public void initWidget() {
		mListView = (ListView) findViewById(R.id.category_listview);
		// 加载进度条
		mLoadLinear = (LinearLayout) findViewById(R.id.loading_layout);
		mLoadLinear.setVisibility(View.VISIBLE);
		mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		// 免费服务请求实例
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(this);
		Intent intent = this.getIntent();
		if (intent != null) {
			add = intent.getStringExtra("add");
			//分类频道：分类id //地域频道：省id
			id = intent.getIntExtra("id", 0);
			tag = intent.getStringExtra("tag");
			new DataThread(id, add).start();
		}
	}
	/**
	 * Copies id and add at construction, so later changes to the activity fields do not affect a
	 * thread already running.
	 */
	private class DataThread extends Thread{
		private int mId;
		private String mAdd;
		public DataThread(int id ,String add) {
			this.mId = id;
			this.mAdd = add;
		}

		@Override
		public void run() {
			// If mAdd is neither "category" nor "area", msg.what stays 0 and obj null. The
			// handler's default case then does nothing and the loading view stays shown.
			Message msg = mHandler.obtainMessage();
			if ("category".equals(mAdd)) {
				try {
					// Combines the category id passed in with the id of the area saved in
					// DataUtils, so results depend on the user's current area.
					Area mArea = DataUtils.findArea(AddClassChannelActivity.this);
					int areaId = mArea.getId();
					msg.obj = mChannelInfoManage.requestByCategoryIdFindChannel(mId, areaId);
					msg.what = 1;
				} catch (ChannelProgramException e) {
					msg.obj = e;
					msg.what = 3;
				}
				
			} else if ("area".equals(mAdd)) {// 由地方频道跳转而来（才刷新城市列表）
				msg.obj = mAreaInfoServiceImpl.getListAreaByProvinceId(mId);
				msg.what = 2;
			}
			mHandler.sendMessage(msg);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only "area" screens reload on return, so their city list reflects changes made in
		// screens opened from it. Category lists are not refetched.
		if(isRefresh){
			if ("area".equals(add)) {// 由地方频道跳转而来（才刷新城市列表）
				new DataThread(id, add).start();
			}
		}
		isRefresh = true;
	}
}
