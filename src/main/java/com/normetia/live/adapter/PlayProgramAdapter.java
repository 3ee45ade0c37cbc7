/*
 * Lays out a grid of live channels, one cell per ChannelInfo, showing the current programme's
 * title, start time, progress, channel icon, a style image, an HD label and a play marker. init
 * sizes the cells from the screen width and builds two image loaders, one for channel icons with a
 * scaled logo as fallback and one for style images, and getView uses both for every cell. Each
 * getView call binds a click and a long-click listener on the info bar and on the control area,
 * and each listener captures that cell's channel. A tap on the info bar opens
 * ChannelProgramDetailsActivity. A tap on the control area either does the same or sends the
 * channel's remote-control number, depending on Contants.MENULIMIT.
 */
package com.normetia.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.ChannelProgramDetailsActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.ChannleNowPlay;
import com.normetia.live.fragment.HomeStyleFragment;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.utils.BitmapTools;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.DialogUtil;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

/**
 * @Description: 频道列表适配器
 */
public class PlayProgramAdapter extends BaseAdapter {
	private final static String TAG="ChannelAdapter";
	private final int PROGRESS_MAX = 100;
	private final char[] mLock = new char[2];
	private LayoutInflater mInflater;
	private List<ChannelInfo> channels;
	private Context mContext;
	/**
	 * One third of the usable screen width; it is used only to size images in the style-image
	 * loader.
	 */
	private int width;
	/**
	 * Fixed pixel height given to every cell in getView and to the style-image loader.
	 */
	private int height;
	private Fragment mFragment;
	private RequestImageBitmap mChannelRequestImageBitmap;
	RequestImageBitmap mRequestImageBitmap;
	ChannelInfoBusinessManage mChannelInfoManage;
	private int mTagId;
	

	/**
	 * Kept in each cell's tag, so a recycled cell can reuse its child views without calling
	 * findViewById again.
	 */
	private class HodlerView {
		ImageView mImageView;
		LinearLayout mControlLinearLayout;
		ProgressBar mProgressBar;
		RelativeLayout mRelativeLayout;
		TextView mProgramNameTextView;
		TextView mProgramStarTimrTextView;	
		ImageView mChannelIconImageView;
		TextView mTextViewHd;
		ImageView mImageViewPlay;
	}

	public PlayProgramAdapter(Context context,List<ChannelInfo> channels, Fragment fragment) {
		super();
		// The caller's list is held by reference, so changes made to it show up after
		// notifyDataSetChanged.
		this.channels = channels;
		init(context, fragment);
	}
	
	public PlayProgramAdapter(Context context, List<ChannelInfo> channels, int tagId, Fragment fragment) {
		super();
		this.channels = channels;
		init(context, fragment);
		mTagId = tagId;
	}
	
	public PlayProgramAdapter(Context context) {
		super();
		// Leaves channels null, so updateData must supply a list before anything calls getCount,
		// getItem or getItemId.
		init(context, null);
	}
	
	private  void init(Context context,Fragment fragment) {
		mInflater = LayoutInflater.from(context);
		mFragment = fragment;
		mContext = context;
		int defaultWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// Example: on a screen 1080 pixels wide where dip2px scales by 3, width = (1080 - 96) / 3
		// = 328.
		width = (defaultWidth - Utility.dip2px(mContext, 32)) /3;
		// Keeps a 150:339 height-to-width ratio over the same usable width. Multiplying before
		// dividing preserves integer precision: with the numbers above, 984 * 450 / 1017 = 435.
		height = (defaultWidth - Utility.dip2px(mContext, 32)) * Utility.dip2px(mContext, 150) / Utility.dip2px(mContext, 339);
		
		// One icon size is used for both the fallback bitmap and the loader's target size, so
		// placeholder and downloaded icons match.
		int iconSize = (int) context.getResources().getDimension(R.dimen.channel_icon_size);
		
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(mContext);
		
		mChannelRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
				 // The cast requires the logo resource to be a bitmap drawable.
				 BitmapDrawable bitmapDraw = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.logo);
				return BitmapTools.resizeImageZoom(bitmapDraw.getBitmap(), iconSize, iconSize);
			}
		});
		mChannelRequestImageBitmap.setWidthAndHeight(iconSize,iconSize);
		
		// This loader has no default bitmap, so getView sets home_btn itself when a channel has no
		// style image.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {
			public Bitmap getDefaultBitmap() {
		    	return null;
			}
		});
		
	    mRequestImageBitmap.setWidthAndHeight(width, height);
		mRequestImageBitmap.setZoom(false);
	}
	
	@SuppressLint("ResourceAsColor")
	private void initWidget(View convertView, HodlerView mHodlerView) {
		mHodlerView.mImageView = (ImageView) convertView.findViewById(R.id.play_programClassify_item_image);
		mHodlerView.mChannelIconImageView = (ImageView) convertView.findViewById(R.id.program_delegate_item);
		mHodlerView.mProgramStarTimrTextView = (TextView) convertView.findViewById(R.id.play_programClassify_item_linear_one_text);
		mHodlerView.mProgramNameTextView = (TextView) convertView.findViewById(R.id.program_delegate_title_item);
		mHodlerView.mControlLinearLayout = (LinearLayout) convertView.findViewById(R.id.play_programClassify_item_linear_two);
		mHodlerView.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.program_delegate_relativelayout);
		// The info bar's height is the icon size plus the bar's own top and bottom padding plus
		// 4dp. For example, a 40px icon with 8px of padding on each side and 4dp = 12px gives 68.
		int iconSize = (int)mContext.getResources().getDimension(R.dimen.channel_icon_size)
				+ mHodlerView.mRelativeLayout.getPaddingTop()
				+ mHodlerView.mRelativeLayout.getPaddingBottom()
				+ Utility.dip2px(mContext, 4);
		// New params replace whatever the layout declared, so the BELOW rule has to be added again
		// to keep the bar under the progress bar.
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, iconSize);
		mLayoutParams.addRule(RelativeLayout.BELOW,R.id.seekBar);
		mHodlerView.mRelativeLayout.setLayoutParams(mLayoutParams);
		mHodlerView.mProgressBar = (ProgressBar) convertView.findViewById(R.id.seekBar);
		mHodlerView.mTextViewHd = (TextView) convertView.findViewById(R.id.play_hd);
		mHodlerView.mImageViewPlay = (ImageView) convertView.findViewById(R.id.play_flag);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		HodlerView mHodlerView;
		ChannelInfo channelInfo = (ChannelInfo) getItem(position);
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = mInflater
					.inflate(R.layout.channel_program_style_gridview_item_1,
							null);
			// Only the height is forced, so every cell is exactly the computed height.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,height);
			convertView.setLayoutParams(params);
			initWidget(convertView, mHodlerView);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		
		// DateTools derives progress from the programme's start time and duration.
		int progress = 	DateTools.proressValue(channelInfo.getCurrTime(), channelInfo.getCurrDuration());;
		mHodlerView.mProgramNameTextView.setText(channelInfo.getCurrTitle());
		mHodlerView.mProgramStarTimrTextView.setText(DateTools.getDateFormatString(channelInfo.getCurrTime()));
		mHodlerView.mProgressBar.setProgress(progress);
		// The icon loader supplies its own logo fallback, so no branch is needed here.
		mChannelRequestImageBitmap.download(channelInfo.getIcon(), mHodlerView.mChannelIconImageView);
		List<ChannleNowPlay> mChannleNowPlays = channelInfo.getChannleNowPlays();
		// The style image comes from the first now-playing entry. An empty list or a null first
		// entry falls back to home_btn. Every branch sets an image, so a recycled cell never keeps
		// another channel's picture.
		if (!Utility.isEmpty(mChannleNowPlays)) {
			ChannleNowPlay mChannleNowPlay = mChannleNowPlays.get(0);
			if (mChannleNowPlay != null) {
				mRequestImageBitmap.download(mChannleNowPlay.getStyleImg(), mHodlerView.mImageView);
			} else {
				//没有节目样式，使用默认样式
				mHodlerView.mImageView.setImageResource(R.drawable.home_btn);
			}
		} else {
			//没有节目样式，使用默认样式
			mHodlerView.mImageView.setImageResource(R.drawable.home_btn);
		}
		// The play marker appears only when the channel has an Android play URL. Both branches set
		// visibility because the cell may be recycled.
		if(Utility.isEmpty(channelInfo.getAnd_play_url())){
			mHodlerView.mImageViewPlay.setVisibility(View.GONE);
		}
		else
		{
			mHodlerView.mImageViewPlay.setVisibility(View.VISIBLE);
		}
		if(channelInfo.isHd())
		{
			mHodlerView.mTextViewHd.setVisibility(View.VISIBLE);
		}
		else
			mHodlerView.mTextViewHd.setVisibility(View.GONE);
		// Listeners are rebound on every call because they capture channelInfo; otherwise a
		// recycled cell would act on the channel it showed before.
		binderListener(channelInfo, mHodlerView.mRelativeLayout,mHodlerView.mControlLinearLayout);
		binderLongListener(channelInfo, mHodlerView.mRelativeLayout,mHodlerView.mControlLinearLayout);
		return convertView;
	}
	
	/**
	 * Applies the single-view overload to each view passed in.
	 */
	public void binderListener(ChannelInfo channelInfo,View...views){
		for (View view : views) {
				 binderListener(channelInfo,view);
			}		
	}
	
	public void binderLongListener(final ChannelInfo channelInfo,View...views){
		
		for (View view : views) {
			binderLongListener(channelInfo,view);
		}	
	}
	
	
	public void binderLongListener(final ChannelInfo channelInfo,View view) {
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Both areas open the live dialog, but only when the hosting fragment is a
				// HomeStyleFragment. Returning true consumes the long press in every case, so no
				// click follows it.
				switch (v.getId()) {
				case R.id.program_delegate_relativelayout:
				case R.id.play_programClassify_item_linear_two:
					if(mFragment instanceof HomeStyleFragment){
						((HomeStyleFragment)mFragment).openLiveDialog(channelInfo);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	public void binderListener(final ChannelInfo channelInfo,View view) {
		view.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.program_delegate_relativelayout:
					// The event is logged before the double-click check, so taps that get
					// suppressed are still counted.
					Utility.onEvent(mContext, "live_program_down");
					if (!Utility.isFastDoubleClick()) {
						enterChannelDetails(channelInfo);
					}
					break;
				case R.id.play_programClassify_item_linear_two:
					Utility.onEvent(mContext, "live_program_up");
					if (!Utility.isFastDoubleClick()) {
						controlClick(channelInfo);
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Needs an available network and a positive pid; otherwise it shows the matching toast. On
	 * success it marks the channel as recent and passes channel and programme fields to the
	 * details screen as extras.
	 */
	private void enterChannelDetails(ChannelInfo channelInfo){
		boolean isNewwork = new DialogUtil(mContext).isNetworkAvailable();
		if (isNewwork) {
			if ((channelInfo != null) && (channelInfo.getPid() > 0)) {
				DataUtils.editToHome(0, mContext);
				mChannelInfoManage.changeRecent(channelInfo.getId());
				Intent _intent = new Intent(mContext, ChannelProgramDetailsActivity.class);
				_intent.putExtra("channelProgramId", channelInfo.getPid());
				_intent.putExtra("channelId", channelInfo.getId());
				_intent.putExtra("channelName", channelInfo.getName());
				_intent.putExtra("channelIcon", channelInfo.getIcon());
				_intent.putExtra("channelProgramEPGId", channelInfo.getEpgId());
				_intent.putExtra("channelProgramTime", channelInfo.getCurrTime());
				_intent.putExtra("channelProgramName",channelInfo.getCurrTitle());
				// Concatenating with an empty string sends the control value as a String extra.
				_intent.putExtra("channelRemoteControlNumber",""+channelInfo.getControl());
				mContext.startActivity(_intent);
				} else {
				UiUtility.showToast(mContext,mContext.getResources().getString(R.string.no_program_details));
			}
		} else {
			UiUtility.showToast(mContext,mContext.getResources().getString(R.string.network_except));
		}
	}
		
	private void controlClick(final ChannelInfo channelInfo){
		if (channelInfo != null) {
			// The work runs on a newly started thread, so the remote-control send happens off the
			// calling thread.
			new Thread(){
				@Override
				public void run() {
					super.run();
					// A positive MENULIMIT makes the control area open details instead of sending
					// a number.
					if (Contants.MENULIMIT > 0) {
						enterChannelDetails(channelInfo);
					} else {
						//发送控制指令
						if (RemoteControlUtil
								.isSendNumber(mContext,channelInfo.getControl())) {
							// The recent list is updated only when RemoteControlUtil reports the
							// number as sent.
							mChannelInfoManage.changeRecent(channelInfo.getId());
						} else {
							// Both toast paths cast the context to HomeActivity, so the adapter
							// must be built with that activity for them to run.
							UiUtility.showToast((HomeActivity)mContext, R.string.bt_not_enabled);
						}
					}
				}
			}.start();
			
		} else {
			UiUtility.showToast((HomeActivity)mContext, "没有遥控数据");
		}
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the channel id, not the position.
		return channels.get(position).getId();
	}

	public void updateData(List<ChannelInfo> result) {
		// Replaces the list reference and then triggers a redraw.
		this.channels = result;
		notifyDataSetChanged();
	}

}
