/*
 * Loads the channel categories on a worker thread and then builds the "all channels" page; the
 * search page is created only when it is first chosen. The radio group calls showPage, which
 * toggles the all page's view directly and shows or hides the search fragment in a transaction.
 * Back checks the stored edit code and either saves pending additions first, keeping a progress
 * dialog up until EDITFINISH arrives, or finishes at once.
 */
package com.normetia.live.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.entities.ChannelCategory;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.fragment.TabEditAllFragment;
import com.normetia.live.fragment.TabEditSearchFragment;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.ChannelEditThread;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * 添加频道（碎片版）："所有频道" 为 TabEditAllFragment（竖排分类），"查找频道" 为 TabEditSearchFragment。
 * The two pages are shown and hidden, never replaced, so the categories' FragmentTabHostView (found by
 * TabAllFragment through android:id/tabhost) stays in the window. On leaving, pending additions
 * (edit code 1108/1109) are saved by ChannelEditThread, as AddChannelTabActivity does.
 */
public class TabEditActivity extends FragmentActivity {
	private static final String TAG = "TabEditActivity";
	/**
	 * These are handler message codes: EDITFINISH comes from ChannelEditThread, and CATEGORY and
	 * ERROR come from the loading thread in onCreate.
	 */
	private static final int EDITFINISH = 1;
	private static final int CATEGORY = 2;
	private static final int ERROR = 3;
	private LinearLayout mLoadLinear;
	private ProgressDialog mDialog;
	private Fragment mAllFragment;
	/**
	 * This stays null until search is first chosen in the radio group.
	 */
	private Fragment mSearchFragment;
	/**
	 * This is the view of mAllFragment, added to tab_edit_content by hand; it is null until the
	 * categories arrive.
	 */
	private View mAllView;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EDITFINISH:// 更新完成
				mDialog.dismiss();
				finish();
				break;
			case CATEGORY:
				mLoadLinear.setVisibility(View.GONE);
				@SuppressWarnings("unchecked")
				List<ChannelCategory> categories = (List<ChannelCategory>) msg.obj;
				// An empty or missing list only adds a toast; the all page is still built from it.
				if (Utility.isEmpty(categories)) {
					UiUtility.showToast(TabEditActivity.this, R.string.app_data_empty);
				}
				// No fragment is added once the activity is finishing.
				if (isFinishing()) {
					break;
				}
				// Added without a container and its view put in by hand: the FragmentTabHostView in it
				// runs the fragment manager when it is attached to the window, which it must not do
				// while that manager is adding this fragment.
				mAllFragment = TabEditAllFragment.newInstance(categories);
				// The commit happens now so that getView below returns the created view. State
				// loss is allowed because this message may arrive after the state is saved.
				getSupportFragmentManager().beginTransaction().add(mAllFragment, "all")
						.commitNowAllowingStateLoss();
				mAllView = mAllFragment.getView();
				// If search was picked before the load finished, the all page starts hidden.
				if (mSearchFragment != null && !mSearchFragment.isHidden()) {
					mAllView.setVisibility(View.GONE);
				}
				((ViewGroup) findViewById(R.id.tab_edit_content)).addView(mAllView);
				break;
			case ERROR:
				mLoadLinear.setVisibility(View.GONE);
				// obj is always the caught exception here, never null.
				HttpBaseData hb = ((ChannelProgramException) msg.obj).getHttpbaseData();
				if (hb != null && !Utility.isEmpty(hb.getError())) {
					UiUtility.showToast(TabEditActivity.this, hb.getError());
				} else {
					UiUtility.showToast(TabEditActivity.this, R.string.network_error);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_tab_edit);
		mLoadLinear = (LinearLayout) findViewById(R.id.loading_layout);
		mDialog = new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("数据加载中...");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((RadioGroup) findViewById(R.id.tab_edit_group)).setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any other checked button shows the all page.
						showPage(checkedId == R.id.tab_edit_search);
					}
				});
		mLoadLinear.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				try {
					mHandler.sendMessage(mHandler.obtainMessage(CATEGORY,
							new ChannelInfoBusinessManageImpl(TabEditActivity.this).requestChannelCategory()));
				} catch (ChannelProgramException e) {
					mHandler.sendMessage(mHandler.obtainMessage(ERROR, e));
				}
			}
		}.start();
	}

	/**
	 * 切换 所有频道 / 查找频道
	 */
	private void showPage(boolean search) {
		// The all page is not in a container, so its view is shown and hidden directly rather than
		// through the transaction.
		if (mAllView != null) {
			mAllView.setVisibility(search ? View.GONE : View.VISIBLE);
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mSearchFragment == null) {
			// Before the search fragment exists, choosing the all page needs no transaction, and
			// the one begun above is never committed.
			if (!search) {
				return;
			}
			mSearchFragment = new TabEditSearchFragment();
			ft.add(R.id.tab_edit_content, mSearchFragment);
		} else if (search) {
			ft.show(mSearchFragment);
		} else {
			ft.hide(mSearchFragment);
		}
		ft.commit();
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

	/**
	 * 退出时保存添加的频道，完成后(消息1)关闭
	 */
	@Override
	public void onBackPressed() {
		int edit = DataUtils.getEditToHome(this);
		// Codes 1108 and 1109 mean there are pending additions; other codes need no save.
		if (edit == 1109 || edit == 1108) {
			mDialog.show();
			new ChannelEditThread(this, edit, mHandler).start();
			// The code is set to 1102 right after the save starts, so a later back press takes the
			// finish branch.
			DataUtils.editToHome(1102, this);
		} else {
			finish();
		}
	}
}
