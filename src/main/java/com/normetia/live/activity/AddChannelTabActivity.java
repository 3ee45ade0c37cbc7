/*
 * Hosts embedded tab activities for editing channels or picking a city, chosen by the "TOPTAB"
 * intent extra. On the back button or back-key release it hides the keyboard and calls
 * updateChannel. If a pending edit code is stored, a progress dialog is shown and
 * ChannelEditThread runs with mHandler. Otherwise EDITFINISH is sent at once, and mHandler
 * dismisses the dialog and finishes the activity. Both exit paths then call
 * DataUtils.areaStart(false, ...).
 */
package com.normetia.live.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.controls.CommonTabSpec;
import com.normetia.live.utils.ChannelEditThread;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

public class AddChannelTabActivity extends ActivityGroup {
	/**
	 * Font size passed to every tab created in createtabSpec.
	 */
	private final int TABFONTSIZE = 12;// tab选项卡字体大小
	private TextView area_location;// 筛选的属地
	private TabHost mTabHost;
	private TabWidget mTabs;
	private CommonTabSpec mCommonTabSpec;
	
	ImageView mBack;
	// ---------------加载数据框----------
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全局错误日志捕捉
		Utility.onError(this);
		setContentView(R.layout.common_quote_tab);
		area_location = (TextView) findViewById(R.id.area_location);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		initWidget();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	private void initWidget() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabs = (TabWidget) findViewById(android.R.id.tabs);
		// Tabs are created before the change listener is attached and tab 0 is selected, so the
		// selection lands on the first tab createtabSpec added.
		mCommonTabSpec = new CommonTabSpec(this, mTabHost,
				this.getLocalActivityManager(), true);
		createtabSpec(mCommonTabSpec);
		mTabHost.setOnTabChangedListener(mOnTabChangedListener);
		mTabHost.setCurrentTab(0);
		mBack = (ImageView) findViewById(R.id.back);
		// Touching outside does not cancel the dialog; only mHandler's EDITFINISH case dismisses
		// it.
		mDialog = new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("数据加载中...");
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击返回，输入键盘就会隐藏
			      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				View focus = getCurrentFocus();
				if (focus != null) {
		        imm.hideSoftInputFromWindow(focus.getWindowToken(),      
		                InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// With no pending edit, message 1 (equal to EDITFINISH) finishes the activity at
				// once. Otherwise finishing is left to the handler that ChannelEditThread was
				// given.
				boolean flag = updateChannel();
				if(!flag){
					mHandler.sendEmptyMessage(1);
				}
				DataUtils.areaStart(false, AddChannelTabActivity.this);
			}
		});

	}

	/**
	 * The back paths send the literal 1, which must stay equal to this value to reach the finish
	 * case.
	 */
	private final static int EDITFINISH = 1;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case EDITFINISH:// 更新完成
				mDialog.dismiss();// 关闭对话框
				finish();// 退出当前activity回到主页面
				break;
			}
		}
	};
	/**
	 * 退出更新数据
	 */
	private boolean updateChannel(){
		boolean flag = false;
		int edit = DataUtils.getEditToHome(AddChannelTabActivity.this);
		if(edit == 1109 || edit == 1108){
			flag = true;
			mDialog.show();
			new ChannelEditThread(AddChannelTabActivity.this, edit, mHandler).start();
			DataUtils.editToHome(1102, AddChannelTabActivity.this);
		}
		return flag;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's release is intercepted and reported handled (true). Every other
		// event, including the back key's press-down, goes to the default dispatch.
		boolean flag = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			boolean updated = updateChannel();
			if(!updated){
				mHandler.sendEmptyMessage(1);
			}
			DataUtils.areaStart(false, AddChannelTabActivity.this);
		}else{
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * Builds no tabs when there is no intent or TOPTAB is neither "channel" nor "gps". Each tab's
	 * intent carries a "tag" extra equal to its tab id.
	 */
	protected void createtabSpec(CommonTabSpec mCommonTabSpec) {
		Intent intent = this.getIntent();
		if (intent == null) {
			return;
		}
		String TOPTAB = intent.getStringExtra("TOPTAB");
		if ("channel".equals(TOPTAB)) {
			area_location.setVisibility(View.GONE);
			mTabs.setBackgroundResource(R.drawable.edit_navigation_bg);
			// 所有频道
			mCommonTabSpec.createTabHost("所有频道", R.drawable.blog_left, new Intent(
					this, VerticalTabEditAllActivity.class).putExtra("tag", "all"),
					"all", TABFONTSIZE, null);
			// 查找频道
			mCommonTabSpec.createTabHost("查找频道", R.drawable.blog_left, new Intent(
					this, AddSearchChannelActivity.class).putExtra("tag",
					"search"), "search", TABFONTSIZE, null);
			// 自定义频道
			mCommonTabSpec.createTabHost("自定义频道", R.drawable.blog_left, new Intent(
					this, CustomChannelActivity.class).putExtra("tag", "customChannel"), "customChannel",
					TABFONTSIZE, null);
			
		} else if ("gps".equals(TOPTAB)) {
			area_location.setVisibility(View.VISIBLE);
			mTabs.setBackgroundResource(R.drawable.area_navigation_bg);
			// The tab strip is 185 dp wide, sits right of the back button, is vertically centred
			// and has a 20 dp left margin. INVISIBLE keeps that space reserved while hiding the
			// single "查找城市" tab header.
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
					Utility.dip2px(this, 185), RelativeLayout.LayoutParams.WRAP_CONTENT);
			mLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.back);// 布局参数居于什么右边
			mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mLayoutParams.setMargins(Utility.dip2px(this, 20), 0, 0, 0);
			mTabs.setLayoutParams(mLayoutParams);
			mTabs.setVisibility(View.INVISIBLE);
			// 增加tab选项卡
			// 查找城市
			mCommonTabSpec.createTabHost("查找城市", R.drawable.blog_left, new Intent(
					this, AreaSearchChannelActivity.class).putExtra("tag",
					"select"), "select", TABFONTSIZE, null);
		}
	}

	/**
	 * Only logs the new tab id; tab switching needs nothing else here.
	 */
	private TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			Log.d("@@@", "tabId:" + tabId);

		}
	};
}
