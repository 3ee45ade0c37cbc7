/*
 * Worker thread that refreshes stored channel data after an edit, picking the job from the code
 * passed in: 1108 re-requests details for the listed channels, 1109 reloads channels for the
 * current area. The area id is read from stored settings in the constructor, on the creating
 * thread, and stays 0 if no area is stored. Whatever the code, and even when a
 * ChannelProgramException is swallowed, the handler gets message 1 once the job ends.
 */
package com.normetia.live.utils;

import android.app.Activity;
import android.os.Handler;

import com.normetia.live.entities.Area;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.services.business.ChannelInfoBusiness;

import java.util.List;
import java.util.Set;

public class ChannelEditThread extends Thread implements Runnable{
	
	private Activity mContext;
	
	private int editHome;
	
	private Handler mHandler;
	
	private int areaId;
	
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	
	private ChannelInfoBusiness channelInfoBusiness;
	
	public ChannelEditThread(Activity cxt,int edit,Handler handler){
		
		init(cxt,handler);
		editHome = edit;
	}
	
	private void init(Activity cxt,Handler handler){
		mContext = cxt;
		mHandler = handler;
		mChannelInfoBusinessManage =new ChannelInfoBusinessManageImpl(cxt);
		channelInfoBusiness = new ChannelInfoBusiness(cxt); 
		Area mArea = DataUtils.findArea(mContext);
		if( mArea!=null ){
			areaId = mArea.getId();
		}
	}
	@Override
	public void run() {
		switch (editHome) {
		
			case 1108://自定义
				
					customChannel();
				
				break;
				
			case 1109://切换城市
				
				changeArea();
				
				break;
			
		}
		
		mHandler.sendEmptyMessage(1);
		// Thread.run with no Runnable target does nothing, so this call has no effect.
		super.run();
	}
	
	private void customChannel(){
		try {
			
			Utility.updateChannelData(mContext);
			
			// Builds a comma-joined id list: ids 3, 7 and 12 give "3,7,12," and the trailing comma
			// is cut to leave "3,7,12".
			StringBuffer buf = new StringBuffer();
			
			List<ChannelInfo> channelInfos = mChannelInfoBusinessManage.getChannelInfosByAreaId(1, 0);
			
			for(ChannelInfo  channelInfo : channelInfos){
				
				buf.append(channelInfo.getId()+",");
			}
			
			String channleStr = buf.toString();
			
			if(channleStr.endsWith(",")){
				
				channleStr = channleStr.substring(0, channleStr.length()-1);
			}
			
			// An empty list skips the request, so no call is made with an empty id string.
			if(!Utility.isEmpty(channelInfos)){
				
				
				List<ChannelInfo> infos = mChannelInfoBusinessManage.requestChannelInfoById(channleStr);
				
				if(!Utility.isEmpty(infos)){
					
					mChannelInfoBusinessManage.updateOrSvae(infos);
				}
			}
		} catch (ChannelProgramException e) {
		}
	}
	
	private void changeArea(){
		try {
			
			// The rest runs only when isChannelInfosByAreaId(0) reports false; otherwise the
			// method does nothing.
			boolean flag = mChannelInfoBusinessManage.isChannelInfosByAreaId(0);
			
			if(!flag){
				
				boolean isChannel =mChannelInfoBusinessManage.isAreaChannelByAreaId(0);
				
				if (isChannel) {
					
					String provider = DataUtils.getProvider(mContext);
					
					List<ChannelInfo> cInfos = mChannelInfoBusinessManage.requestByAreaIdChannelInfo(areaId, "", provider);
					
					if(!Utility.isEmpty(cInfos)){
						
						mChannelInfoBusinessManage.updateOrSvae(cInfos);
					}
					
				} else {
					
					// When isAreaChannelByAreaId(0) is false, the set from
					// getAreaChannelByAreaId(0) is passed to remoteControlChannelSave and no
					// network request is made.
					Set<ChannelInfo> cInfos = mChannelInfoBusinessManage.getAreaChannelByAreaId(0);
					
					mChannelInfoBusinessManage.remoteControlChannelSave(cInfos);
				}
			}
			
		} catch (ChannelProgramException e) {
		}
	}

}
