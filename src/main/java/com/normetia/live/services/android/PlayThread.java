/*
 * Resolves a playable address for a program in the background, then opens the matching player
 * screen. The constructor shows a loading dialog, and run asks ShowDetailsService for a TvPlayUrl
 * off the main thread. The result goes to mHandler as message 2016 with the resolved address, or
 * as 2015 with the original url. handleMessage dismisses the dialog and starts MediaPlayerActivity
 * or MediaPlayWebActivity. When the context is a MediaPlayWebActivity, it is then finished.
 */
package com.normetia.live.services.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.normetia.live.R;
import com.normetia.live.activity.MediaPlayWebActivity;
import com.normetia.live.activity.MediaPlayerActivity;
import com.normetia.live.entities.TvPlayUrl;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ShowDetailsService;
import com.normetia.live.http.impl.ShowDetailsServiceImpl;
import com.normetia.live.utils.Utility;

public class PlayThread extends Thread {
	int vid; String url; boolean isEntry;Context mContext;String programName;
	String episodes; int mType;
	ShowDetailsService mShowDetailsService;
	private ProgressDialog mDialog;
	/**
	 * Must be built on a thread with a Looper, normally the UI thread: the dialog is shown here,
	 * and mHandler, as a field initializer, binds to the Looper of the constructing thread.
	 */
	public PlayThread(Context ctx,String url, int vid,boolean isEnTry,String programName,
			String episodes,int type) {
		this.url = url;
		this.vid = vid;
		this.isEntry = isEnTry;
		this.mContext = ctx;
		this.programName = programName;
		this.episodes = episodes;
		this.mType = type;
		this.mShowDetailsService = new ShowDetailsServiceImpl(ctx);
		mDialog = new  ProgressDialog(ctx);
		mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(ctx.getResources().getString(R.string.loading));
        mDialog.show();
        
	}
	@Override
	public void run() {
		super.run();
		try{			
			TvPlayUrl mTvPlayUrl = mShowDetailsService.requestTvPlayUrl(url,vid,mType);
			// A non-null result with a non-empty play address takes the native player route. A
			// missing or empty address, or a ChannelProgramException, falls back to the web player
			// with the original url.
			if(mTvPlayUrl != null && !Utility.isEmpty(mTvPlayUrl.getPlayurl())){							
				mHandler.sendMessage(mHandler.obtainMessage(2016, mTvPlayUrl.getPlayurl()));			
			}else{			
				mHandler.sendMessage(mHandler.obtainMessage(2015, url));
			}
		}catch(ChannelProgramException e){
			mHandler.sendMessage(mHandler.obtainMessage(2015, url));
		}
	}
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 2016:
					mDialog.dismiss();
					String path = (String) msg.obj;
					Intent intent = new Intent(mContext, MediaPlayerActivity.class);
					intent.putExtra("url", path);
					// The native player also gets the original url as defurl, next to the resolved
					// path.
					intent.putExtra("defurl", url);
					intent.putExtra("ENTRY", isEntry);
					intent.putExtra("EPISODES", episodes);
					intent.putExtra("PROGRAM_NAME", programName);
					intent.putExtra("vid", ""+vid);
					intent.putExtra("TYPE", mType);
					mContext.startActivity(intent);
					// When this thread was started from the web player, that screen is closed
					// after the new one is launched.
					if(mContext instanceof MediaPlayWebActivity){							
						MediaPlayWebActivity activity = (MediaPlayWebActivity) mContext;
						activity.finish();
					}	
					break;
				case 2015:
					mDialog.dismiss();
					String defPath = (String) msg.obj;
					Intent _intent = new Intent(mContext, MediaPlayWebActivity.class);
					_intent.putExtra("url", defPath);
					_intent.putExtra("vid", ""+vid);
					_intent.putExtra("EPISODES", episodes);
					_intent.putExtra("PROGRAM_NAME", programName);
					_intent.putExtra("TYPE", mType);
					mContext.startActivity(_intent);
					if(mContext instanceof MediaPlayWebActivity){	
						MediaPlayWebActivity activity = (MediaPlayWebActivity) mContext;
						activity.finish();
					}
					break;
			}
		
		}
		
	};

	
}
