/*
 * Shows the photo-live web page in the tab's content area and lets the page control the tab's back
 * button. On attach a GuessingWebView is created. Once the activity exists, the WebView layout is
 * inflated into the inherited container and handed to it. Every resume reloads the start page with
 * the app id filled in and registers this fragment for page callbacks. A setReturnUrl callback
 * stores the page's back address in the static BACK_PHOTO_URL. It then posts message 3 or 4 to
 * show or hide the back button. Pausing clears that address.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;
import com.normetia.live.webview.GuessingWebView;
import com.normetia.live.webview.JSWebViewObject;

/**
 * 图文直播：RequestUrl.PHOTO网页
 * @ClassName: PhotoFragment
 */
public class PhotoFragment extends TabFragment implements JSWebViewObject.CallBackJavaScript {
	private String TAG = "PhotoFragment";
	private WebView mWebView;
	private GuessingWebView guessingWebView;
	/**
	 * 网页通过setReturnUrl给出的上一页地址，HomeActivity按Back时先回到这一页
	 */
	public static String BACK_PHOTO_URL = "";

	/**
	 * 3 显示左侧返回按钮（NCTVLIMIT等于MENULIMIT时），4 隐藏
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					// Message 3 shows the button only while these two limits are equal; otherwise
					// it leaves the button as it is.
					if (Contants.NCTVLIMIT == Contants.MENULIMIT)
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
		guessingWebView = new GuessingWebView(activity.getApplicationContext());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mSwitchNavigationCenter.setVisibility(View.GONE);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		mTextViewNavigationCenter.setText(R.string.photo);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// Attaching with true adds the page under the inherited container, so the WebView is
		// searched for in the returned container view.
		View view = inflater.inflate(R.layout.fragment_webview, mViewpage_linear, true);
		mWebView = (WebView) view.findViewById(R.id.webview);
		guessingWebView.setWebView(mWebView);
		guessingWebView.setWebViewPara();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次显示都回到图文直播首页
		guessingWebView.setWebViewURL(null, RequestUrl.PHOTO.replace("{app_id}", Contants.APP_UID));
		// Re-registered on every resume before loadUrl, so callbacks from the freshly loaded page
		// reach this fragment.
		guessingWebView.getJsWebViewObject().setBackJavaScript(this);
		guessingWebView.loadUrl();
	}

	@Override
	public void onPause() {
		// Cleared before the superclass pause, so the Back handling described on BACK_PHOTO_URL
		// finds no stale address once this tab is off screen.
		BACK_PHOTO_URL = "";
		super.onPause();
	}

	/**
	 * 网页回调：setReturnUrl给出返回地址时隐藏返回按钮，由Back回到该地址
	 */
	@Override
	public void callJsObject(String key, String value) {
		Log.i(TAG, " key:" + key + " value:" + value);
		if ("setReturnUrl".equals(key)) {
			// An empty value clears the address. Otherwise the "url" field of the JSON value
			// becomes the address, so a value carrying {"url":"…"} stores that string.
			BACK_PHOTO_URL = Utility.isEmpty(value) ? "" : Utility.getStringFromJsonObj(value, "url");
			// No address posts 3, which may show the back button; an address posts 4, which hides
			// it. The change goes through mHandler rather than touching the view here.
			mHandler.sendEmptyMessage(Utility.isEmpty(BACK_PHOTO_URL) ? 3 : 4);
		}
	}
}
