/*
 * Decides at home-screen start how the area and channel data are loaded, and reports progress to
 * the home screen's Handler with numeric message codes. The constructor reads the launching intent
 * into startSkip and then runs init(). init() branches on Contants.APP_VERSION and on the
 * application's first-run flag: first runs create tables and default remote data, while later runs
 * reuse the stored area or fall back to a location lookup. Loading is done by background threads
 * that get the same handler and startSkip. Versions other than 0, 40 and 20 do nothing in init().
 */
package com.normetia.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.normetia.live.Contants;
import com.normetia.live.SuncamApplication;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.VerticalTabAreaActivity;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.services.business.BusinessRemoteControl;

import java.util.List;

public class BeforeHomeStart {
	
	private Activity mContext;
	private Handler mHomeHandler;
	/**
	 * Starts as a new, empty RemoteControl; createRemoteControl and the first-run paths replace
	 * it.
	 */
	private RemoteControl mRemoteControl=new RemoteControl();
 	/**
 	 * Stays 1 unless the intent has SKIP_HOME "ControlActivity" (3) or TAB_TO_HOME "TAB_TO_HOME"
 	 * (4); it is passed to every ChannelHomeDataThread started here.
 	 */
 	public int startSkip = 1;	
	
	public BeforeHomeStart(Activity cxt, Handler handler) {
		
		Intent _intent=cxt.getIntent();
		if (_intent!=null)  {
			if ("ControlActivity".equals(_intent.getStringExtra("SKIP_HOME")))
			{
				startSkip = 3;
			}else if("TAB_TO_HOME".equals(_intent.getStringExtra("TAB_TO_HOME"))){
				startSkip = 4;
			}
		}
		mContext = cxt;
		mHomeHandler = handler;
		// init() runs last, so startSkip is already decided and both fields it uses are set.
		init();
	}
	/**
	 * 加载遥控器默认资源
	 */
	public void createRemoteControl(){
		String defaultDeviceId=DataUtils.getDefalutDeviceId(mContext);
		// With no default device ID the current remote control is kept; a stored device with no
		// saved data falls back to Utility.initData.
		if(!Utility.isEmpty(defaultDeviceId))
		{
			BusinessRemoteControl mBusinessRemoteControl=new BusinessRemoteControl(mContext);
			mRemoteControl=mBusinessRemoteControl.getRemoteControl(defaultDeviceId);
			if(Utility.isEmpty(mRemoteControl))
			{
				mRemoteControl=Utility.initData(mRemoteControl,mContext);
			}
		}
	}

	/**
	 * 判断程序是否执行首次
	 */
	private void init(){
		
		SuncamApplication mSuncamApplication = (SuncamApplication)mContext.getApplication();
		if(Contants.APP_VERSION == 0||40==Contants.APP_VERSION){
			if(mSuncamApplication.isFisrtApplication==true){//首次则初始化数据-----定位获取区域
				Utility.createDBTable(mContext);//创建表添加默认数据（不同版本）
				mRemoteControl=Utility.initData(mRemoteControl,mContext);//加载遥控器默认资源
				Log.e("BeforeHomeStart:", "mRemoteControl:"+mRemoteControl);
				DialogUtil dialog = new DialogUtil(mContext);
				boolean isNewwork = dialog.isNetworkAvailable();
				if (mContext instanceof HomeActivity) {
					HomeActivity activity = (HomeActivity) mContext;
					activity.mDialog.show();
				}
				// Online, the area comes from startGpsCity. Offline, a background thread saves
				// local channel data under a default area, waits one second and then sends codes
				// 104 and 105; any exception there is only logged.
				if(isNewwork){
					startGpsCity();
				}else{
						Log.i("wave", "mHomeHandlerstart:");//没网进行本地数据加载
						mHomeHandler.sendEmptyMessage(101);
						new Thread() {
							public void run() {
								try {
									ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(mContext);
									List<ChannelInfo> listChannelInfo =	mChannelInfoBusinessManage.getLocalChannelData();
							    	Utility.saveAreaInfo("", "default",mContext);
									mChannelInfoBusinessManage.updateOrSvae(listChannelInfo);
									Thread.currentThread();
									Thread.sleep(1000);
									mHomeHandler.sendEmptyMessage(104);
									mHomeHandler.sendEmptyMessage(105);
									Log.i("wave", "mHomeHandlerstartend");
								} catch (Exception e) {
									Log.e("wave", "IOException:error"+e.getMessage());
								}
							};
						}.start();
				}
				// The flag is refreshed from DataUtils.isFirst after the work starts, rather than
				// being set directly.
				mSuncamApplication.isFisrtApplication=DataUtils.isFirst(mContext);
			}else{//不是首次本地加载数据
				Area mArea=DataUtils.findArea(mContext);
				// When the stored area has a name, data loads from storage, and code 105 is also
				// sent if no area ID is stored; otherwise the area is looked up again.
				if(!Utility.isEmpty(mArea.getAreaName()))
				{
					createRemoteControl();
					mHomeHandler.sendEmptyMessage(101);
					if(!DataUtils.isExistAreaId(mContext)){//未选择区域
						mHomeHandler.sendEmptyMessage(105);
					}
					new ChannelHomeDataThread(mContext,mHomeHandler,startSkip).start();
				}else{//有网无网定位
					createRemoteControl();
					startGpsCity();
				}
			}
		}
		else if(Contants.APP_VERSION == 20){
		    	//第一次运行
				if(mSuncamApplication.isFisrtApplication==true)
				{
					Utility.createDBTable(mContext);
					//加载遥控器默认资源
					mRemoteControl=Utility.initData(mRemoteControl,mContext);
					DataUtils.provider(mContext, Contants.SUB_PROVIDE);
					//保存城市ID
					DataUtils.storeCityID(mContext, Contants.SUB_AREAID);
					//加载遥控器信息
					if(!Utility.isEmpty(mRemoteControl))
					{
						// The remote-control thread starts only when default remote data exists,
						// but channel info always loads; both use the fixed provider and area
						// constants.
						new RemoteControlThread(mContext, Contants.SUB_PROVIDE,String.valueOf(Contants.SUB_AREAID),mHomeHandler).start();
					}	
					//加载频道信息
					new ChannelInfoThread(mContext,Contants.SUB_PROVIDE,Contants.SUB_AREAID,mHomeHandler).start();
					
					//改变应用程序状态
					mSuncamApplication.isFisrtApplication=DataUtils.isFirst(mContext);
				}
			    else{
			    	
			    	mHomeHandler.sendEmptyMessage(101);
				       new ChannelHomeDataThread(mContext,mHomeHandler,startSkip).start();
				}			 
		}
	}
	
	public void startGpsCity(){
		// Builds for which Utility.isTianweiVersion is true skip the location lookup and use a
		// fixed province and city.
		if(Utility.isTianweiVersion(mContext)){
			gpsTianwei();
		}else{
			gpsCity();
		}
	}
	
	/***
	 *天威单独定位，广东省深圳市
	 */
	private void gpsTianwei(){
			DataUtils.serviceGPS("广东省深圳市", "广东省", "深圳市", mContext);
			Utility.saveAreaInfo("广东省","深圳市",mContext);
			mHomeHandler.sendEmptyMessage(101);
	     	new ChannelHomeDataThread(mContext,mHomeHandler,startSkip).start();	
	}
	
	/**
	 * 定位区域
	 * */
	private void gpsCity(){
		try {
			new SuncamBDLocationListener(mContext, new SuncamBDLocationListener.GPSExecutCity() {	
				@Override
				public void reBack(BDLocation location) {
					// A null location stops the home load: code 102 is sent, the area picker opens
					// with tag "homeCity", and this activity finishes.
					if(location!=null){
						Utility.saveAreaInfoByLocation(location,mContext);
						mHomeHandler.sendEmptyMessage(101);
					   new ChannelHomeDataThread(mContext,mHomeHandler,startSkip).start();
					}else{
						mHomeHandler.sendEmptyMessage(102);
						Intent _intent = new Intent(mContext, VerticalTabAreaActivity.class).putExtra("tag", "homeCity");
					    mContext.startActivity(_intent);
					    mContext.finish();
					}
				}
			});
		} catch (Exception e) {
			// If the listener cannot be created, the error is only printed and no message reaches
			// the handler.
			e.printStackTrace();
		}
	}
	
	public RemoteControl getRemoteControl() {
		return mRemoteControl;
	}
	public void setRemoteControl(RemoteControl mRemoteControl) {
		this.mRemoteControl = mRemoteControl;
	}
	
	public int getStartSkip() {
		return startSkip;
	}
	public void setStartSkip(int startSkip) {
		this.startSkip = startSkip;
	}
}
