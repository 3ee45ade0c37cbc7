/*
 * Shows a web page, given by the url extra, inside a parent activity and links it to native
 * features. The page calls back through callJsObject. A show message carries share data that is
 * kept as a ShareObject and passed on to the parent, and a setReturnUrl message stores an address
 * in a static field shared with the guessing fragment, which onStop clears. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, reloads the page on user exit and opens
 * the share screen with the stored ShareObject when a share is requested. Back presses walk the
 * web history before leaving.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.normetia.live.R;
import com.normetia.live.entities.ShareObject;
import com.normetia.live.fragment.GuessingFragment;
import com.normetia.live.fragment.MenuView;
import com.normetia.live.receiver.ProgramDetailBroadcastReceiver;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.ProgressDialogUtils;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.HttpRequestImageUrl;
import com.normetia.live.utils.impl.NavigationOnClickListener;
import com.normetia.live.utils.impl.SdcWithReadWrite;
import com.normetia.live.webview.GuessingWebView;
import com.normetia.live.webview.JSWebViewObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 连线游戏.
 */
public class GuessingActivity extends Activity implements JSWebViewObject.CallBackJavaScript,
		ProgramDetailBroadcastReceiver.UpdateCallInterface {
	private WebView mWebView;
	/**
	 * Passes received broadcasts to onReceive here, through the callback interface set in
	 * onCreate.
	 */
	private ProgramDetailBroadcastReceiver updateReceiver = new ProgramDetailBroadcastReceiver();
	/** 父Activity **/
	private Activity mActivity = null;
	private String TAG = GuessingActivity.class.getName();
	private GuessingWebView guessingWebView;
	/* 控制进度对话框 */
	private ProgressDialogUtils dialogUtils;
	private ShareObject shareObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtils = new ProgressDialogUtils(this);
		setContentView(R.layout.fragment_webview);
		// The callback is set before registering, since the receiver hands broadcasts to this
		// activity.
		updateReceiver.setUpdateCallInterface(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(MenuView.USER_EXIT);
		filter.addAction("suncam.update.interact");
		registerReceiver(updateReceiver, filter);
		mWebView = (WebView) findViewById(R.id.webview);
		// 初始化WebView
		guessingWebView = new GuessingWebView(this);
		guessingWebView.setWebView(mWebView);
		guessingWebView.setWebViewPara();
		// Makes this activity the target of callJsObject calls from the page.
		guessingWebView.getJsWebViewObject().setBackJavaScript(this);
		// The parent is used later for the navigation bar button, the scan launch and the share
		// callback.
		mActivity = getParent();
		String url = getIntent().getStringExtra("url");
		guessingWebView.setWebViewURL("tag", url);
		guessingWebView.loadUrl();
		// The progress helper gets 1 here after the load starts and -1 on every JavaScript
		// callback.
		dialogUtils.sendMessage(1);
		// The cast requires the parent to implement IDetail; the button is set only when the
		// helper does not judge the result empty.
		IDetail details = (IDetail) mActivity;
		if (!Utility.isEmpty(details)) {
			details.setNavigationRightImage(R.drawable.barcode, new NavigationOnClickListener() {

				@Override
				public void onClick(View v) {
					Intent openCameraIntent = new Intent(GuessingActivity.this, CaptureActivity.class);
					openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Launched through the parent with request code 8, so the scan result goes to
					// the parent, not to this activity.
					mActivity.startActivityForResult(openCameraIntent, 8);
				}
			});
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!Utility.isEmpty(updateReceiver)) {
			unregisterReceiver(updateReceiver);
		}
	}

	@Override
	public void callJsObject(String key, String value) {
		Log.i(TAG, " key:" + key + " value:" + value);
		dialogUtils.sendMessage(-1);
		if (!Utility.isEmpty(key)) {
			// For show, value must be a JSON object with title, content, url and img fields; a
			// missing field throws JSONException, which is printed and ends the handling.
			if ("show".equals(key)) {
				if (!Utility.isEmpty(value)) {
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(value);
						shareObject = new ShareObject();
						shareObject.setTitle(jsonObj.getString("title"));
						shareObject.setContent(jsonObj.getString("content"));
						shareObject.setUrl(jsonObj.getString("url"));
						shareObject.setImgUrl(jsonObj.getString("img"));
						// A parent of the channel program details type is notified with
						// callBack(null) once shareObject is set.
						if (mActivity instanceof ChannelProgramDetailsActivity) {
							((ChannelProgramDetailsActivity) mActivity).callBack(null);
						}
						final String imageUrl = jsonObj.getString("img");
						if (!Utility.isEmpty(imageUrl)) {
							// The image download runs on its own thread so this callback returns
							// without waiting for it; the image is stored under the face image
							// type.
							new Thread() {
								public void run() {
									new HttpRequestImageUrl(SdcWithReadWrite.EnumImageType.Face).downloadBitmap(imageUrl);
								}
							}.start();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} else if ("setReturnUrl".equals(key)) {
				if (!Utility.isEmpty(value)) {
					// Static field shared with the guessing fragment; onStop resets it to an empty
					// string.
					GuessingFragment.BACK_FIRST_URL = Utility.getStringFromJsonObj(value, "url");
				}
			}
		}
	}

	@Override
	protected void onStop() {
		GuessingFragment.BACK_FIRST_URL = "";
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// 如果WebView能够返回
		if (guessingWebView.getWebView().canGoBack()) {
			guessingWebView.getWebView().goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(MenuView.USER_EXIT)) {
			// On user exit the page URL is set to null and the page reloaded.
			guessingWebView.setWebViewURL(null, null);
			guessingWebView.loadUrl();
		} else if (action.equals("suncam.update.interact")) {
			// Only a share request with the channel-program share flag set to true opens the share
			// screen; the stored callback URL is the share URL with false appended. This relies on
			// shareObject having been set by an earlier show callback.
			if (intent.getBooleanExtra(ChannelProgramDetailsActivity.CHANNEL_PROGRAM_SHARE, false)) {
				DataUtils.setCallBackUrl(this, shareObject.getUrl() + "false");
				Intent i = new Intent(this, ShareActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
				startActivity(i);
			}

		}
	}
}
