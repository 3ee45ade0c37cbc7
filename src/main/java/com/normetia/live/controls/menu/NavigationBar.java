/*
 * Binds the title-bar and edit-bar views from the hosting Activity's layout, then shows, hides or
 * decorates them according to which Activity class hosts it. One shared click listener routes taps
 * by view id to new screens, back navigation, a pop-up menu or a remote-control send. The
 * constructor fixes the order: views are looked up before the pop-up window and listeners are
 * created, so the Activity's content view must already be set. Setters let the host change the
 * title, icon, control id and left image afterwards.
 */
package com.normetia.live.controls.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.AddChannelTabActivity;
import com.normetia.live.activity.CaptureActivity;
import com.normetia.live.activity.ChannelProgramDetailsActivity;
import com.normetia.live.activity.EditActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.TVOChannelProgramDetailsActivity;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.kukan.activity.ChannelProgramActivity;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

/**
 * 主标题栏
 * 
 */
public class NavigationBar {
	/**
	 * Value sent under the "ChannelProgram_to_programmenu" extra when the EPG text opens the
	 * channel program screen.
	 */
	public static final int CHANNELPROGRAM_TO_PROGRAMMENU = 100;
	private RelativeLayout mHomeRelativeLayout;
	private ImageView mImageHomeLeft,mImageHomeRight;
	private TextView mTextHomeCenter,mhomeRighEpg;
	private RelativeLayout mEditRelativeLayout,homeTitle;
	private Button mEditButtonLeft,mEditButtonRight;
	
	private ImageView mImageChannelIcon;
	private TextView mTextControlId;
	
	private RequestImageBitmap mRequestImageBitmap;
	
	private Activity mActivity;
	private Handler mHandler;
	
	private HomePopWindow mHomePopWindow;
	
	private ChannelInfoBusinessManageImpl mChannelInfoManage;
	private String deviceId;
	/**
	 * Parsed form of the last non-empty id given to setControlId; it stays 0 until then and is
	 * what a tap on the details title sends.
	 */
	private int controlId = 0;
	/**
	 * The handler is only handed on to the pop-up window.
	 */
	public NavigationBar(Activity activity, Handler handler){
		mActivity = activity;
		mHandler = handler;
		deviceId = DataUtils.getdeviceId(mActivity);
		mChannelInfoManage=new ChannelInfoBusinessManageImpl(mActivity);
		
		// Must run before bindListener and initInstanceof, which use the views it looks up.
		initWeiget();
		mHomePopWindow = new HomePopWindow(mActivity, mHandler);
		
		bindListener();
		initInstanceof();
	}
	
	private void initWeiget() {
		mHomeRelativeLayout = (RelativeLayout)mActivity.findViewById(R.id.home_relative);
		mImageHomeLeft = (ImageView)mActivity.findViewById(R.id.home_menu_set_left);
		mImageHomeRight = (ImageView)mActivity.findViewById(R.id.home_right);
		mTextHomeCenter = (TextView)mActivity.findViewById(R.id.channel_title);
		mhomeRighEpg=(TextView)mActivity.findViewById(R.id.home_right_epg);
		
		
		mEditRelativeLayout = (RelativeLayout)mActivity.findViewById(R.id.edit_relative);
		homeTitle=(RelativeLayout)mActivity.findViewById(R.id.rl_home_title);
		mEditButtonLeft = (Button)mActivity.findViewById(R.id.edit_channel_left);
		mEditButtonRight = (Button)mActivity.findViewById(R.id.edit_channel_right);
		
		mImageChannelIcon = (ImageView)mActivity.findViewById(R.id.channel_icon);
		mTextControlId = (TextView)mActivity.findViewById(R.id.channel_id);
		
		// Loads channel icons with the channel image type; when a default is needed, the bitmap of
		// kukan_icon is used.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
		        BitmapDrawable bitmapDraw = (BitmapDrawable)mActivity.getResources().getDrawable(R.drawable.kukan_icon);
		        return bitmapDraw.getBitmap();
			}
		});
		// Icons are requested square, with both sides set from the dip2px conversion of 20.
		int di = Utility.dip2px(mActivity, 20);
		mRequestImageBitmap.setWidthAndHeight(di, di);
	}
	
	private void bindListener() {
		mImageHomeLeft.setOnClickListener(mOnClickListener);
		mImageHomeRight.setOnClickListener(mOnClickListener);
		// The title text gets click handling only on HomeActivity, and the whole title bar only on
		// ChannelProgramDetailsActivity, so the channel_title and rl_home_title cases in the
		// listener fire only on those screens.
		if (mActivity instanceof HomeActivity){
			mTextHomeCenter.setOnClickListener(mOnClickListener);
		}	
		if (mActivity instanceof ChannelProgramDetailsActivity){
			homeTitle.setOnClickListener(mOnClickListener);
		}
		mEditButtonLeft.setOnClickListener(mOnClickListener);
		mEditButtonRight.setOnClickListener(mOnClickListener);
		mEditButtonRight.setOnClickListener(mOnClickListener);
		mhomeRighEpg.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * The instanceof chain stops at the first match, and a host matching none keeps the layout's
	 * own visibility.
	 */
	private void initInstanceof() {
		if (mActivity instanceof HomeActivity){
			mEditRelativeLayout.setVisibility(View.GONE);
			// On the home screen the title gets a down-arrow drawable on its right, next to the
			// pop-up menu it opens when tapped.
			mTextHomeCenter.setCompoundDrawablesWithIntrinsicBounds(null, null,mActivity.getResources().getDrawable(R.drawable.spinner_down) , null);
		}else if (mActivity instanceof ChannelProgramActivity){
			mEditRelativeLayout.setVisibility(View.GONE);
			if (Contants.APP_VERSION == 20){
				mImageHomeLeft.setImageResource(R.drawable.app_setting);
			}else if ((Contants.APP_VERSION == 0) || (Contants.APP_VERSION == 40)){
				
			}else if (Contants.APP_VERSION == 10){
				
			}
		}else if (mActivity instanceof ChannelProgramDetailsActivity){
			mhomeRighEpg.setVisibility(View.VISIBLE);
			mEditRelativeLayout.setVisibility(View.GONE);
		}else if (mActivity instanceof TVOChannelProgramDetailsActivity){
			mhomeRighEpg.setVisibility(View.VISIBLE);
			mEditRelativeLayout.setVisibility(View.GONE);
		}else if (mActivity instanceof EditActivity){
			// The edit screen hides the home bar and keeps only the edit bar with its two buttons.
			mHomeRelativeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTextHomeCenter(String title){
		// The null check keeps the call harmless when the layout has no channel_title view.
		if (mTextHomeCenter != null){
			mTextHomeCenter.setText(title);
			mTextHomeCenter.setTypeface(UiUtility.getTypeface(mActivity));
		}
	}
	/**
	 * 设置controlId
	 * @param controlId
	 */
	public void setControlId(String controlId){
		// Empty input leaves both the stored id and the shown text unchanged; otherwise the raw
		// string is shown as given, and its CInt conversion with default 0 is what controlClick
		// later sends.
		if (!(Utility.isEmpty(controlId))){
			this.controlId=Utility.CInt(controlId, 0);
			mTextControlId.setText(controlId);
		}
	}
	
	/**
	 * 设置图标
	 * @param imagePath
	 */
	public void setImageChannelIcon(String imagePath){
		if (mImageChannelIcon != null){
			mRequestImageBitmap.download(imagePath, mImageChannelIcon);
		}
	}
	
	/**
	 * 设置左边图片
	 * @param res
	 */
	public void setLeftImage(int res){
		if (mImageHomeLeft != null){
			mImageHomeLeft.setImageResource(res);
		}
	}
	
	/**
	 * Sends the number through the remote control. Only when isSendNumber reports success does it
	 * pass the launching Intent's channelId (0 if absent) to changeRecent; otherwise it shows the
	 * bt_not_enabled toast.
	 */
	public void controlClick(int num){
		if(RemoteControlUtil.isSendNumber(mActivity, num))
	    {
	    	mChannelInfoManage.changeRecent(mActivity.getIntent().getIntExtra("channelId", 0));
	    }else{
	    	UiUtility.showToast(mActivity, R.string.bt_not_enabled);
	    }
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_right_epg:
				// Reopens the program screen for the channel this Activity was started with,
				// forwarding its id (0 if absent) and name. CLEAR_TOP brings back an existing
				// instance in the task instead of stacking another.
				Intent mIntent=new Intent(mActivity,ChannelProgramActivity.class);
				mIntent.putExtra("ChannelProgram_to_programmenu", CHANNELPROGRAM_TO_PROGRAMMENU);
				int mChannelId=mActivity.getIntent().getIntExtra("channelId", 0);
				String mChannelName=mActivity.getIntent().getStringExtra("channelName");
				mIntent.putExtra("channelId", mChannelId);
				mIntent.putExtra("channelName", mChannelName);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(mIntent);
				break;
			case R.id.home_menu_set_left:
				// The left image does nothing on the home screen. On the other hosts it either
				// opens the host's menu page for a particular Contants.APP_VERSION value or acts
				// as Back.
				if (mActivity instanceof HomeActivity){
				}else if (mActivity instanceof ChannelProgramActivity){
					if (Contants.APP_VERSION == 20){
						((ChannelProgramActivity)mActivity).menuPage();
					}else{
						mActivity.onBackPressed();
					}
				}else if (mActivity instanceof ChannelProgramDetailsActivity){
					if (Contants.APP_VERSION == 30){
						((ChannelProgramDetailsActivity)mActivity).menuPage();
					}else{
						mActivity.onBackPressed();
					}
				}else if (mActivity instanceof TVOChannelProgramDetailsActivity){
					mActivity.onBackPressed();	
				}
				break;
			
			case R.id.home_right:
				Intent openCameraIntent = new Intent(mActivity, CaptureActivity.class);
				openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 8 is what the host's onActivityResult receives when the capture
				// screen returns.
				mActivity.startActivityForResult(openCameraIntent, 8);
				break;
				
			case R.id.channel_title:
				//显示菜单
				mHomePopWindow.popWindowShow(v);
				break;
			case R.id.rl_home_title: 
				// Logs the tap event before any remote-control send.
				Utility.onEvent(mActivity, "live_detail_rc");
				if(mActivity instanceof ChannelProgramDetailsActivity){
					controlClick(controlId);
				}
				break;
				
			case R.id.edit_channel_left:
				mActivity.onBackPressed();
				break;
			case R.id.edit_channel_right:
				// Opens the add-channel screen with its "TOPTAB" extra set to "channel".
				Intent intent = new Intent(mActivity, AddChannelTabActivity.class);
				intent.putExtra("TOPTAB", "channel");
				mActivity.startActivity(intent);
				break;
			}
		}
	};
	
	/**
	 * 关闭
	 */
	public void close(){
		// Hosts call this to dismiss the pop-up menu, for example when leaving the screen.
		mHomePopWindow.closePopupWindow();
	}
}
