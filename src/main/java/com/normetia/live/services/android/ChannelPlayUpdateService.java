/*
 * Fetches channel details for a set of ids and saves each one locally, then reports back through a
 * Handler supplied by the caller. Clients bind, get the service from PlayUpdateBinder.getService
 * and call execut. The network request and the saves run on a ThreadData worker, and completion
 * arrives as a CHANNEL_PLAY_UPDATE_SERVICE message. isNetWork is shared between calls, so the
 * network-error toast shows only once per service instance.
 */
package com.normetia.live.services.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.normetia.live.R;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.DialogUtil;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * 向本地增量转入的频道，更新频道的相关信息
 * 
 * **/
public class ChannelPlayUpdateService extends Service {
	private final String TAG = "ChannelPlayUpdateService";
	private final int CHANNEL_BYID_DELETE = 10001;
	public static final int CHANNEL_PLAY_UPDATE_SERVICE = 10002;
	private ChannelInfoBusinessManage mChannelInfoManage;
    private final IBinder binder = new PlayUpdateBinder();
    /**
     * Starts true in onCreate and is cleared on the first offline execut, so later offline calls
     * skip the toast; nothing here sets it back to true.
     */
    private boolean isNetWork;

	@Override
	public void onCreate() {
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(this);
		isNetWork = true;
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	/**
	 * Runs on the caller's thread. Empty ids, or any exception thrown here, answer at once with an
	 * empty CHANNEL_PLAY_UPDATE_SERVICE message; when offline the handler gets no message at all.
	 */
	public void execut(String ids,Handler handler) {
		Log.d(TAG, "向服务器端更新的频道id集："+ids);
		try {
			if(Utility.isEmpty(ids)){				
				handler.sendEmptyMessage(CHANNEL_PLAY_UPDATE_SERVICE);
				return;
			}
			boolean isNewwork = new DialogUtil(this).isNetworkAvailable();
			if(isNewwork){				
				new ThreadData(ids, handler).start();
			}else{
				if(isNetWork){					
					isNetWork = false;
					UiUtility.showToast(this, getResources().getString(R.string.network_except));
				}	
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(CHANNEL_PLAY_UPDATE_SERVICE);
			Log.d(TAG, "ChannelPlayUpdateService:"+e.getMessage());
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		stopService(intent);
		return super.onUnbind(intent);
	}

	
	public class ThreadData extends Thread{
		Handler mHandler;
		String mIds;
		public ThreadData(String ids,Handler handler) {
			this.mIds = ids;
			this.mHandler = handler;
		}
		@Override
		public void run() {
			try{
				Message msg = mHandler.obtainMessage();
				List<ChannelInfo> mChannelInfos = mChannelInfoManage.requestChannelInfoById(mIds);
				if(!Utility.isEmpty(mChannelInfos)){
					for(ChannelInfo channelInfo : mChannelInfos){
						mChannelInfoManage.updateOrSavaProgress(channelInfo.getId(), channelInfo);
					}
					msg.obj = mIds;
					msg.what = CHANNEL_PLAY_UPDATE_SERVICE;
					mHandler.sendMessage(msg);
				}
			}catch(Exception e){
				mHandler.sendEmptyMessage(CHANNEL_PLAY_UPDATE_SERVICE);
				Log.e(TAG, "-->"+e.getMessage());
			}
			super.run();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}
	
	/**
     * 该类的实例，用于返回给bindService
     */
    public class PlayUpdateBinder extends Binder {
    	/**
    	 * Returns the outer instance, so bound clients call execut on the running service
    	 * directly.
    	 */
    	public ChannelPlayUpdateService getService() {
            return ChannelPlayUpdateService.this;
        }
    }
}
