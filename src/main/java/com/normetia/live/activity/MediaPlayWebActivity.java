/*
 * Plays a web video page from the intent's "url" in a WebView, under a top bar holding the title,
 * back, refresh and play controls. Touching the page shows the bar and cancels any pending hide.
 * Lifting the finger schedules a hide 2000 ms later, through a Timer whose task posts message 1 to
 * mHandler, which calls ShowOrHide(0). A progress dialog shown at startup is dismissed when a page
 * finishes loading. The play button hands the intent data to PlayThread.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.services.android.PlayThread;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.Timer;
import java.util.TimerTask;

/******
 * WEB 视频播放Activity
 *
 */
public class MediaPlayWebActivity extends Activity{
	
		/**
		 * Shown in initWeiget and dismissed in HelloWebViewClient.onPageFinished.
		 */
		ProgressDialog mDialog;
	
		 RelativeLayout mRelativeLayout  , mWeblog,mUpLayout;
		 WebView mWebView;
		 String url;
		 
		 ImageView mImageViewBack,mImageViewRefresh,mImageViewPlay;
		 TextView mTextViewTitle;
		 int vid;
		 private Timer mTimer; 
		 private TimerTask mTimerTask;
		 /**
		  * 1 while a hide is scheduled, 0 otherwise; the touch handler flips it so only one
		  * TimerTask is pending at a time.
		  */
		 private int timing=0;
		 /**
		  * The TimerTask runs on the Timer's thread, so visibility changes are posted to this
		  * handler on the UI thread.
		  */
		 Handler mHandler = new Handler(){
			 public void handleMessage(Message msg) {
				 switch (msg.what) {
					case 1:
						Log.e("MainActivity", " timer task");
						ShowOrHide(0);
						break;
					default:
						break;
					}
				 super.handleMessage(msg);
			 };
		};
		    String programName, episodes;
			private int type  = -1;   
	@Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                this.setContentView(R.layout.activity_mediaplay_web);
                 // initWeiget must run first because initData uses mWebView and mTextViewTitle;
                 // the WebViewClient is set in binderListener, after initData has already called
                 // loadUrl.
                 initWeiget();
                 initData();
                 binderListener();
                 
        }
        
        private void initWeiget(){
        	mWeblog=(RelativeLayout) findViewById(R.id.weblog);
        	mRelativeLayout=(RelativeLayout) findViewById(R.id.media_play_relative_bot);
        	mUpLayout =(RelativeLayout) findViewById(R.id.media_play_relative);
        	mWebView =(WebView) findViewById(R.id.webView);
        	mImageViewBack =(ImageView) findViewById(R.id.media_play_left);
        	mImageViewRefresh =(ImageView) findViewById(R.id.media_play_right);
        	mImageViewPlay =(ImageView) findViewById(R.id.media_play);
        	mTextViewTitle =(TextView) findViewById(R.id.media_play_title);
        	mDialog = new ProgressDialog(this, R.style.provider_dialog);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setMessage(getResources().getString(R.string.loading));
			mDialog.show();
        }
        
        /**
         * An event of 0 hides mUpLayout with GONE and any other value shows it; visibility changes
         * only when it differs from the current state.
         */
        private void ShowOrHide(int event){
        	
        	if(event ==0){
        		if(mUpLayout.getVisibility()!= View.GONE){
     	 			Log.e("MainActivity", " 设置隐藏");
        			mUpLayout.setVisibility(View.GONE);
        		}
        		else{
     	 			Log.e("MainActivity"," 已隐藏");
        		}
        	}
        	else{
        		if(mUpLayout.getVisibility()!= View.VISIBLE){
     	 			Log.e("MainActivity", " 设置显示");
        			mUpLayout.setVisibility(View.VISIBLE);
        		}
        		else{
     	 			Log.e("MainActivity", " 已显示");        			
        		}
        	}
        }
        
        protected void onResume() {
        	super.onResume();
        	Utility.onEventBegin(this, "live_detail_livein");
        }
        
        protected void onPause() {
        	super.onPause();
        	Utility.onEventEnd(this, "live_detail_liveout");
        }
        
    	/**
    	 * A TimerTask can be scheduled only once, so stopTimer must null it before the next call;
    	 * the timing flag keeps calls to the two methods paired.
    	 */
    	private void startTimer(){
    		if(mTimer==null){
    			mTimer=new Timer();
    		}
    		if(mTimerTask==null){
    			mTimerTask=new TimerTask() {
 					@Override
 					public void run() {
 						Message message=new Message();
 						message.what=1;
 						mHandler.sendMessage(message);
 					}
 				};
    		}
    		if(mTimer!=null && mTimerTask!=null){
    			// One-shot hide after 2000 ms.
    			mTimer.schedule(mTimerTask, 2000);
    		}
    	}
    	
    	private void stopTimer(){
    		if(mTimer!=null){
    			// A cancelled Timer cannot schedule again, so it is nulled and startTimer builds a
    			// new one.
    			mTimer.cancel();
    			mTimer=null;
    		}
    		if(mTimerTask!=null){
    			mTimerTask.cancel();
    			mTimerTask=null;
    		}
    	}


      @Override
      protected void onStart() {
              super.onStart();
              mRelativeLayout.setVisibility(View.GONE);
      }
      
      @Override
      protected void onDestroy() {
              super.onDestroy();  
              // The timer is stopped so that no hide message arrives after destruction; the
              // WebView is detached from mWeblog before it is destroyed.
              stopTimer();
              mWeblog.removeView(mWebView);
              mWebView.removeAllViews();
              mWebView.destroy();
      }
      
      private   void initData(){

              mWebView.getSettings().setJavaScriptEnabled(true);  
              mWebView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
              mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
              mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
              mWebView.setWebChromeClient(new WebChromeClient());
              mWebView.setOnTouchListener(new OnTouchListener() {								
				@Override
				public boolean onTouch(View v, MotionEvent event) {					
					// ACTION_MASK strips the pointer index, so multi-touch downs and ups match
					// too; returning false lets the WebView still handle the touch.
					switch(event.getAction() & MotionEvent.ACTION_MASK) {
					   case MotionEvent.ACTION_DOWN:
	                   case MotionEvent.ACTION_MOVE:
	                   case MotionEvent.ACTION_POINTER_DOWN:
	                       Log.e("MainActivity", "显示");
	                       if(timing ==1){
	                    	   stopTimer();
	                    	   timing =0;
	                       }
	                       ShowOrHide(1);
	                       break;
	                   case MotionEvent.ACTION_UP:
	                   case MotionEvent.ACTION_POINTER_UP:
	                	   if(timing==0){
	                		   Log.e("MainActivity", "准备隐藏");
		                	   startTimer();
		                	   timing =1;
	                	   }
	                   break;
					}
					return false;
				}
			});
              
              Intent _Intent = getIntent();
              if(_Intent != null) {
	              url = _Intent.getStringExtra("url");
	             // A missing or non-numeric "vid" becomes 0 through Utility.CInt.
	             vid = Utility.CInt(_Intent.getStringExtra("vid"),0);
	              episodes = _Intent.getStringExtra("EPISODES");
	              type = _Intent.getIntExtra("TYPE", -1);
	              programName = _Intent.getStringExtra("PROGRAM_NAME");
	      		String episodeSuffix ;
	      		// For example, programName "News" with episodes "12" gives the title "News  第 12
	      		// 集"; with empty episodes the title is just "News".
	      		if(Utility.isEmpty(episodes)){
	      			episodeSuffix = "";
	      		}else{
	      			episodeSuffix = "  第 " + episodes + " 集";
	      		}
	      		mTextViewTitle.setText(programName + episodeSuffix);
	      		mWebView.loadUrl(url);
              }
             
      }
      
      private   void  binderListener(){

              mWebView.setWebViewClient(new HelloWebViewClient ());

              mImageViewBack.setOnClickListener(mOnClickListener);
              mImageViewRefresh.setOnClickListener(mOnClickListener);
              mImageViewPlay.setOnClickListener(mOnClickListener);
      }

      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {            
              // Back first steps through the WebView history and leaves the activity only when
              // there is no page to go back to.
              if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                      mWebView.goBack();
                      return true;
              }
              return super.onKeyDown(keyCode, event);
      }
     
	/** 按钮监听 */
	OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.media_play_left:{        		
				onBackPressed();
			}
				break;
			case R.id.media_play_right:{    		   
				// Refresh reloads the URL from the intent, not whatever page is currently shown.
				mWebView.loadUrl(url); 
			}
				break;						 
			case R.id.media_play:{
				new PlayThread(MediaPlayWebActivity.this,url, vid, false,programName,episodes,type).start();
			}
			break;						 
			}
		}
	};
  
    private class HelloWebViewClient extends WebViewClient {
            /**
             * Every link is loaded inside this WebView; returning true marks the navigation as
             * handled.
             */
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	           }

            @Override
            public void onPageFinished(WebView view, String url) {
            	mDialog.dismiss();
            	// The top bar is hidden after each page load, the first one included.
            	ShowOrHide(0);
            }
    }
}
