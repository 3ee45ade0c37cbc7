/*
 * Shows the extra-detail tab for a program while embedded under a parent activity that implements
 * IDetail: hosts, three HTML description blocks, related programs, and a replay or daily grid with
 * a "more" dialog. Each onStart, and each "suncam.update.details" broadcast that is not a share
 * request, starts LoadingInitData on a background thread. That thread takes the parent's
 * ProgramDetails or fetches them by EPG, channel and lanmu ids, then posts INIT_UI to mHandler.
 * The handler stores the details and calls initContent on the main thread, which rebuilds the
 * sections, updates ProgramTopInfo and hides the loading layout. Fields such as pgmInfos, type,
 * epId, num and mEpnameText are written during a load and read later by click listeners.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.adapter.RelatedGridViewItemAdapter;
import com.normetia.live.cache.ContextData;
import com.normetia.live.controls.HavePlayEpisodeDialog;
import com.normetia.live.entities.DetailsMore;
import com.normetia.live.entities.Moderator;
import com.normetia.live.entities.PgmExts;
import com.normetia.live.entities.PgmInfo;
import com.normetia.live.entities.PgmNums;
import com.normetia.live.entities.ProgramDetails;
import com.normetia.live.entities.Reep;
import com.normetia.live.entities.ShareObject;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ProgramDetailsService;
import com.normetia.live.http.impl.ProgramDetailsServiceImpl;
import com.normetia.live.receiver.ProgramDetailBroadcastReceiver;
import com.normetia.live.services.android.ProgramTopInfo;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.ImgLoader;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.NavigationOnClickListener;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;
import com.normetia.live.weiget.RecommendGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the receiver's update callback so the broadcast registered in onCreate ends up in
 * onReceive below.
 */
public class ProgramMoreActivity extends Activity implements ProgramDetailBroadcastReceiver.UpdateCallInterface {
	private static final String TAG = ProgramMoreActivity.class.getSimpleName();
	private RequestImageBitmap mRequestImageBitmap;
	/**
	 * width and height are tile sizes derived from the display in getWidthAndHeight; type holds
	 * the PgmExts type (0 or 1 is handled) from the latest load.
	 */
	private int defaultWidth, width, height, type;
	/**
	 * Episode id from the last loaded details, passed to HavePlayEpisodeDialog.
	 */
	int epId;
	private TextView no_empty;
	private TextView mEpname, epTime;
	private LinearLayout mMainLayout, relatedLinearLayout, programRelated,
			horizontalLinearLayout, mLinearLayout;
	private LinearLayout showBackToSeeLineaLayout;
	private LinearLayout mAddModeratorsLinearLayout,
			mCompereHonoredLayout, mLoadingLayout;
	private TextView mProgramDetailsTextView, mColumnDetailsTextView,
			mEpisodeDetailsTextView;
	private TextView mProgramDetailsLabel, mColumnDetailsLabel,
			mEpisodeDetailsLabel;
	private ProgressBar mSeekBar;
	private LayoutInflater inflater;
	private RecommendGridView episode;
	private RecommendGridView variety;
	/**
	 * Section view inserted at index 1 of horizontalLinearLayout by the last initContent; kept so
	 * the next load can remove it before inserting a new one.
	 */
	private View mInsertedView;
	private List<Moderator> moderators;
	/**
	 * EPG id read once in initComponent, used by every background fetch.
	 */
	private int mEPGId;
	private ContextData mContextData;
	private ProgramTopInfo mProgramTopInfo;
	private ProgramDetails mProgramDetails;
	private ImgLoader imgLoader;
	private ArrayList<PgmInfo> pgmInfos;
	private String mEpnameText;
	/**
	 * Episode numbers from PgmExts, set by the handler; if a later load has no PgmExts the
	 * previous list stays.
	 */
	List<PgmNums> num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG,"onCreate");
		imgLoader = new ImgLoader(this);
		mContextData = ContextData.instanceContextData(this);
		setContentView(R.layout.channel_program_details_more);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		initComponent();
		setListener();
		showLoadingLayout();
		// Registered here and unregistered in onDestroy, so broadcasts arrive for the whole life
		// of the activity, including while stopped.
		registerReceiver(mBroadcastReceiver, new IntentFilter(
				"suncam.update.details"));
		// Hands this activity to the receiver as its UpdateCallInterface callback.
		mBroadcastReceiver.setUpdateCallInterface(this);
	}

	/**
	 * Field initializers run before onCreate, so the receiver exists when it is registered.
	 */
	private ProgramDetailBroadcastReceiver mBroadcastReceiver = new ProgramDetailBroadcastReceiver();

	@Override
	protected void onStart() {
		super.onStart();
		Log.e(TAG,"onStart");
		// A new load runs on every start, so returning to the tab refreshes the details; the
		// loading layout is not shown again here.
		new LoadingInitData().start();
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private final int INIT_UI = 1;
	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the main thread and
	 * may touch views posted from LoadingInitData.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// A null obj still reaches initContent so the loading layout gets hidden.
			case INIT_UI:
				mProgramDetails = (ProgramDetails) msg.obj;
				if (mProgramDetails != null) {
					// Kept for the episode dialog opened from the "more" layout.
					epId = mProgramDetails.getEpId();
					// Stores the lanmu id in ContextData; a later fetch in LoadingInitData reads
					// it back as the programLanmuId argument.
					ContextData.instanceContextData(ProgramMoreActivity.this)
							.addBusinessData(
									"programLanmuId",
									mProgramDetails.getProgramLanmuId());
					PgmExts mPgmExts = mProgramDetails.getPgmExts();
					if (mPgmExts != null) {
						num = mPgmExts.getPgmNums();
					}
				}
				initContent(mProgramDetails);
				break;
			// Code 12 carries a progress value in arg1 for the progress bar; mHandler is also
			// given to ProgramTopInfo.
			case 12:
				mSeekBar.setProgress(msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	private void setListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onEventBegin(this,"live_detail_introducein"); 
		// The parent must implement IDetail, since the cast is unchecked; the same parent is used
		// by LoadingInitData.
		IDetail mActivity = (IDetail) getParent();
		mActivity.setNavigationRightImage(R.drawable.barcode,
				new NavigationOnClickListener() {

					@Override
					public void onClick(View v) {
						Intent openCameraIntent = new Intent(
								ProgramMoreActivity.this, CaptureActivity.class);
						openCameraIntent
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Started through the parent with request code 8, so the scan result is
						// delivered to the parent activity.
						getParent().startActivityForResult(openCameraIntent, 8);
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onEventEnd(this,"live_detail_introduceout");
	}

	public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		// Five tiles share the width minus 30 px, and height is 1.55 times width; for a 480 px
		// display, width = 450 / 5 = 90 and height = 90 * 155 / 100 = 139 after integer division.
		width = (defaultWidth - 30) / 5;
		height = width * 155 / 100;
		Log.e("height", height + "");
	}

	/**
	 * Keeps only the month and day of a "Y-M-D time" string: "Y-M-D hh:mm" splits on the space,
	 * then on "-", returning "M-D"; the date part needs at least two hyphens.
	 */
	private String getTime(String currentTimeString) {
		String[] array1 = currentTimeString.split(" ");
		String str = "" + array1[0];
		String[] array2 = str.split("-");
		String time = array2[1] + "-" + array2[2];
		return time;
	}

	private void initContent(ProgramDetails mProgramDetails) {
		// A null or empty result skips all sections but still updates ProgramTopInfo and hides the
		// loading layout below.
		if (!Utility.isEmpty(mProgramDetails)) {
			// Removing the earlier section first prevents a second grid piling up at index 1 on
			// reload.
			if (mInsertedView != null) {
				horizontalLinearLayout.removeView(mInsertedView);
				mInsertedView = null;
			}
			// Concatenation guarantees a non-null string for the title and for the episode dialog.
			mEpnameText = mProgramDetails.getProgramName() + "";
			mEpname.setText(mEpnameText);
			initModerators(mProgramDetails);
			DetailsMore more = mProgramDetails.getDetailsMore();
			if (more != null) {
				// The getDetails text fills the episode-labelled views, getEpDetails the
				// program-labelled ones and getLmDetails the column ones.
				String programDetails = more.getDetails();
				String epdetails = more.getEpDetails();
				String programaMdetails = more.getLmDetails();
				// The empty notice shows only when all three texts are empty; otherwise each block
				// is shown or hidden on its own below.
				if (Utility.isEmpty(programDetails)
						&& Utility.isEmpty(epdetails)
						&& Utility.isEmpty(programaMdetails)) {
					no_empty.setVisibility(View.VISIBLE);
				} else {
					no_empty.setVisibility(View.GONE);
				}
				if (!Utility.isEmpty(programDetails)) {
					// Text is treated as HTML, so markup is rendered rather than shown literally.
					mEpisodeDetailsTextView.setText(Html
							.fromHtml(programDetails));
					mEpisodeDetailsLabel.setVisibility(View.VISIBLE);
					mEpisodeDetailsTextView.setVisibility(View.VISIBLE);
				} else {
					mEpisodeDetailsLabel.setVisibility(View.GONE);
					mEpisodeDetailsTextView.setVisibility(View.GONE);
				}
				if (!Utility.isEmpty(epdetails)) {
					mProgramDetailsTextView
							.setText(Html.fromHtml(epdetails));
					mProgramDetailsTextView.setVisibility(View.VISIBLE);
					mProgramDetailsLabel.setVisibility(View.VISIBLE);
				} else {
					mProgramDetailsTextView.setVisibility(View.GONE);
					mProgramDetailsLabel.setVisibility(View.GONE);
				}
				if (!Utility.isEmpty(programaMdetails)) {
					mColumnDetailsTextView.setText(Html
							.fromHtml(programaMdetails));
					mColumnDetailsTextView.setVisibility(View.VISIBLE);
					mColumnDetailsLabel.setVisibility(View.VISIBLE);
				} else {
					mColumnDetailsLabel.setVisibility(View.GONE);
					mColumnDetailsTextView.setVisibility(View.GONE);
				}

			} else {
				no_empty.setVisibility(View.VISIBLE);
			}

			// 获取相关节目数据
			if (!Utility.isEmpty(mProgramDetails.getReeps())) {
				// Related programs take priority over PgmExts; the header shows today's month-day.
				epTime.setText(getTime(DateTools.getFormatCurrentTimeString()));
				Utility.showView(relatedLinearLayout);
				View view = inflater.inflate(R.layout.related_liner_layout,
						null);
				programRelated = (LinearLayout) view
						.findViewById(R.id.program_details_moderators_related);
				// Index 1 places the related strip right after the first child of
				// horizontalLinearLayout.
				horizontalLinearLayout.addView(view, 1);
				mInsertedView = view;
				// programRelated was just inflated, so it has no children and initProgramRelated
				// fills it.
				initProgramRelated(mProgramDetails.getReeps());
				if (!Utility.isEmpty(mProgramDetails.getPgmExts())) {
					PgmExts mPgmExts = mProgramDetails.getPgmExts();
					type = mPgmExts.getType();
					pgmInfos = mPgmExts.getPgmInfo();
					int size = pgmInfos == null ? 0 : pgmInfos.size();
					Log.e("ProgramMoreActivity",size+"");
					// The "more" click is enabled only with two or more episode entries; otherwise
					// the whole related area and the details_hk layout are hidden, related
					// programs included.
					if (size > 1) {
						LayOutOnclick(showBackToSeeLineaLayout);
					} else {
						relatedLinearLayout.setVisibility(View.GONE);
						mLinearLayout.setVisibility(View.GONE);
					}
				}
				// 获取可回看及每日一真数据
			} else if (Utility.isEmpty(mProgramDetails.getPgmExts())) {
				// With neither related programs nor PgmExts there is nothing to show in the
				// related area.
				Utility.goneView(relatedLinearLayout);
				
			} else if (!Utility.isEmpty(mProgramDetails.getPgmExts().getPgmInfo())) {
				// 显示相关层
				Utility.showView(relatedLinearLayout);
				// 获取pgmExts的实体对象
				PgmExts mPgmExts = mProgramDetails.getPgmExts();
				// Type 0 shows a replay episode grid, type 1 a daily list; any other type inserts
				// no view.
				type = mPgmExts.getType();
				pgmInfos = mPgmExts.getPgmInfo();
				// 显示可回看
				if (type == 0) {
					View view = inflater.inflate(R.layout.episode_grid_view,
							null);
					episode = (RecommendGridView) view
							.findViewById(R.id.episode);
					// pgm_ep must be a decimal integer for parseInt; a positive count is shown as
					// "episode N", otherwise the header is hidden.
					if (!Utility.isEmpty(mPgmExts.getPgm_ep())
							&& Integer.parseInt(mPgmExts.getPgm_ep()) > 0) {
						epTime.setText("第" + mPgmExts.getPgm_ep() + "集");
					} else {
						epTime.setVisibility(View.GONE);
					}

					horizontalLinearLayout.addView(view, 1);
					mInsertedView = view;
					// At most 8 entries are shown; with one or none the related area is hidden
					// instead of showing a lone tile.
					List<PgmInfo> mNewPgmInfos = (List<PgmInfo>) Utility.subList(pgmInfos, 0, 8);
					if (mNewPgmInfos.size() > 1) {
						RelatedGridViewItemAdapter mRelatedGridViewItemAdapter = new RelatedGridViewItemAdapter(
								this, 1, mNewPgmInfos, type,
								mProgramDetails.getProgramName());
						episode.setAdapter(mRelatedGridViewItemAdapter);
					} else {
						 relatedLinearLayout.setVisibility(View.GONE);
					}
					// 显示每日一真
				} else if (type == 1) {
					epTime.setText(getTime(DateTools
							.getFormatCurrentTimeString()));
					View view = inflater.inflate(R.layout.variety_list_view,
							null);
					variety = (RecommendGridView) view
							.findViewById(R.id.variety_program);
					horizontalLinearLayout.addView(view, 1);
					mInsertedView = view;
					// At most 4 entries are shown, again only when there are at least two.
					List<PgmInfo> mNewPgmInfos = (List<PgmInfo>) Utility.subList(pgmInfos, 0, 4);
					if (mNewPgmInfos.size() > 1) {
						RelatedGridViewItemAdapter mRelatedGridViewItemAdapter = new RelatedGridViewItemAdapter(
								this, 1, mNewPgmInfos, type,
								mProgramDetails.getProgramName());
						variety.setAdapter(mRelatedGridViewItemAdapter);
					} else {
						relatedLinearLayout.setVisibility(View.GONE);
					}
				}
				// The "more" click is attached whatever the entry count; it reads pgmInfos at
				// click time.
				LayOutOnclick(showBackToSeeLineaLayout);
			}
			
			// Catches the case where both sources are empty even after the branches above.
			if (Utility.isEmpty(mProgramDetails.getPgmExts())&& Utility.isEmpty(mProgramDetails.getReeps())) {
				Utility.goneView(relatedLinearLayout);
			}
		}
		// ProgramTopInfo is built once with mHandler and reused; it receives the details, possibly
		// null, on every load.
		if (Utility.isEmpty(mProgramTopInfo)) {
			mProgramTopInfo = new ProgramTopInfo(this, mHandler);
		}
		mProgramTopInfo.setProgramDetails(mProgramDetails);
		// Done last so the spinner disappears only after all sections are built.
		goneLoadingLayout();
	}

	/**
	 * The listener reads pgmInfos, type, epId, num and mEpnameText when clicked, so it always uses
	 * the most recent load; an empty list shows a "no more episodes" toast.
	 */
	private void LayOutOnclick(View view) {
		// 我的节目全部集数更多加号的单击事件
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utility.isEmpty(pgmInfos)) {
					UiUtility.showToast(ProgramMoreActivity.this, "没有更多剧集");
				} else {
					Log.e("pgmInfos",String.valueOf(pgmInfos));
					new HavePlayEpisodeDialog(ProgramMoreActivity.this, type, epId, num,mEpnameText).show();
				}
			}
		});

	}

	private void initComponent() {
		inflater = LayoutInflater.from(this);
		getWidthAndHeight(this);
		// Missing id gives 0; a present value is converted with CInt, also defaulting to 0 when it
		// cannot be read as an integer.
		mEPGId = !Utility.isEmpty(mContextData
				.getBusinessData("channelProgramEPGId")) ? Utility
				.CInt(mContextData
						.getBusinessData("channelProgramEPGId")
						.toString(), 0) : 0;
		mMainLayout = (LinearLayout) findViewById(R.id.program_details_more_content);// 主布局
		relatedLinearLayout = (LinearLayout) findViewById(R.id.related_linear_layout);
		// Hidden until initContent decides what the related area should show.
		relatedLinearLayout.setVisibility(View.GONE);
		mEpname = (TextView) findViewById(R.id.ep_name);
		epTime = (TextView) findViewById(R.id.ep_time);
		mLinearLayout = (LinearLayout) findViewById(R.id.details_hk);
		horizontalLinearLayout = (LinearLayout) findViewById(R.id.horizontal_linear_layout);
		showBackToSeeLineaLayout = (LinearLayout) findViewById(R.id.show_back_to_see_linear_layout);
		mAddModeratorsLinearLayout = (LinearLayout) findViewById(R.id.program_details_moderators);
		mCompereHonoredLayout = (LinearLayout) findViewById(R.id.compere_honored_layout);
		mProgramDetailsTextView = (TextView) findViewById(R.id.program_details_intro);
		mColumnDetailsTextView = (TextView) findViewById(R.id.column_details_intro);
		mEpisodeDetailsTextView = (TextView) findViewById(R.id.episode_details_intro);
		mProgramDetailsLabel = (TextView) findViewById(R.id.program_details_label);
		mColumnDetailsLabel = (TextView) findViewById(R.id.column_details_label);
		mEpisodeDetailsLabel = (TextView) findViewById(R.id.episode_details_label);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		mSeekBar = (ProgressBar) findViewById(R.id.seekBar);
		no_empty = (TextView) findViewById(R.id.no_empty);
		// Face-type image requests with no default bitmap, used for related program thumbnails.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
	}

	@Override
	protected void onStop() {
		// Leaves the main layout visible; the next onStart reloads without bringing the spinner
		// back.
		goneLoadingLayout();
		super.onStop();
	}

	public void showLoadingLayout() {
		Utility.hideView(mMainLayout);
		Utility.showView(mLoadingLayout);
	}

	public void goneLoadingLayout() {
		Utility.showView(mMainLayout);
		Utility.goneView(mLoadingLayout);
	}

	/**
	 * 主持人嘉宾
	 */
	private void initModerators(ProgramDetails mProgramDetails) {
		// The shared moderators field is replaced on every load.
		moderators = getListModerators(mProgramDetails);
		if (!Utility.isEmpty(moderators)) {
			Utility.showView(mCompereHonoredLayout);

			// Host views are built only while the container is empty, so later loads keep the
			// hosts from the first load.
			if (mAddModeratorsLinearLayout.getChildCount() <= 0) {
				for (int i = 0; i < moderators.size(); i++) {
					Moderator _moderator = moderators.get(i);
					// Entries without a host name are skipped entirely, image included.
					if (!Utility.isEmpty(_moderator.getHostName())) {
						LinearLayout _LinearLayout = (LinearLayout) LayoutInflater
								.from(this).inflate(
										R.layout.channel_program_details_moderators,
										null);
						ImageView _ImageView = (ImageView) _LinearLayout
								.findViewById(R.id.moderator_face);
						TextView _TextView = (TextView) _LinearLayout
								.findViewById(R.id.moderator_name);
						// A null bitmap falls back to the default host picture as the background.
						imgLoader.loadImg(_moderator.getHostImg(), _ImageView,
								new ImgLoader.ImgCallback() {
									@Override
									public void refresh(Object view,
											Bitmap bitmap) {
										ImageView _imageView = (ImageView) view;
										if (bitmap != null) {
											_imageView.setImageBitmap(bitmap);
										} else {
											_imageView
													.setBackgroundResource(R.drawable.pic_compere);
										}
									}
								});
						_TextView.setText(_moderator.getHostName());
						mAddModeratorsLinearLayout.addView(_LinearLayout);
					}
				}
			}
		} else {
			Utility.goneView(mCompereHonoredLayout);
		}
	}

	private List<Moderator> getListModerators(ProgramDetails mProgramDetails) {
		// Starts with an empty list, so missing details or missing DetailsMore yield an empty
		// result.
		moderators = new ArrayList<Moderator>();
		if (!Utility.isEmpty(mProgramDetails)
				&& !Utility.isEmpty(mProgramDetails.getDetailsMore())) {
			moderators = mProgramDetails.getDetailsMore().getModerator();
		}
		return moderators;
	}

	private long exitTime = 0;

	@Override
	public void onBackPressed() {
		// Double-press exit applies only when APP_VERSION is 30: the first press shows a prompt
		// and stamps the time; a press within 2000 ms exits. Pressing at t and t + 1500 exits, at
		// t + 2500 prompts again.
		if (Contants.APP_VERSION != 30) {
			super.onBackPressed();
		} else {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				UiUtility.showToast(this, R.string.prompt_click_again);
				exitTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
				UiUtility.exitApplication(getApplicationContext());
			}
		}
	}

	/**
	 * Used for broadcast updates; unlike onStart it shows the loading layout before reloading.
	 */
	private void updateData() {
		showLoadingLayout();
		new LoadingInitData().start();
	}

	/**
	 * Runs off the main thread so the network fetch does not block the UI; results go back only
	 * through mHandler.
	 */
	private class LoadingInitData extends Thread {
		ProgramDetailsService mDetailsService;

		@Override
		public void run() {
			ProgramDetails mProgramDetails = null;
			try {
				// Details the parent already holds are reused; the service is called only when
				// they are empty.
				IDetail detail = (IDetail) getParent();
				mProgramDetails = detail.getProgramDetails();
				if (Utility.isEmpty(mProgramDetails)) {
					mDetailsService = new ProgramDetailsServiceImpl(
							ProgramMoreActivity.this);
					// Channel and lanmu ids come from ContextData, with 0 when absent.
					Integer cid = (Integer) mContextData
							.getBusinessData("channelId");
					Integer mLanmuId = (Integer) mContextData
							.getBusinessData("programLanmuId");
					if (Utility.isEmpty(cid)) {
						cid = 0;
					}
					if (Utility.isEmpty(mLanmuId)) {
						mLanmuId = 0;
					}
					mProgramDetails = mDetailsService.getProgramDetailsById(
							mEPGId, cid, mLanmuId);
				}
			} catch (ChannelProgramException cpe) {
				// Failures are only logged; the message below is still sent with null so the UI
				// leaves the loading state.
				Log.e(TAG, "ChannelProgramException   " + cpe.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "" + e.getMessage());
			}
			// Posting to mHandler moves the result to the main thread for initContent.
			Message msg = mHandler.obtainMessage();
			msg.what = INIT_UI;
			msg.obj = mProgramDetails;
			mHandler.sendMessage(msg);
			return;
		}
	}

	/**
	 * Builds one tile per related program that has an image source; tapping a tile opens its
	 * detail page.
	 */
	private void initProgramRelated(final List<Reep> reeps) {
		RelativeLayout mLinearLayout;
		TextView mTextView;
		ImageView _ImageView;
		if (!Utility.isEmpty(reeps)) {
			Log.e("ProgramMoreActivity","show");
			Utility.showView(programRelated);
			// Only fills an empty container, so tiles are not duplicated if called again on the
			// same strip.
			if (programRelated.getChildCount() <= 0) {
				for (int i = 0; i < reeps.size(); i++) {
					final Reep mReep = reeps.get(i);
					// Entries without a PgmImgs image source get no tile at all.
					if (!Utility.isEmpty(mReep)
							&& !Utility.isEmpty(mReep.getPgmImgs())
							&& !Utility.isEmpty(mReep.getPgmImgs().getImgsrc())) {
						mLinearLayout = (RelativeLayout) LayoutInflater
								.from(this).inflate(
										R.layout.related_program_gallery_item,
										null);
						_ImageView = (ImageView) mLinearLayout
								.findViewById(R.id.related_img);
						mTextView = (TextView) mLinearLayout
								.findViewById(R.id.related_text);
						// Size is set before every download because mRequestImageBitmap is shared
						// across all tiles.
						mRequestImageBitmap.setWidthAndHeight(70, 0);
						mRequestImageBitmap.download(mReep.getPgmImgs()
								.getImgsrc(), _ImageView);
						mTextView.setText(mReep.getPgmName());
						programRelated.addView(mLinearLayout);
						// 相关列表的节目跳转
						mLinearLayout
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Utility.onEvent(ProgramMoreActivity.this,"live_detail_relate");
										// Opens the related program by its episode id and name;
										// mReep is final so each listener keeps its own entry.
										Intent _intent= new Intent(ProgramMoreActivity.this,TVOChannelProgramDetailsActivity.class);
										_intent.putExtra("tvoProgramepid",mReep.getEpId());
										_intent.putExtra("tvo_epg_name",mReep.getPgmName());
										startActivity(_intent);
									}
								});
					}
				}
			}
		}else{
			Log.e("ProgramMoreActivity","gone");
			Utility.goneView(programRelated);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("suncam.update.details".equals(action)) {
			// 判断是否是节目详情的分享
			if (intent
					.getBooleanExtra(
							ChannelProgramDetailsActivity.CHANNEL_PROGRAM_SHARE,
							false)) {
				// 操作分享这块的处理
				if (!Utility.isFastDoubleClick()) {
					Intent _shareIntent = new Intent(ProgramMoreActivity.this,
							com.normetia.live.activity.ShareActivity.class);
					// With no loaded details the share object is null and is still passed as the
					// extra.
					ShareObject mShareObject = !Utility
							.isEmpty(mProgramDetails) ? mProgramDetails
							.getProgramShareLinks() : null;
					if (!Utility.isEmpty(mShareObject)) {
						// The program URL is copied into the general url field before sharing.
						mShareObject.setUrl(mShareObject.getPgmUrl());
					}
					_shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					_shareIntent.putExtra(ShareActivity.SHARE_OBJECT,
							mShareObject);
					startActivity(_shareIntent);
				}
			} else {
				updateData();
			}
		}
	}
}
