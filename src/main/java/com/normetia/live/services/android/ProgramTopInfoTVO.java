/*
 * Fills the header of a program-detail screen from a ShowDetails and opens the player or the
 * comment editor when its buttons are tapped. The constructor looks up the header views in the
 * hosting Activity and sizes the logo frame from the screen width. getTvoProgramDetails then
 * stores the details and picks one of three header layouts from the Epimg tag. It also caches the
 * live url that the transmit tap reads later. Images load asynchronously through ImgLoader and are
 * rescaled in its callbacks to the header height.
 */
package com.normetia.live.services.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.MediaPlayWebActivity;
import com.normetia.live.activity.MediaPlayerActivity;
import com.normetia.live.activity.ProgramCommentEditActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.Epimg;
import com.normetia.live.entities.PgmExts;
import com.normetia.live.entities.PgmInfo;
import com.normetia.live.entities.ShowDetails;
import com.normetia.live.entities.Videos;
import com.normetia.live.utils.BitmapTools;
import com.normetia.live.utils.ImgLoader;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * tvo节目详情header
 * 
 */
public class ProgramTopInfoTVO {
	
	/**运行环境*/
	private Activity mContext;
	
	private ContextData mContextData;
	/**异步加载图片*/
	private ImgLoader mImgLoader;

	/**直播页url*/
	private String url = null;
	/**直播页面转换按钮*/
	private ImageView mTransmit;
	/**屏幕宽度*/
	private int defaultWidth;
	/**根据标签显示不同类型的图片  标签分为水平竖直类型*/
	private FrameLayout mProgramDetailsToplogo;
	private LinearLayout firstLinearLayout;
	private LinearLayout secondLinearLayout;
	private RelativeLayout thirdLinearLayout;
	
	/**水平的控件*/
	private ImageView mProgramImageHorizontal;
	
	/**垂直的控件*/
	private ImageView mProgramImageVertical;
	
	
	/**图片高度*/
	private int height;
	
	/**垂直图片显示的节目名称*/
	private TextView mProgramName;
	
	/**无节目图片显示的节目名称*/
	private TextView noimgProgramName;
	
	
	/**微博导入评论按钮*/
	private ImageView mWeiboImg;	
	/**选中的节目详情*/
	private ShowDetails mShowDetails;

	/**
	 * Handles taps on both the transmit and the weibo_img buttons; it reads mShowDetails and url,
	 * so it only opens a player after getTvoProgramDetails has run.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {// 定义点击的监听器
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.transmit:
				String defurl = "";
				String episodes = ""; //集号
				int type = 0; //播放页面加载方式
				// Looks for a fallback url: the first PgmInfo whose vid, turned into a string,
				// equals the details' vid (numeric 42 matches "42"). The url of that entry's first
				// video is used, and the loop stops at the first match even if that entry has no
				// video.
				if(mShowDetails != null){
					String vid = mShowDetails.getVid();
					PgmExts mPgmExts = mShowDetails.getPgmExts();
					if(mPgmExts != null){
						type = mPgmExts.getType();
						episodes = mPgmExts.getPgm_ep();
						List<PgmInfo> mPgmInfos = mPgmExts.getPgmInfo();
						if(!Utility.isEmpty(mPgmInfos)){
							for(PgmInfo pgmInfo : mPgmInfos){
								if(pgmInfo != null){
									String pVid = String.valueOf(pgmInfo.getVid());
									if(!Utility.isEmpty(vid) && vid.equals(pVid)){
										List<Videos> list = pgmInfo.getVideosFrom();
										if(!Utility.isEmpty(list)){
											Videos video = list.get(0);
											if(video != null){
									        	defurl = video.getUrl();
											}
										}
										break;
									}
								}
							}
						}
					}
				}
				// A non-empty url, cached from the first video in initProgramDetails, opens the
				// native player with the fallback url and episode data. Otherwise the web player
				// is opened with the first video's pcurl.
				if (!Utility.isEmpty(url)) {
		        	Intent intent = new Intent(mContext,MediaPlayerActivity.class);
		        	intent.putExtra("url", url);
		        	intent.putExtra("vid", mShowDetails.getVid());
		        	intent.putExtra("defurl", defurl);
		        	intent.putExtra("EPISODES", episodes);
		        	intent.putExtra("PROGRAM_NAME", mShowDetails.getEpName());
		        	intent.putExtra("ENTRY", false);
		        	intent.putExtra("TYPE", type);
		        	mContext.startActivity(intent);
				} else {
					if (!Utility.isEmpty(mShowDetails)) {
						List<Videos> videos = mShowDetails.getVideos();
						if (!Utility.isEmpty(videos)) {
							Videos video = videos.get(0);
							if(!Utility.isEmpty(video)){
								String path = video.getPcurl();
								Intent _intent = new Intent(mContext, MediaPlayWebActivity.class);
								_intent.putExtra("url", path);
								_intent.putExtra("vid", mShowDetails.getVid());
								_intent.putExtra("EPISODES", episodes);
								_intent.putExtra("PROGRAM_NAME", mShowDetails.getEpName());
								mContext.startActivity(_intent);
							}
						}
					}
				}
				break;
			case R.id.weibo_img:
				// When the user is not logged in, a login dialog is shown and the handler returns
				// before the double-click check, so no editor opens.
				if (!mContextData.isLogin()) {
					UiUtility.createisLoginDialog(mContext,"loginPageFromProgramComment");
					return;
				}
				
				// isFastDoubleClick stops a quick second tap from starting the comment editor
				// twice.
				if (!Utility.isFastDoubleClick()) {
					Utility.onEvent(mContext, "demand_detail_weibo");
					Intent _intent = new Intent(mContext, ProgramCommentEditActivity.class);
					_intent.putExtra("flag", 0);
					mContext.startActivity(_intent);
					
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The Activity's content must already hold all the header ids, because findViewById returns
	 * null for a missing view and the calls in init would then throw NullPointerException.
	 */
	public ProgramTopInfoTVO(Activity context){
		init(context);
	}
	
	private void init(Activity context){
		mContext = context;
		mContextData = ContextData.instanceContextData(mContext);
		mImgLoader = new ImgLoader(mContext);
		// This must run before the frame is sized below, since it sets defaultWidth and height.
		getWidthAndHeight(mContext);
		firstLinearLayout = (LinearLayout) mContext.findViewById(R.id.first_ll);
		secondLinearLayout = (LinearLayout) mContext.findViewById(R.id.second_ll);
		thirdLinearLayout = (RelativeLayout) mContext.findViewById(R.id.third_ll);
		noimgProgramName = (TextView) mContext.findViewById(R.id.noimg_program_name);
		mProgramImageVertical = (ImageView) mContext.findViewById(R.id.program_details_vertical);
		mProgramImageHorizontal = (ImageView) mContext.findViewById(R.id.program_details_horizontal);
		mProgramDetailsToplogo = (FrameLayout) mContext.findViewById(R.id.program_details_top_logo);
		mProgramDetailsToplogo.setLayoutParams(new LinearLayout.LayoutParams(defaultWidth, height));
		mProgramName = (TextView) mContext.findViewById(R.id.program_name);
		mWeiboImg = (ImageView) mContext.findViewById(R.id.weibo_img);
		mTransmit = (ImageView) mContext.findViewById(R.id.transmit);
		mTransmit.setOnClickListener(mOnClickListener);
		mWeiboImg.setOnClickListener(mOnClickListener);
	}
	
	
	/**
	 * tvo节目详情页的数据
	 * @param showDetails
	 */
	public void getTvoProgramDetails(ShowDetails showDetails){
		// Replaces the stored details; the click listener reads this field at tap time.
		mShowDetails=showDetails;
		initProgramDetails();
	}
	
	
	/**
	 * The transmit button is hidden when there are no videos, the first video is null, or both its
	 * url and pcurl are empty. Nothing here makes it visible again.
	 */
	private void initProgramDetails() {
		if(!Utility.isEmpty(mShowDetails)){
			List<Videos> videos = mShowDetails.getVideos();
			if (!Utility.isEmpty(videos)) {
				Videos video = videos.get(0);
				if(video != null){
		        	url = video.getUrl(); //获取直播页url
					if(Utility.isEmpty(url)){
						String path = video.getPcurl();
						if(Utility.isEmpty(path)){
							mTransmit.setVisibility(View.GONE);
						}
					}
				}
				else{
					mTransmit.setVisibility(View.GONE);
				}
			}
			else{
				mTransmit.setVisibility(View.GONE);
			}

			if(!Utility.isEmpty(mContextData.getBusinessData("tvo_epg_name"))){
				String channelName = (String) mContextData.getBusinessData("channelName");//频道Name
			}
				// An empty Epimg shows the text-only layout with the program name. Otherwise the
				// tag picks the layout.
				Epimg listEpimgs = mShowDetails.getEpimgs();
				if(Utility.isEmpty(listEpimgs)){
					showNotImg();
					//加载无图的节目名称
					noimgProgramName.setText(mShowDetails.getEpName());
				}
				else{
					if(!Utility.isEmpty(listEpimgs)){
						Epimg epimg = listEpimgs;
						int imgTag = epimg.getImgtag();
						// Tag 0 gives the horizontal layout and tag 1 the vertical one, which also
						// shows the name. Any other tag changes nothing, so the layout visible
						// before stays.
						if (imgTag == 0) {
							//水平布局
							showHorizontaImg();
							loadHorizontalImage(epimg);
						}
						else if(imgTag == 1){
							//垂直布局
							showVerticalImg();
							//改变标签中节目名称
							mProgramName.setText(mShowDetails.getEpName());
							loadVerticalImage(epimg);
						}					
					}
				}
		}
	}
	
	/**
	 * 加载水平图片
	 * @param horizontalEpimg
	 */
	private void loadHorizontalImage(Epimg horizontalEpimg){		
		// Loads into the horizontal view, scaled to the full header width and height, with the
		// horizontal logo as the background if resizing fails.
		asyncImageLoader(horizontalEpimg.getImgsrc(),mProgramImageHorizontal,
				R.drawable.program_datails_logo_horizontal);
		
	}
	
	/**
	 * 加载垂直图片
	 * @param verticalEpimg
	 */
	private void loadVerticalImage(Epimg verticalEpimg){
		// On success the bitmap is resized with width 0 and the header height. A null bitmap puts
		// R.drawable.logo in the view instead.
		mImgLoader.loadImgNoZoom(verticalEpimg.getImgsrc(),mProgramImageVertical,new ImgLoader.ImgCallback() {
			@Override
			public void refresh(Object obj, Bitmap bitmap) {
				if(bitmap!=null){
					Bitmap newbBitmap=BitmapTools.resizeImage(bitmap, 0, height);
					((ImageView)obj).setImageBitmap(newbBitmap);
				}else{
					((ImageView)obj).setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo));
				}
			}
		});
	}
	
    /**
     * Only a non-null bitmap changes the view, resized to defaultWidth by height. If the resize
     * throws, defaultImage is set as the background; a null bitmap leaves the view as it was.
     */
    public void asyncImageLoader(String imageUrl, final View showImageView, final int defaultImage) {
    	mImgLoader.loadImgNoZoom(imageUrl, showImageView, new ImgLoader.ImgCallback() {
			@Override
			public void refresh(Object obj, Bitmap bitmap) {
				if(bitmap!=null){
					try {
						Bitmap newbBitmap = BitmapTools.resizeImage(bitmap,defaultWidth, height);
						((ImageView)obj).setImageBitmap(newbBitmap);
					} catch (Exception e) {
						((ImageView)obj).setBackgroundResource(defaultImage);
					}
				}
			}
		});
    }
	
	/**
	 * 设置水平图片可见
	 */
	private void showHorizontaImg(){
		// Exactly one of the three header layouts is visible after any of these show methods.
		Utility.showView(firstLinearLayout);
		Utility.goneView(secondLinearLayout);
		Utility.goneView(thirdLinearLayout);
	}
	
	/**
	 *设置垂直图片可见
	 */
	private void showVerticalImg(){
		Utility.goneView(firstLinearLayout);
		Utility.showView(secondLinearLayout);
		Utility.goneView(thirdLinearLayout);
	}
	
	/**
	 * 设置无图片标签可见
	 */
	private void showNotImg(){
		Utility.goneView(firstLinearLayout);
		Utility.goneView(secondLinearLayout);
		Utility.showView(thirdLinearLayout);
	}

    /**
     * The header height is 5/12 of the display width, with integer division: a width of 1080 gives
     * 5*1080/12 = 450, and 720 gives 300.
     */
    public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    	height = 5*(defaultWidth)/12;
    }
}
