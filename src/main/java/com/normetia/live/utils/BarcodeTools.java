/*
 * Turns a scanned barcode string into a jump to the program details screen. skip() takes the
 * numeric ID after the last "/l" and fetches the matching channel ID on a background thread. It
 * posts both values to mHandler, which applies per-build checks from Contants.APP_VERSION and then
 * calls longinQueryChannel. That method either opens ChannelProgramDetailsActivity or, when the
 * user is not logged in, stores the data in ContextData and shows the login dialog. The object
 * must be created on a thread with a Looper, because mHandler binds to the constructing thread
 * when the field is initialized.
 */
package com.normetia.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.ChannelProgramDetailsActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.dal.SQLiteDALChannelData;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.PlayProgramInfoService;
import com.normetia.live.http.impl.PlayProgramInfoServiceImpl;

import java.util.List;

/**
 * @ClassName: BarcodeTools 
 * @Description: 二维码跳转工具类
 */
public class BarcodeTools {
	private Activity mActivity;
	private PlayProgramInfoService playProgramInfoService;
	private String mBarcodeUrl;
	private SQLiteDALChannelData mSQLiteDALChannelData;
	private ContextData mContextData;
	
	public BarcodeTools(Activity activity, String barcodeUrl){
		this.mActivity = activity;
		this.mBarcodeUrl = barcodeUrl;
		this.playProgramInfoService = new PlayProgramInfoServiceImpl(mActivity);
		mSQLiteDALChannelData = new SQLiteDALChannelData(mActivity);
		mContextData = ContextData.instanceContextData(mActivity);
    }
	
	/**
	 * 二维码跳转
	 * */
	public void skip(){
        // An empty barcode string returns without any toast; a non-empty string without "/l" is
        // reported as not from this platform.
        if(!Utility.isEmpty(this.mBarcodeUrl)){
	        if(mBarcodeUrl.contains("/l")){
	     	   int index = mBarcodeUrl.lastIndexOf("/l");
	     	   // Everything after the last "/l" is the ID. For example, "abc/live/l123" gives "123"
	     	   // and programaId 123. A result that is not above zero shows the conversion error
	     	   // instead.
	     	   final String url = mBarcodeUrl.substring(index+2,mBarcodeUrl.length());
	     	   final int programaId = Utility.CInt(url,0);
	     	   if(programaId > 0){
	     		   // The service call runs off the calling thread and hands its result back
	     		   // through mHandler, with arg1 holding the parsed ID and obj the returned
	     		   // channel ID.
	     		   new Thread(){
						@Override
						public void run() {
		     	   	    	try {
								final String ChannelId = playProgramInfoService.getListChannelIdByLanmuId(url);
			     	   	    	Message message = new Message();
			     	   	    	message.arg1 = programaId;
								message.obj = ChannelId;
								mHandler.sendMessage(message);
							} catch (ChannelProgramException e) {
								UiUtility.showToast(mActivity, "请求服务端错误");
							}
						}
	     		   }.start();
	     	   }else{
	     		   UiUtility.showToast(mActivity, "二维码转换错误");
	     	   }
	        }else{
	     	   UiUtility.showToast(mActivity, "不是本平台的二维码");
	        }
        }
	}
	
	/**
	 * @Desc: 判断是否登陆，未登录，跳转登陆界面，已登陆加载频道信息
	 * @param lanmuId   栏目ID
	 * @param channelId 频道ID
	 * */
	private void longinQueryChannel(int lanmuId,String channelId){
		List<ChannelInfo> listChannelInfo = null;
		// The channel ID is quoted and escaped with DatabaseUtils.sqlEscapeString before it joins
		// the condition; an empty ID skips the lookup and leaves the list null.
		if(!Utility.isEmpty(channelId))
			listChannelInfo = mSQLiteDALChannelData.findObject("*", " and channel_id = "+DatabaseUtils.sqlEscapeString(channelId));
		ChannelInfo channelInfo = null;
		// Only the first row is used; a null or empty result leaves channelInfo null.
		if(!Utility.isEmpty(listChannelInfo))
			channelInfo = listChannelInfo.get(0);
		if(UiUtility.isLogin(mActivity)){
			  Intent _intent = new Intent(mActivity,ChannelProgramDetailsActivity.class);
			  _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  // Without a local channel row the activity still starts, but with no extras at all,
			  // not even the column ID.
			  if(!Utility.isEmpty(channelInfo)){
				  _intent.putExtra("programLanmuId", lanmuId);
				  _intent.putExtra("channelId",channelInfo.getId());//频道ID
				  _intent.putExtra("channelProgramId",channelInfo.getPid());//节目ID
				  _intent.putExtra("channelName",channelInfo.getName());//频道名
				  _intent.putExtra("channelIcon",channelInfo.getIcon());//频道图标
				  _intent.putExtra("channelProgramTime",channelInfo.getCurrTime());//当前时间
				  _intent.putExtra("channelProgramName",channelInfo.getCurrTitle());//节目名称
				  _intent.putExtra("channelRemoteControlNumber",channelInfo.getControl()+"");
			  }
			  mActivity.startActivity(_intent);
		}else{
			// The ID is stored as a String and channelInfo may be null; both stay in ContextData
			// under these keys while the login dialog is shown.
			mContextData.addBusinessData("barcodeContent", lanmuId+"");
			mContextData.addBusinessData("channelInfo", channelInfo);
			UiUtility.createisLoginDialog(mActivity,"loginPageFromBarcode");
		}
	}
	
	/**
	 * 二维码信息解析
	 * */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			final String ChannelId = (String)msg.obj;
			int lanmuId = msg.arg1;
			if(Contants.APP_VERSION == 20){
				// The list is matched with commas on both sides, so channel 12 passes only if the
				// resource contains ",12,", which means the first and last entries need their own
				// surrounding commas.
				if(mActivity.getResources().getString(R.string.customize_ids).contains(","+ChannelId+",")){
					longinQueryChannel(lanmuId,ChannelId);
				}else{
					UiUtility.showToast(mActivity, "不是本台二维码");
				}
			}else if(Contants.APP_VERSION == 30){
				String appLanmuId = mActivity.getApplicationContext().getResources().getString(R.string.lanmu_id);
				// skip() only posts IDs above zero, so a lanmu_id resource that does not parse
				// becomes 0 and every barcode is rejected here.
				if(Utility.isEmpty(lanmuId) || Utility.CInt(appLanmuId,0) != lanmuId){
					UiUtility.showToast(mActivity, "栏目ID不正确");
				}else{
					longinQueryChannel(lanmuId,ChannelId);
				}
			}else{
				// 其他版本（完整版）不限频道、栏目
				longinQueryChannel(lanmuId,ChannelId);
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}
	});
}
