/*
 * Fills the program-detail header of an Activity from a ProgramDetails and drives its play
 * actions. init looks up the header views, which must exist in the Activity's current layout.
 * setProgramDetails then picks one of three layouts from the first image, stores the live url and,
 * while the program is on air, starts a once-a-second progress timer. The timer thread computes a
 * 0 to 100 percent and posts it to mHandler as typeUpdateProgress in arg1 for the owner to draw.
 * The transmit button opens the live player, or PlayThread for a replay; the weibo button opens
 * the comment editor after a login check.
 */
package com.normetia.live.services.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.MediaPlayerActivity;
import com.normetia.live.activity.ProgramCommentEditActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.Image;
import com.normetia.live.entities.LiveVideos;
import com.normetia.live.entities.PgmExts;
import com.normetia.live.entities.PgmInfo;
import com.normetia.live.entities.ProgramDetails;
import com.normetia.live.entities.Videos;
import com.normetia.live.entities.Week;
import com.normetia.live.utils.BitmapTools;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.ImgLoader;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProgramTopInfo {
	private TextView mChannelName;
	private TextView mProgramName;
	private ImageView mProgramImageVertical;
	private ImageView mProgramImageHorizontal;
	private FrameLayout mProgramDetailsToplogo;
	private ProgressBar mSeekBar;
	private LinearLayout secondLinearLayout;
	private LinearLayout firstLinearLayout;
	private RelativeLayout thirdLinearLayout;
	private TextView noimgChannelName;
	private TextView noimgProgramName;
	private ImageView mWeiboImg;
	private ImageView mTransmit;
	private TextView show_playtime;
	/**
	 * mTtimerStarting keeps the single timerTask from being scheduled twice, since a TimerTask can
	 * be scheduled only once. It is set when scheduling happens, or from the start in the
	 * one-argument constructor.
	 */
	private Timer mTimer = new Timer(); private boolean mTtimerStarting = false;
	private Activity mContext;
	private ContextData mContextData;
	private ImgLoader mImgLoader;
	private int defaultWidth;
	private int height;
	private ProgramDetails mProgramDetails;
	public static final int typeUpdateProgress = 12;
	private Handler mHandler;
	/**
	 * Used without a progress receiver: the seek bar is hidden and the timer is marked as started,
	 * so startTimer never runs. mHandler is a plain Handler on the calling thread.
	 */
	public ProgramTopInfo(Activity context){
		init(context);
		mHandler = new Handler();
		mSeekBar.setVisibility(View.GONE);
		mTtimerStarting = true;
	}
	
	/**
	 * The given handler receives typeUpdateProgress messages with the played percent in arg1.
	 */
	public ProgramTopInfo(Activity context,Handler handler){
		this.mHandler = handler;
		init(context);
	}


	/**
	 * Every view looked up here is used without a null check, so the Activity must already have
	 * its content view set with all these ids.
	 */
	private void init(Activity context) {
		this.mContext = context;
		mContextData = ContextData.instanceContextData(mContext);
		mImgLoader = new ImgLoader(mContext);
		getWidthAndHeight(mContext);
		firstLinearLayout = (LinearLayout) mContext.findViewById(R.id.first_ll);
		secondLinearLayout = (LinearLayout) mContext.findViewById(R.id.second_ll);
		thirdLinearLayout = (RelativeLayout) mContext.findViewById(R.id.third_ll);
		noimgChannelName = (TextView) mContext.findViewById(R.id.noimg_channel_name);
		noimgProgramName = (TextView) mContext.findViewById(R.id.noimg_program_name);
		
		mProgramImageVertical = (ImageView) mContext.findViewById(R.id.program_details_vertical);
		mProgramImageHorizontal = (ImageView) mContext.findViewById(R.id.program_details_horizontal);
		mProgramDetailsToplogo = (FrameLayout) mContext.findViewById(R.id.program_details_top_logo);
		// Sizes the header to full screen width and the derived height, so getWidthAndHeight has
		// to run before this line.
		mProgramDetailsToplogo.setLayoutParams(new LinearLayout.LayoutParams(defaultWidth, height));
		
		mChannelName = (TextView) mContext.findViewById(R.id.channel_name);
		mProgramName = (TextView) mContext.findViewById(R.id.program_name);
		mSeekBar = (ProgressBar) mContext.findViewById(R.id.seekBar);
		mWeiboImg = (ImageView) mContext.findViewById(R.id.weibo_img);
		mWeiboImg.setOnClickListener(mOnClickListener);
		mTransmit = (ImageView) mContext.findViewById(R.id.transmit);
		mTransmit.setOnClickListener(mOnClickListener);
		
		show_playtime = (TextView) mContext.findViewById(R.id.show_playtime);
	}

	/****监听*****/
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.transmit:
				// When Contants.APP_VERSION equals 30, playForLanmuVersion chooses between live
				// and replay. Otherwise the live url, if there is one, opens MediaPlayerActivity
				// at once.
				if(Contants.APP_VERSION == 30){					
					playForLanmuVersion();
				}else{					
					if(!Utility.isEmpty(url)){			
						Intent intent = new Intent(mContext, MediaPlayerActivity.class);
						intent.putExtra("url", url);
						PgmExts mPgmExts = mProgramDetails.getPgmExts();
						if(mPgmExts != null)
						intent.putExtra("EPISODES", mPgmExts.getPgm_ep());
						intent.putExtra("PROGRAM_NAME", mProgramDetails.getProgramName());
						intent.putExtra("channelName", channelName);
						intent.putExtra("ENTRY", true);
						mContext.startActivity(intent);
					}
				}
				break;
			case R.id.weibo_img:
				if(!mContextData.isLogin()){					
					UiUtility.createisLoginDialog(mContext, "loginPageFromProgramComment");
					return;
				}
				if(!Utility.isFastDoubleClick()){					
					Utility.onEvent(mContext, "live_detail_weibo");
					Intent _intent = new Intent(mContext,ProgramCommentEditActivity.class);
					_intent.putExtra("flag", 1);
					mContext.startActivity(_intent);
				}
				break;
			}
		
		}
		
	};
	public void getWidthAndHeight(Context context){
		defaultWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		// Header height is five twelfths of the screen width; for example, 1080 pixels wide gives
		// 1080*5/12 = 450.
		height = defaultWidth * 5 / 12;
	}

	/**
	 * Also runs initProgramDetails, which is what sets the url and channelName that the click
	 * handlers read.
	 */
	public void setProgramDetails(ProgramDetails programDetails) {
		this.mProgramDetails = programDetails;
		initProgramDetails();
	}

	private String url = null;
	String channelName;
	/**
	 * Plays live when now lies inside the broadcast window. Otherwise it resolves a replay through
	 * PlayThread from the first PgmInfo and its first Videos entry, showing a no-play-address
	 * toast when any step is empty. The window defaults to one hour when no duration is given. For
	 * example, a 20:00 broadcast with a duration of 1800 seconds is live after 20:00 and before
	 * 20:30.
	 */
	private void playForLanmuVersion(){		
		long playLength = 60*60*1000;
		if(!Utility.isEmpty(mProgramDetails.getPlayDuration())){
			playLength = mProgramDetails.getPlayDuration() * 1000;
		}
		long playTime = DateTools.getDayTimeByString(mProgramDetails.getBroadcastTime());
		long now = DateTools.getCurrentTime();
		// currently on air: play the live stream
		if(playTime < now && now < playTime+playLength){
			// On air but without a live url, nothing happens and no toast is shown.
			if(!Utility.isEmpty(url)){			
				Intent intent = new Intent(mContext, MediaPlayerActivity.class);
				intent.putExtra("url", url);
				PgmExts mPgmExts = mProgramDetails.getPgmExts();
				if(mPgmExts != null)
				intent.putExtra("EPISODES", mPgmExts.getPgm_ep());
				intent.putExtra("PROGRAM_NAME", mProgramDetails.getProgramName());
				intent.putExtra("channelName", channelName);
				intent.putExtra("ENTRY", true);
				mContext.startActivity(intent);
			}
			return;
		}
		if(Utility.isEmpty(mProgramDetails)){
			Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
			return;
		}	
		String programName = mProgramDetails.getProgramName();
		PgmExts mPgmExts = mProgramDetails.getPgmExts();
		if(Utility.isEmpty(mPgmExts)){
			Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
			return;
		}	
		int type = mPgmExts.getType();
		ArrayList<PgmInfo> pgmInfos = mPgmExts.getPgmInfo();
		if(Utility.isEmpty(pgmInfos)){
			Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
			return;
		}	
		List<Videos> mVideos = pgmInfos.get(0).getVideosFrom();
		int vid = pgmInfos.get(0).getVid();
		String episodes = pgmInfos.get(0).getEpisode();
		if(Utility.isEmpty(mVideos)){
			Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
			return;
		}	
		Videos video = mVideos.get(0);
		if(!Utility.isEmpty(video)){
			if(!Utility.isEmpty(url)){		
				// The replay request passes the live url together with vid, episode and type from
				// the first PgmInfo; the first video entry is only checked for emptiness.
				new PlayThread(mContext,url, vid, false, programName, episodes, type).start();
			} else {
				Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Runs only for non-empty details. Each call overwrites url when the live videos carry an
	 * Android url, but never clears it, so a later call without one keeps the earlier url.
	 */
	private void initProgramDetails() {
		
		if(!Utility.isEmpty(mProgramDetails)){			
			if(!Utility.isEmpty(mProgramDetails.getBroadcastTime())){
				Date date = new Date(DateTools.getDayTimeByString(mProgramDetails.getBroadcastTime()));
				Week week = new Week(date);
				String weekString = Utility.getChinaWeekDay(mContext, week.getDayOfWeek(date));
				// From a "yyyy-MM-dd HH:mm:ss" string, characters 5 to 15 give "MM-dd HH:mm",
				// shown below the weekday name.
				String dateTime = mProgramDetails.getBroadcastTime().substring(5, 16);//yyyy-MM-dd HH:mm:ss
				show_playtime.setText(weekString+"\n"+dateTime);
			}
			
			//live stream url
			if(!Utility.isEmpty(mProgramDetails.getLiveVideos())){
				LiveVideos mLiveVideos = mProgramDetails.getLiveVideos();
				if(!Utility.isEmpty(mLiveVideos)&&!Utility.isEmpty(mLiveVideos.getAndroidUrl())){
					this.url = mLiveVideos.getAndroidUrl();
				}
			}
			if(Utility.isEmpty(url)){
				mTransmit.setVisibility(View.GONE);
			}
			// channelName comes from the shared ContextData business data and falls back to an
			// empty string.
			channelName = !Utility.isEmpty(mContextData.getBusinessData("channelName"))
					?(String)mContextData.getBusinessData("channelName"):"";

			List<Image> listImages = mProgramDetails.getProgramImages();
			// Only the first image decides the layout. Tag 0 shows the horizontal block, tag 1
			// shows the vertical one with time and name, and no images shows the text-only block.
			// Any other tag leaves the layouts unchanged.
			if(Utility.isEmpty(listImages)){//no image
				showNotImg();
				noimgChannelName.setText(getCurrentProgramPlayTime(mProgramDetails.getBroadcastTime()));
				noimgProgramName.setText(mProgramDetails.getProgramName());
			}else if(!Utility.isEmpty(listImages)){						
				Image image = listImages.get(0);
				int imgTag = image.getImgTag();
				if(imgTag == 0){//for horizontal
					showHorizontaImg();
					loadHorizontalImage(image);
				}else if(imgTag == 1){//for vertical
					showVerticalImg();
					mChannelName.setText(getCurrentProgramPlayTime(mProgramDetails.getBroadcastTime()));
					mProgramName.setText(mProgramDetails.getProgramName());
					loadVerticalImage(image);
				}
			}
			// Skipped once a timer is scheduled, and always in the one-argument constructor's
			// mode.
			if(!mTtimerStarting){				
				startTimer();
			}
		}
	}

	private void loadHorizontalImage(Image horizontalImage) {
		asyncImageLoader(horizontalImage.getImgUrl(), mProgramImageHorizontal, R.drawable.program_datails_logo_horizontal);
	}

	/**
	 * Vertical images are scaled to the header height, with width 0 passed to
	 * BitmapTools.resizeImage. Horizontal ones are fitted to the full header width and height.
	 */
	private void loadVerticalImage(Image verticalImage) {
		mImgLoader.loadImgNoZoom(verticalImage.getImgUrl(), mProgramImageVertical, new ImgLoader.ImgCallback() {
			
			@Override
			public void refresh(Object view, Bitmap bitmap) {
				if(bitmap!=null){
					Bitmap newbBitmap = BitmapTools.resizeImage(bitmap, 0, height);
					((ImageView)view).setImageBitmap(newbBitmap);
				}
				
			}
			 
		});
	}
	/*********************
	 * async load image
	 ************/
	public void asyncImageLoader(String imageUrl, View showImageView, final int defaultImage) {
		// If resizing throws, the default drawable is set as the background instead; a null bitmap
		// leaves the view unchanged.
		mImgLoader.loadImgNoZoom(imageUrl, showImageView, new ImgLoader.ImgCallback() {

			@Override
			public void refresh(Object view, Bitmap bitmap) {
				if (bitmap != null) {
					try {
						Bitmap newbBitmap = BitmapTools.resizeImage(bitmap, defaultWidth, height);
						((ImageView) view).setImageBitmap(newbBitmap);
					} catch (Exception e) {
						((ImageView) view).setBackgroundResource(defaultImage);
					}
				}
			}
		});
	}
	/**
	 * After each of these three helpers, exactly one of the three header blocks is visible.
	 */
	private void showHorizontaImg() {
		Utility.showView(firstLinearLayout);
		Utility.goneView(secondLinearLayout);
		Utility.goneView(thirdLinearLayout);
	}
	private void showVerticalImg() {
		Utility.goneView(firstLinearLayout);
		Utility.showView(secondLinearLayout);
		Utility.goneView(thirdLinearLayout);
	}
	private void showNotImg() {
		Utility.goneView(firstLinearLayout);
		Utility.goneView(secondLinearLayout);
		Utility.showView(thirdLinearLayout);
	}
	private void startTimer() {
		// No timer runs, and the seek bar is hidden, when the duration or start time is missing or
		// the program is not on air now.
		if(Utility.isEmpty(mProgramDetails.getPlayDuration())||Utility.isEmpty(mProgramDetails.getBroadcastTime())){
			Utility.goneView(mSeekBar);
			return;
		}
		long playLength = mProgramDetails.getPlayDuration() * 1000;
		long playTime = DateTools.getDayTimeByString(mProgramDetails.getBroadcastTime());
		long now = DateTools.getCurrentTime();
		if(now > playTime+playLength||now < playTime){
			Utility.goneView(mSeekBar);
		}else{
			mTimer = new Timer();
			// The first tick comes after 100 ms, then once a second on the Timer's own thread.
			mTimer.schedule(timerTask, 100, 1000);
			mTtimerStarting = true;
		}
	}

	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			// Cancels the timer once the Activity is finishing, which stops the Timer thread.
			if(mContext.isFinishing()){
				mTimer.cancel();
				return;
			}
			long percent = getplayPercent();
			// Dropping any pending update first keeps at most one progress message queued, so the
			// receiver sees only the latest percent.
			mHandler.removeMessages(typeUpdateProgress);			
			Message message = mHandler.obtainMessage(typeUpdateProgress);
			message.what = typeUpdateProgress;
			message.arg1 = (int) percent;
			mHandler.sendMessage(message);
		}

	};
	private String getCurrentProgramPlayTime(String playTime) {
		// Characters 10 to 15 of "yyyy-MM-dd HH:mm:ss" are " HH:mm", with its leading space; empty
		// input gives an empty string.
		return  Utility.isEmpty(playTime)?"":playTime.substring(10, 16);
	}
	/**
	 * Returns the percent of the broadcast already played, clamped to 0..100. For example, a 20:00
	 * start with a duration of 1800 s gives 1,800,000 ms, and at 20:15 the result is
	 * 900,000*100/1,800,000 = 50. Without details it uses start 0 and one hour, which yields 100.
	 */
	private long getplayPercent() {
		long playLength;
		long playTime = 0;
		if(Utility.isEmpty(mProgramDetails)){
			playLength = 60*60*1000;
		}else{			
			if(!Utility.isEmpty(mProgramDetails.getPlayDuration())){
				playLength = mProgramDetails.getPlayDuration() * 1000;
			}else{
				playLength = 60*60*1000;
			}
			playTime = DateTools.getDayTimeByString(mProgramDetails.getBroadcastTime());
		}
		long now = DateTools.getCurrentTime();
		long percent ;
		if(now > playTime+playLength){
			percent = 100;
		}else if(now < playTime){
			percent = 0;
		}else{
			percent = (now - playTime)*100/playLength <= 100 ? (now - playTime)*100/playLength: 100;
		}
		return percent;
	}


}
