/*
 * Shows each ChannelInfo as a grid cell with its icon, name, current and next programme with their
 * times, a progress bar for the current programme, and the remote-control number. init scales the
 * icon loader and works out half-screen cell sizes from the display width. getView reuses cells
 * through a holder and binds fresh click and long-click listeners to the details and control views
 * for the cell's channel. updateView merges refreshed programme data into existing items by id and
 * redraws. When the fragment is a HomeFragment, it gets recent-channel additions and the
 * long-press live dialog.
 */
package com.normetia.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.ChannelProgramDetailsActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.fragment.HomeFragment;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.DialogUtil;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class ChannelAdapter extends ArrayAdapter<ChannelInfo> {
	private static final String TAG = "ChannelAdapter";
	private RequestImageBitmap mRequestImageBitmap;
	private LayoutInflater mInflater;
	private ChannelInfoBusinessManage mChannelInfoManage;
	/**
	 * Only used through instanceof HomeFragment checks; the one-argument constructor leaves it
	 * null, so recent-channel and live-dialog actions do nothing then.
	 */
	private Fragment fragment;
	private final int PROGRESS_MAX = 100;
	private Context mContext;
	/**
	 * Screen width in pixels, and the derived cell width and height set by getWidthAndHeight.
	 */
	private int defaultWidth;
	private int width;
	private int height;

	/**
	 * Starts with no items; they must be added through the ArrayAdapter methods before anything is
	 * shown.
	 */
	public ChannelAdapter(Context context) {
		super(context, R.layout.channel_program_gridview_item);
		init(context);
		Log.e(TAG, "初始化");
	}

	public ChannelAdapter(Context context, List<ChannelInfo> channels,
			Fragment fragment) {
		super(context, R.layout.channel_program_gridview_item, channels);
		this.fragment = fragment;
		init(context);
	}

	/**
	 * The context must be an Activity because getWidthAndHeight casts it; a plain Context throws
	 * ClassCastException here.
	 */
	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		getWidthAndHeight(context);
		int iconSize = (int) mContext.getResources().getDimension(
				R.dimen.channel_icon_size);
		// The loader falls back to the logo resource's bitmap when a channel icon is not
		// available, and draws icons as squares of channel_icon_size.
		mRequestImageBitmap = new RequestImageBitmap(
				SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						BitmapDrawable bitmapDraw = (BitmapDrawable) mContext
								.getResources().getDrawable(R.drawable.logo);
						return bitmapDraw.getBitmap();
					}
				});
		mRequestImageBitmap.setWidthAndHeight(iconSize, iconSize);
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(mContext);
	}

	/**
	 * Two cells share the row after 12 px are taken off: a 720 px display gives width (720-12)/2 =
	 * 354 and height 354*5/12 = 147, using integer division.
	 */
	public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		width = (defaultWidth - 12) / 2;
		height = width * 5 / 12;
	}

	/**
	 * Scales home_btn to two fifths of the cell width, so a 354 px cell gives 141 px;
	 * gethomeBgRightDrawable uses three fifths, which gives 212.
	 */
	public Drawable gethomeBgLeftDrawable() {
		BitmapDrawable bitmapDraw = (BitmapDrawable) mContext.getResources()
				.getDrawable(R.drawable.home_btn);
		int w = width * 2 / 5;
		BitmapDrawable bmd = new BitmapDrawable(Utility.createImage(
				bitmapDraw.getBitmap(), w, 0));
		return bmd;
	}

	public Drawable gethomeBgRightDrawable() {
		BitmapDrawable bitmapDraw = (BitmapDrawable) mContext.getResources()
				.getDrawable(R.drawable.home_btn);
		int w = width * 3 / 5;
		BitmapDrawable bmd = new BitmapDrawable(Utility.createImage(
				bitmapDraw.getBitmap(), w, 0));
		return bmd;
	}

	/**
	 * mImageViewFlay and mPlayFlag both resolve R.id.play_flag, so they are the same view and any
	 * visibility change to one applies to both.
	 */
	private void initWidget(View convertView, HodlerView mHodlerView) {
		mHodlerView.mDelegateImageView = (ImageView) convertView
				.findViewById(R.id.program_delegate_item);
		mHodlerView.mNumBtn = (Button) convertView
				.findViewById(R.id.program_delegate_num_item);
		mHodlerView.mButtonControl = (ImageView) convertView
				.findViewById(R.id.control_btn);
		mHodlerView.mImageViewFlay = (ImageView) convertView
				.findViewById(R.id.play_flag);
		mHodlerView.mChannelName = (TextView) convertView
				.findViewById(R.id.program_delegate_title_item);
		mHodlerView.mCurTime = (TextView) convertView
				.findViewById(R.id.program_delegate_cur_time_item);
		mHodlerView.mNextTime = (TextView) convertView
				.findViewById(R.id.program_delegate_next_time_item);
		mHodlerView.mCurTitle = (TextView) convertView
				.findViewById(R.id.program_delegate_cur_title_item);
		mHodlerView.mNextTitle = (TextView) convertView
				.findViewById(R.id.program_delegate_next_title_item);
		mHodlerView.mSeekBar = (ProgressBar) convertView
				.findViewById(R.id.seekBar);
		mHodlerView.mProgressBar = (ProgressBar) convertView
				.findViewById(R.id.progressBar);
		mHodlerView.mDetailsBtn = (ImageView) convertView
				.findViewById(R.id.details);
		mHodlerView.mPlayFlag = (ImageView) convertView
				.findViewById(R.id.play_flag);
		mHodlerView.mShowLiLayout = (LinearLayout) convertView.findViewById(R.id.show_layout); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChannelInfo channelInfo = getItem(position);
		HodlerView mHodlerView = null;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(
					R.layout.channel_program_gridview_item, null);
			initWidget(convertView, mHodlerView);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}

		// The image view's tag holds the last position it showed. The icon is downloaded only for
		// a new cell or a recycled cell that showed another position, which avoids reloading on a
		// plain rebind.
		Integer cid = (Integer) mHodlerView.mDelegateImageView.getTag();
		if (cid == null || cid != position) {
			mRequestImageBitmap.download(channelInfo.getIcon(),
					mHodlerView.mDelegateImageView);
		}
		// Set after the check so the next bind of this cell can compare against it.
		mHodlerView.mDelegateImageView.setTag(position);

		mHodlerView.mChannelName.setText(channelInfo.getName());

		String noTitile = mContext.getResources().getString(
				R.string.app_data_empty);
		String noTime = mContext.getResources().getString(R.string.no_time);
		int timecolor = mContext.getResources().getColor(
				R.color.grid_cur_time_item);
		int noTimecolor = mContext.getResources().getColor(
				R.color.grid_next_time_item);
		String currTitle = channelInfo.getCurrTitle();
		// A real title uses the current-time colour at 16 sp. An empty title shows the
		// app_data_empty text in the next-time colour at 14 sp, and every style property is reset
		// because recycled cells keep the old ones.
		if (!Utility.isEmpty(currTitle)) {
			mHodlerView.mCurTitle.setText(currTitle);
			mHodlerView.mCurTitle.setTextColor(timecolor);
			mHodlerView.mCurTitle.setTextSize(16);
		} else {
			mHodlerView.mCurTitle.setText(noTitile);
			mHodlerView.mCurTitle.setTextColor(noTimecolor);
			mHodlerView.mCurTitle.setTextSize(14);
		}

		String nextTitle = channelInfo.getNextTitle();
		if (!Utility.isEmpty(nextTitle)) {
			mHodlerView.mNextTitle.setText(nextTitle);
		} else {
			mHodlerView.mNextTitle.setText(noTitile);
		}

		// An empty formatted result, for example from a missing time, shows the no_time text.
		String curTime = DateTools.formatNorDate(channelInfo.getCurrTime());
		if (!Utility.isEmpty(curTime)) {
			mHodlerView.mCurTime.setText(curTime);
		} else {
			mHodlerView.mCurTime.setText(noTime);
		}

		String nextTime = DateTools.formatNorDate(channelInfo.getNextTime());
		if (!Utility.isEmpty(nextTime)) {
			mHodlerView.mNextTime.setText(nextTime);
		} else {
			mHodlerView.mNextTime.setText(noTime);
		}

		// Values outside 0..100, such as -5 or 130, are shown as 0 rather than clamped.
		int proress = DateTools.proressValue(channelInfo.getCurrTime(),
				channelInfo.getCurrDuration());
		if (proress >= 0 && proress <= 100) {
			mHodlerView.mSeekBar.setProgress(proress);
		} else {
			mHodlerView.mSeekBar.setProgress(0);
		}

		// Zero or negative numbers leave the button blank, so a recycled cell does not keep a
		// stale number.
		int _control = channelInfo.getControl();
		if (_control > 0) {
			mHodlerView.mNumBtn.setText(_control + "");
		} else {
			mHodlerView.mNumBtn.setText("");
		}
		// A channel without a positive programme id gets no progress. The play-url check below
		// then sets the final visibility of this same view.
		if (channelInfo.getPid() < 1) {
			mHodlerView.mSeekBar.setProgress(0);
			mHodlerView.mPlayFlag.setVisibility(View.GONE);
		}

		// The flag shows only when the channel has an Android play URL.
		if (Utility.isEmpty(channelInfo.getAnd_play_url())) {
			mHodlerView.mImageViewFlay.setVisibility(View.GONE);
		} else {
			mHodlerView.mImageViewFlay.setVisibility(View.VISIBLE);
		}

		// Listeners are rebound on every call because a recycled cell may now hold a different
		// channel.
		binderListener(channelInfo, mHodlerView.mDetailsBtn,
				mHodlerView.mButtonControl);
		binderLongListener(channelInfo, mHodlerView.mDetailsBtn,
				mHodlerView.mButtonControl);
		return convertView;
	}

	private class HodlerView {
		ImageView mDelegateImageView;
		Button mNumBtn;
		ImageView mButtonControl;
		ImageView mImageViewFlay;// 是否有流地址
		TextView mChannelName;
		TextView mCurTime;
		TextView mNextTime;
		TextView mCurTitle;
		TextView mNextTitle;
		ProgressBar mSeekBar;
		ProgressBar mProgressBar;
		ImageView mDetailsBtn;
		ImageView mPlayFlag;
		LinearLayout mShowLiLayout;
	}

	/**
	 * For each incoming channel, the current items are searched linearly and the programme fields
	 * of the first item with an equal id are overwritten. Name, icon, control number and play URL
	 * are kept. An empty or null list still triggers a redraw.
	 */
	public void updateView(List<ChannelInfo> cInfos) {
		if (!Utility.isEmpty(cInfos)) {
			for (ChannelInfo channelInfo : cInfos) {
				int count = this.getCount();
				for (int i = 0; i < count; i++) {
					ChannelInfo cInfo = this.getItem(i);
					if (cInfo.getId() == channelInfo.getId()) {
						cInfo.setCurrDuration(channelInfo.getCurrDuration());
						cInfo.setCurrTime(channelInfo.getCurrTime());
						cInfo.setCurrTitle(channelInfo.getCurrTitle());
						cInfo.setNextTime(channelInfo.getNextTime());
						cInfo.setNextTitle(channelInfo.getNextTitle());
						cInfo.setPid(channelInfo.getPid());
						cInfo.setEpgId(channelInfo.getEpgId());
						break;
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Varargs overloads apply the single-view binding to each view.
	 */
	public void binderListener(ChannelInfo channelInfo, View... views) {
		for (View view : views) {
			binderListener(channelInfo, view);
		}
	}

	public void binderLongListener(ChannelInfo channelInfo, View... views) {
		for (View view : views) {
			binderLongListener(channelInfo, view);
		}
	}

	/**
	 * A long press on details or the control button opens the HomeFragment live dialog. Returning
	 * true in every case consumes the press, so no click fires after it.
	 */
	public void binderLongListener(final ChannelInfo channelInfo, View view) {
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Log.e("OnLongClickListener", "OnLongClickListener");
				switch (v.getId()) {
				case R.id.details:
				case R.id.control_btn:
					if (fragment instanceof HomeFragment) {
						((HomeFragment) fragment).openLiveDialog(channelInfo);
					}

					return true;
				}
				return true;

			}
		});
	}

	/**
	 * Holds the channel captured at bind time, so a click acts on the channel the cell showed when
	 * it was last bound.
	 */
	class ClickListener implements View.OnClickListener {
		ChannelInfo channelInfo;

		public ClickListener(ChannelInfo channelInfo) {
			this.channelInfo = channelInfo;
		}

		@Override
		public void onClick(View v) {
			Log.e("onClick", "onClick");
			switch (v.getId()) {
			// The details view always goes to controlClick. Utility.isFastDoubleClick drops rapid
			// repeats.
			case R.id.details:
				Utility.onEvent(mContext, "live_epg_up");
				// 忽略快速重复点击
				if (!Utility.isFastDoubleClick())
					controlClick(channelInfo);
				break;
			case R.id.control_btn:
				Utility.onEvent(mContext, "live_epg_down");
				// A positive MENULIMIT makes the control button send the remote number as well.
				// Otherwise it opens the programme-details screen.
				if (Contants.MENULIMIT > 0) {
					// 忽略快速重复点击
					if (!Utility.isFastDoubleClick())
						controlClick(channelInfo);
				} else {
					// 忽略快速重复点击
					if (!Utility.isFastDoubleClick()) {
						DialogUtil dialogUtil = new DialogUtil(mContext);
						boolean isNewwork = dialogUtil.isNetworkAvailable();
						if (isNewwork) {
							// Details need network access and a positive programme id. Either
							// failure shows its own toast instead.
							if (channelInfo != null && channelInfo.getPid() > 0) {
								Log.e("channelInfo", "" + channelInfo);
								DataUtils.editToHome(0, mContext);
								// The channel is added to recents before the details screen
								// starts.
								if (fragment instanceof HomeFragment)
									((HomeFragment) fragment)
											.addRecent(channelInfo);
								Intent _intent = new Intent(mContext,
										ChannelProgramDetailsActivity.class);
								// The control number is sent as a String extra, while the ids keep
								// their own types.
								_intent.putExtra("channelId", channelInfo
										.getId());
								_intent.putExtra("channelProgramId",
										channelInfo.getPid());
								_intent.putExtra("channelName",
										channelInfo.getName());
								_intent.putExtra("channelProgramEPGId",
										channelInfo.getEpgId());
								_intent.putExtra("channelIcon",
										channelInfo.getIcon());
								_intent.putExtra("channelProgramTime",
										channelInfo.getCurrTime());
								_intent.putExtra("channelProgramName",
										channelInfo.getCurrTitle());
								_intent.putExtra("channelRemoteControlNumber",
										channelInfo.getControl() + "");
								Log.i("TAG", "channelId:"
										+ channelInfo.getId() + "channelName:"
										+ channelInfo.getName()
										+ "channel_icon:"
										+ channelInfo.getIcon());
								mContext.startActivity(_intent);
							} else {
								UiUtility
										.showToast(
												mContext,
												mContext.getResources()
														.getString(
																R.string.no_program_details));
							}
						} else {
							UiUtility.showToast(mContext, mContext
									.getResources().getString(
											R.string.network_except));
						}
					}
				}
				break;
			}

		}

	}

	/**
	 * Works only when the fragment is a HomeFragment. The send runs on a new thread, and success
	 * adds the channel to recents while failure shows bt_not_enabled. mContext must be a
	 * HomeActivity because of the casts.
	 */
	private void controlClick(final ChannelInfo channelInfo) {
		if (fragment instanceof HomeFragment) {
			if (channelInfo != null) {
				new Thread() {
					@Override
					public void run() {
						super.run();
						if (RemoteControlUtil.isSendNumber(mContext,
								channelInfo.getControl())) {
							((HomeFragment) fragment).addRecent(channelInfo);
						} else {
							UiUtility.showToast((HomeActivity) mContext,
									R.string.bt_not_enabled);
						}
					}
				}.start();
			} else {
				UiUtility.showToast((HomeActivity) mContext, "没有遥控数据");
			}
		}
	}

	/**
	 * Each binding makes a new listener that replaces any earlier one on the view.
	 */
	public void binderListener(ChannelInfo channelInfo, View view) {
		view.setOnClickListener(new ClickListener(channelInfo));
	}
}
