/*
 * Bridge whose methods page script can call: login saves the callback url with a "true" marker and
 * opens the login screen. The share-style calls forward an image and url to whatever
 * CallBackJavaScript is registered.
 */
package com.normetia.live.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.normetia.live.activity.LoginActivity;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;

public class JSWebViewObject {
	private Context mContext;

	public JSWebViewObject(Context ctx) {
		mContext = ctx;
	}

	@JavascriptInterface
	public void login(String callbackurl) {
		Log.i("wave", "login, url:" + callbackurl);
		DataUtils.setCallBackUrl(mContext, callbackurl + "true");
		Intent intent = new Intent(mContext, LoginActivity.class);
		// The flag is required because the context here may not be an activity, since
		// GuessingWebView passes the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void getJsObject(String shareImg, String url) {
		// Calls made before setBackJavaScript, or with none set, are dropped.
		if (backJavaScript != null)
			backJavaScript.callJsObject(shareImg, url);
	}

	/**
	 * The one-argument form ignores its input.
	 */
	@JavascriptInterface
	public void setShare(String shareImg) {

	}

	@JavascriptInterface
	public void setShare(String shareImg, String url) {
		if (backJavaScript != null)
			backJavaScript.callJsObject(shareImg, url);
	}

	@JavascriptInterface
	public void invoke(String shareImg, String url) {
		Log.i("wave", "setReturnUrl");
		if (backJavaScript != null)
			backJavaScript.callJsObject(shareImg, url);
	}

	private CallBackJavaScript backJavaScript;

	public void setBackJavaScript(CallBackJavaScript cb) {
		backJavaScript = cb;
	}

	public interface CallBackJavaScript {
		void callJsObject(String shareImg, String url);
	}

}
