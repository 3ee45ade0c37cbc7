/*
 * Loads one on-demand programme's details on a worker thread and fills the page from them on the
 * main thread. onCreate reads the extras, sets up the three tabs, shows a modal progress dialog
 * and starts DataThread. The thread posts 2016 with the ShowDetails, or 2015 on any exception, to
 * mHandler, which closes the dialog and on success calls showDetails. showDetails fills the title,
 * top area, episode count, episode grid and more-episodes link, and falls back to the empty
 * message when details or episode info are missing.
 */
package com.normetia.live.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.adapter.RelatedGridViewItemAdapter;
import com.normetia.live.cache.ContextData;
import com.normetia.live.controls.CommonTabSpec;
import com.normetia.live.controls.HavePlayEpisodeDialog;
import com.normetia.live.controls.menu.NavigationBar;
import com.normetia.live.entities.PgmExts;
import com.normetia.live.entities.ProgramDetails;
import com.normetia.live.entities.ShowDetails;
import com.normetia.live.http.ShowDetailsService;
import com.normetia.live.http.impl.ShowDetailsServiceImpl;
import com.normetia.live.services.android.ProgramTopInfoTVO;
import com.normetia.live.utils.BarcodeTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.NavigationOnClickListener;

/**
 * 点播节目详情：节目图片和播放按钮（ProgramTopInfoTVO），下面的标签页：详情（集数、剧集（点击播放）和更多剧集）、
 * 评论（ProgramWeiboActivity）和延伸阅读（ProgramArticleActivity），两者按点播节目取数据。
 * Extras: tvoProgramepid (int episode id), tvo_epg_name. Stores VID_PLAY and tvo_epg_name in
 * ContextData for the comment editor; a scan (request 8) goes to BarcodeTools as on the live page.
 */
public class TVOChannelProgramDetailsActivity extends ActivityGroup implements IDetail {
	private static final String TAG = TVOChannelProgramDetailsActivity.class.getSimpleName();
	/**
	 * This is 0 when the extra is missing, and that 0 is still sent to the server as "0".
	 */
	private int mEpId;
	private String mEpgName;
	private ContextData mContextData;
	private NavigationBar mNavigationBar;
	private ProgramTopInfoTVO mProgramTopInfoTVO;
	private ProgressDialog mDialog;
	private TextView mEpNameText, mEpCountText, mMoreText, mEmptyText;
	private GridView mEpisodeGrid;
	private ShowDetails mShowDetails;

	/** 2016 carries the ShowDetails (may be null), 2015 a failed load */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply closes the loading dialog first, whether the load worked or not.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case 2016:
				// obj can be null, in which case showDetails shows the empty message.
				mShowDetails = (ShowDetails) msg.obj;
				showDetails();
				break;
			case 2015:
				// On failure only the empty message and a toast appear; the title keeps the
				// extra's name and the episode area stays unfilled.
				mEmptyText.setVisibility(View.VISIBLE);
				UiUtility.showToast(TVOChannelProgramDetailsActivity.this, R.string.network_error);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tvo_program_details);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		mContextData = ContextData.instanceContextData(this);
		Intent intent = getIntent();
		mEpId = intent.getIntExtra("tvoProgramepid", 0);
		mEpgName = intent.getStringExtra("tvo_epg_name");
		// This is stored before loading starts, so it is in ContextData even if the load fails.
		mContextData.addBusinessData("tvo_epg_name", mEpgName);

		mEpNameText = (TextView) findViewById(R.id.tvo_ep_name);
		mEpCountText = (TextView) findViewById(R.id.tvo_ep_count);
		mMoreText = (TextView) findViewById(R.id.tvo_more_episodes);
		mEmptyText = (TextView) findViewById(R.id.no_empty);
		mEpisodeGrid = (GridView) findViewById(R.id.tvo_episode_grid);
		mNavigationBar = new NavigationBar(this, null);
		mNavigationBar.setTextHomeCenter(mEpgName);
		mProgramTopInfoTVO = new ProgramTopInfoTVO(this);
		final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		CommonTabSpec tabs = new CommonTabSpec(this, tabHost, getLocalActivityManager(), true);
		// The detail tab shows a view that is already in this layout; the comment and article tabs
		// start child activities from intents.
		tabs.createTabHostDetails(getString(R.string.program_detail), R.drawable.selector_program_detail,
				R.id.tvo_details, "program_detail");
		tabs.createTabHostDetails(getString(R.string.program_weibo), R.drawable.selector_program_weibo,
				new Intent(this, ProgramWeiboActivity.class), "program_weibo");
		tabs.createTabHostDetails(getString(R.string.program_article), R.drawable.selector_program_article,
				new Intent(this, ProgramArticleActivity.class), "program_article");
		UiUtility.updateTabStyle(getApplicationContext(), tabHost);
		// Tabs are restyled on every switch, not only once at start.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				UiUtility.updateTabStyle(getApplicationContext(), tabHost);
			}
		});

		mDialog = new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage(getResources().getString(R.string.loading));
		mDialog.show();
		// The network call runs off the main thread, and its result comes back only through
		// mHandler.
		new DataThread(mEpId).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	/** 显示节目详情和剧集 */
	private void showDetails() {
		if (mShowDetails == null) {
			mEmptyText.setVisibility(View.VISIBLE);
			return;
		}
		// Only a successful load stores VID_PLAY.
		mContextData.addBusinessData("VID_PLAY", mShowDetails.getVid());
		// An empty server name falls back to the extra: with epName "" and extra "News", the title
		// and the name text both read "News".
		String name = Utility.isEmpty(mShowDetails.getEpName()) ? mEpgName : mShowDetails.getEpName();
		mNavigationBar.setTextHomeCenter(name);
		mEpNameText.setText(name);
		mProgramTopInfoTVO.getTvoProgramDetails(mShowDetails);

		final PgmExts pgmExts = mShowDetails.getPgmExts();
		// The title and top area are already filled above; only the episode part is skipped when
		// there is no episode info.
		if (pgmExts == null || Utility.isEmpty(pgmExts.getPgmInfo())) {
			mEmptyText.setVisibility(View.VISIBLE);
			return;
		}
		final int type = pgmExts.getType();
		// With type 0 and pgm_ep "24" the count reads 第24集; with any other type the value is shown
		// as given.
		if (!Utility.isEmpty(pgmExts.getPgm_ep())) {
			// 0 剧集 "第N集"，其它按期显示
			mEpCountText.setText(type == 0 ? "第" + pgmExts.getPgm_ep() + "集" : pgmExts.getPgm_ep());
		}
		// Type 0 lays episodes out four to a row; other types use one item per row.
		mEpisodeGrid.setNumColumns(type == 0 ? 4 : 1);
		mEpisodeGrid.setAdapter(new RelatedGridViewItemAdapter(this, 1, pgmExts.getPgmInfo(), type, name));
		// This is a final copy of the chosen name for the click listener below.
		final String epName = name;
		// The link keeps its layout state unless the server lists more episodes.
		if (!Utility.isEmpty(pgmExts.getPgmNums())) {
			mMoreText.setVisibility(View.VISIBLE);
			mMoreText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog gets this page's type, episode id, episode list and shown name.
					new HavePlayEpisodeDialog(TVOChannelProgramDetailsActivity.this, type, mEpId,
							pgmExts.getPgmNums(), epName).show();
				}
			});
		}
	}

	//设置导航栏右侧图标及点击事件
	@Override
	public void setNavigationRightImage(int img, final NavigationOnClickListener listener) {
		// The view is looked up on every call, and a later call replaces both the icon and the
		// click handler.
		ImageView mImageHomeRight = (ImageView) findViewById(R.id.home_right);
		mImageHomeRight.setImageResource(img);
		mImageHomeRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}

	/** 点播节目ID，评论和延伸阅读标签按它取数据 */
	public int getEpId() {
		return mEpId;
	}

	/** 点播页没有直播节目详情（ProgramDetails），它的内容是 ShowDetails */
	@Override
	public ProgramDetails getProgramDetails() {
		// This always returns null here, so IDetail callers get no ProgramDetails from this page.
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 8: 二维码扫描结果
		if (requestCode == 8 && !Utility.isEmpty(data)) {
			// The scanned text is read from the "result" extra and handed to BarcodeTools.
			String result = data.getExtras().getString("result");
			new BarcodeTools(this, result).skip();
		}
	}

	/** 按 epId 读取点播节目详情 */
	private class DataThread extends Thread {
		private int epId;
		private ShowDetailsService mShowDetailsService;

		DataThread(int epId) {
			this.epId = epId;
			// The service is built in the constructor, so on the thread that creates DataThread
			// rather than in run.
			mShowDetailsService = new ShowDetailsServiceImpl(TVOChannelProgramDetailsActivity.this);
		}

		public void run() {
			try {
				// epId goes to the server as a decimal string, so 1234 becomes "1234".
				ShowDetails showDetails = mShowDetailsService.getShowDetailsByEpgId(String.valueOf(epId));
				// A null result is still sent as 2016, not as a failure.
				mHandler.sendMessage(mHandler.obtainMessage(2016, showDetails));
			} catch (Exception e) {
				// Any exception, not only a network one, ends in message 2015.
				Log.e(TAG, e.getMessage());
				mHandler.sendEmptyMessage(2015);
			}
		}
	}
}
