/*
 * Hosts an interactive web page inside the TabFragment frame and sets the centre title to
 * R.string.interact. GuessingWebView wraps the WebView, which is inflated into mViewpage_linear in
 * onActivityCreated. The page is reloaded from a reset URL on each resume and on every
 * MenuView.USER_EXIT broadcast. The page reports back through callJsObject with key/value pairs,
 * which become message codes 1 to 4 on mHandler that show or hide the share and back buttons. The
 * share fields parsed from a "show" call are packed into a ShareObject when the share button is
 * tapped. onAttach must create guessingWebView before onActivityCreated binds its WebView and
 * onResume loads it.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.ShareActivity;
import com.normetia.live.entities.ShareObject;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.HttpRequestImageUrl;
import com.normetia.live.utils.impl.SdcWithReadWrite;
import com.normetia.live.webview.GuessingWebView;
import com.normetia.live.webview.JSWebViewObject;

/**
 * 互动
 * @ClassName: GuessingFragment 
 */
public class GuessingFragment extends TabFragment implements JSWebViewObject.CallBackJavaScript {
	private String TAG = "GuessingFragment";
	private WebView mWebView;
	private GuessingWebView guessingWebView;
	/**
	 * Static, so every instance shares it. It is set by the page's setReturnUrl call and emptied
	 * in onPause, so it holds a value only while a fragment is resumed.
	 */
	public static String BACK_FIRST_URL = "";
	private UpdateBroadcastReceiver updateReceiver;
	
	/**
	 * 分享主题
	 */
	private String shareSubject;
	/**
	 * 分享内容
	 */
	private String shareContent;
	/**
	 * 分享链接
	 */
	private String shortUrl;
	/**
	 * 分享图标URL
	 */
	private String imageUrl;

	public WebView getmWebView() {
		return mWebView;
	}

	/**
	 * Codes from callJsObject: 1 shows the share button, 2 makes it INVISIBLE so it keeps its
	 * space, 3 shows home_left_back only when NCTVLIMIT equals MENULIMIT, and 4 sets it GONE. Any
	 * other code is ignored.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:
					shareButton.setVisibility(View.VISIBLE);
					
					break;
				case 2:
				    shareButton.setVisibility(View.INVISIBLE);
					break;
				case 3:
					if(Contants.NCTVLIMIT==Contants.MENULIMIT)
					home_left_back.setVisibility(View.VISIBLE);
					break;
				case 4:
					home_left_back.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};

	public Handler getmHandler() {
		return mHandler;
	}

	public GuessingWebView getGuessingWebView() {
		return guessingWebView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Built from the application context, not the activity, before any view exists.
		// onActivityCreated later supplies the WebView and its settings.
		guessingWebView = new GuessingWebView(activity.getApplicationContext());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View childView = super.onCreateView(inflater, container, savedInstanceState);

		return childView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroy. Its only job is to reload the page when
		// USER_EXIT is broadcast.
		updateReceiver = new UpdateBroadcastReceiver();
		mActivity.registerReceiver(updateReceiver,
				new IntentFilter(MenuView.USER_EXIT));
		
		//设置隐藏图标
		mSwitchNavigationCenter.setVisibility(View.GONE);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		mTextViewNavigationCenter.setText(R.string.interact);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// With attachToRoot true, inflate returns mViewpage_linear itself, so findViewById
		// searches the whole container for the webview.
		View view = inflater.inflate(R.layout.fragment_webview,
				mViewpage_linear, true);
		mWebView = (WebView) view.findViewById(R.id.webview);
		guessingWebView.setWebView(mWebView);
		guessingWebView.setWebViewPara();
		
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback URL is the share link with the text "false" appended. All four
				// share fields are whatever the last "show" call set, and they stay null if no
				// such call has arrived.
				DataUtils.setCallBackUrl(mActivity, shortUrl + "false");
				Intent i = new Intent(mActivity,ShareActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 
				ShareObject shareObject=new ShareObject();
				shareObject.setTitle(shareSubject);
				shareObject.setContent(shareContent);
				shareObject.setUrl(shortUrl);
				shareObject.setImgUrl(imageUrl);
				Log.i(TAG, "shareObject:"+shareObject);
				i.putExtra(ShareActivity.SHARE_OBJECT,shareObject);
				mActivity.startActivity(i);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (!Utility.isEmpty(updateReceiver)) {
			mActivity.unregisterReceiver(updateReceiver);
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		Log.i(TAG, "onResume()");

		// Each resume passes null for both URL arguments, reloads the page and registers this
		// fragment again as the script callback target.
		guessingWebView.setWebViewURL(null, null);
		guessingWebView.getJsWebViewObject().setBackJavaScript(this);
		guessingWebView.loadUrl();

	}
	
	@Override
	public void onPause() {
		BACK_FIRST_URL="";
		super.onPause();
	}

	@Override
	public void callJsObject(String key, String value) {
		Log.i("wave", " key:"+key+" value:"+value);
		// Views are changed only through messages to mHandler. An empty key hides the share
		// button, and "show" shows it. With a non-empty value, "show" reads title, content, url
		// and img from the JSON. Keys other than these are ignored.
		if(Utility.isEmpty(key)){
			mHandler.sendEmptyMessage(2);
		}else if ("show".equals(key)) {
			mHandler.sendEmptyMessage(1);
			//获取所有的参数
			if(!Utility.isEmpty(value)){
				shareSubject=Utility.getStringFromJsonObj(value, "title");
				shareContent=Utility.getStringFromJsonObj(value, "content");
				shortUrl=Utility.getStringFromJsonObj(value, "url");
				imageUrl=Utility.getStringFromJsonObj(value, "img");
				
				//预取图标
				if(!Utility.isEmpty(imageUrl)){
					// Fetches the icon on a separate thread, so the calling thread is not blocked.
					// The returned bitmap is not used here.
					new Thread(){
						@Override
						public void run() {
							new HttpRequestImageUrl(SdcWithReadWrite.EnumImageType.Face).downloadBitmap(imageUrl);
						}
					}.start();
				}
			}
			
		} else if ("setReturnUrl".equals(key)) {
			//url为空时显示左侧按钮,否则隐藏
			if(!Utility.isEmpty(value)){
				BACK_FIRST_URL=Utility.getStringFromJsonObj(value, "url");
				if (Utility.isEmpty(BACK_FIRST_URL)) {
					mHandler.sendEmptyMessage(3);		
				}else {
					mHandler.sendEmptyMessage(4);
				}
			}else {
				mHandler.sendEmptyMessage(3);
			}
			
		}
	}

	/**
	 * Repeats onResume's reset-and-load on each broadcast but does not set the script callback
	 * again.
	 */
	class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			guessingWebView.setWebViewURL(null, null);
			guessingWebView.loadUrl();
		}

	}
	
}
