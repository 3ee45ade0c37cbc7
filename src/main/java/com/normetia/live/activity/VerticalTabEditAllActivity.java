/*
 * Loads the channel categories on a background thread and turns each one into a vertical tab whose
 * content is that category's channel list. onCreate shows the loading panel and starts DataThread.
 * The thread posts either the category list or the thrown exception to mHandler. The handler runs
 * on the thread that created the activity, hides the panel, and then builds the tabs or shows a
 * toast. The views, mCommonTabSpec and mChannelInfoManage must all be set before the thread
 * starts, because the handler and the thread read them.
 */
package com.normetia.live.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.controls.CommonTabSpec;
import com.normetia.live.entities.ChannelCategory;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * 所有频道：左边竖排频道分类，右边是所选分类的频道（AddClassChannelActivity，add=category）。
 * Tab content of AddChannelTabActivity (tag "all"); the categories come from CHANNEL_CATEGORY.
 */
public class VerticalTabEditAllActivity extends ActivityGroup {
	private static final String TAG = "VerticalTabEditAllActivity";
	/**
	 * Font size passed to every tab that createTabSpec builds.
	 */
	private final int TABFONTSIZE = 14;// tab选项卡字体大小
	private CommonTabSpec mCommonTabSpec;
	private LinearLayout mLoadLinear;// 正在加载提示框
	private ChannelInfoBusinessManage mChannelInfoManage;

	/**
	 * what 1 carries the categories, 3 a ChannelProgramException.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Hidden before the switch, so the loading panel goes away on success, on failure and
			// on any other message code.
			mLoadLinear.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<ChannelCategory> categories = (List<ChannelCategory>) msg.obj;
				if (Utility.isEmpty(categories)) {
					UiUtility.showToast(VerticalTabEditAllActivity.this, R.string.app_data_empty);
				} else {
					createTabSpec(categories);
				}
				break;
			case 3:
				// The server's own error text wins; with no HttpBaseData or an empty error, the
				// generic network message is shown instead.
				HttpBaseData hb = ((ChannelProgramException) msg.obj).getHttpbaseData();
				if (hb != null && !Utility.isEmpty(hb.getError())) {
					UiUtility.showToast(VerticalTabEditAllActivity.this, hb.getError());
				} else {
					UiUtility.showToast(VerticalTabEditAllActivity.this, R.string.network_error);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_vertical_tab_edit_all);
		mLoadLinear = (LinearLayout) findViewById(R.id.loading_layout);
		// false: 竖排选项卡
		mCommonTabSpec = new CommonTabSpec(this, (TabHost) findViewById(android.R.id.tabhost),
				getLocalActivityManager(), false);
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(this);
		mLoadLinear.setVisibility(View.VISIBLE);
		// Started last, once the views the handler touches and the request object both exist.
		new DataThread().start();
	}

	/**
	 * 每个分类一个选项卡，标签是分类id
	 */
	private void createTabSpec(List<ChannelCategory> categories) {
		for (ChannelCategory category : categories) {
			Intent intent = new Intent(this, AddClassChannelActivity.class);
			// AddClassChannelActivity reads "add" to choose category mode and "id" as the category
			// to list.
			intent.putExtra("add", "category");
			intent.putExtra("id", category.getCategoryId());
			// The tab tag is the category id as text, e.g. id 12 gives tag "12"; the category name
			// is the visible label.
			mCommonTabSpec.createTabHost(category.getCategoryName(), R.drawable.blog, intent,
					category.getCategoryId() + "", TABFONTSIZE, null);
		}
	}

	// 第二线程加载频道分类
	private class DataThread extends Thread {
		@Override
		public void run() {
			try {
				// requestChannelCategory blocks here, off the UI thread; the result, even an empty
				// one, travels as msg.obj of what 1.
				mHandler.sendMessage(mHandler.obtainMessage(1, mChannelInfoManage.requestChannelCategory()));
			} catch (ChannelProgramException e) {
				// Only ChannelProgramException is turned into a message; it reaches the handler as
				// what 3.
				mHandler.sendMessage(mHandler.obtainMessage(3, e));
			}
		}
	}
}
