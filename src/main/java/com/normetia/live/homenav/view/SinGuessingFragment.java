/*
 * Shows the guessing web page and links it to the share button in the top bar. onAttach creates
 * the GuessingWebView wrapper, initContent hands it the WebView, and onResume reloads the page,
 * sets this fragment as the JavaScript callback and shows a progress dialog. The page answers
 * through callJsObject: "show" stores share title, text, link and image and reveals the share
 * button, an empty key hides it, and "setReturnUrl" records a return URL. A receiver for the
 * MenuView.USER_EXIT broadcast reloads the page while the fragment lives.
 */
package com.normetia.live.homenav.view;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.ShareActivity;
import com.normetia.live.entities.ShareObject;
import com.normetia.live.fragment.MenuView;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.ProgressDialogUtils;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.HttpRequestImageUrl;
import com.normetia.live.utils.impl.SdcWithReadWrite;
import com.normetia.live.webview.GuessingWebView;
import com.normetia.live.webview.JSWebViewObject;

/**
 * 竞猜
 */
public class SinGuessingFragment extends SingleFragment implements
		JSWebViewObject.CallBackJavaScript {
	private String TAG = SinGuessingFragment.class.getSimpleName();
	/**
	 * Static, so one value is shared by every instance; set from the page and cleared in onPause.
	 */
	public static String BACK_FIRST_URL = "";
	/**
	 * 展示网页用WebView
	 */
	private WebView mWebView;
	private ProgressDialogUtils dialogUtils;
	private ImageView shareButton;
	private GuessingWebView guessingWebView;
	private String shareSubject;
	private String shareContent;
	private String shortUrl;
	private String imageUrl;
	private UpdateBroadcastReceiver updateReceiver;

	public WebView getmWebView() {
		return mWebView;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public GuessingWebView getGuessingWebView() {
		return guessingWebView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dialogUtils = new ProgressDialogUtils(activity);
		guessingWebView = new GuessingWebView(
				activity.getApplicationContext());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initTop() {
		super.initTop();
		((TextView) single_top.findViewById(R.id.top_center)).setText(
				R.string.interact);
		shareButton = (ImageView) single_top.findViewById(R.id.top_right);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share data comes from the last "show" callback; before one arrives these fields
				// are null. The callback URL stored is the short URL with "false" appended.
				DataUtils.setCallBackUrl(mActivity, shortUrl + "false");
				Intent intent = new Intent(mActivity, ShareActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ShareObject shareObject = new ShareObject();
				shareObject.setTitle(shareSubject);
				shareObject.setContent(shareContent);
				shareObject.setUrl(shortUrl);
				shareObject.setImgUrl(imageUrl);
				Log.i(TAG,
						"shareObject:" + shareObject.toString());
				intent.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
				mActivity.startActivity(intent);
			}
		});

	}

	@Override
	protected void initContent() {
		super.initContent();
		View view = inflater.inflate(R.layout.fragment_webview, null, true);
		single_content.addView(view);
		mWebView = (WebView) view.findViewById(R.id.webview);
		guessingWebView.setWebView(mWebView);
		// The wrapper must get the WebView before its settings are applied, and both must precede
		// the load in onResume.
		guessingWebView.setWebViewPara();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateReceiver = new UpdateBroadcastReceiver();
		mActivity.registerReceiver(updateReceiver, new IntentFilter(
				MenuView.USER_EXIT));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver exists only once onActivityCreated has run, so unregistering is skipped
		// before that.
		if (!Utility.isEmpty(updateReceiver)) {
			mActivity.unregisterReceiver(updateReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passing null for both parameters reloads the wrapper's default page on each resume.
		guessingWebView.setWebViewURL(null, null);
		guessingWebView.getJsWebViewObject().setBackJavaScript(this);
		guessingWebView.loadUrl();
		// Opens the progress dialog; callJsObject sends -1 to close it on the first reply from the
		// page.
		dialogUtils.sendMessage(1);
	}

	@Override
	public void onPause() {
		BACK_FIRST_URL = "";
		super.onPause();
	}

	@Override
	public void callJsObject(String key, String value) {
		Log.i("wave", " key:" + key + " value:" + value);
		dialogUtils.sendMessage(-1);
		// An empty key hides the share button through handler message 2.
		if (Utility.isEmpty(key)) {
			mHandler.sendEmptyMessage(2);
		} else {
			if ("show".equals(key)) {
				mHandler.sendEmptyMessage(1);
				if (!Utility.isEmpty(value)) {
					shareSubject = Utility.getStringFromJsonObj(value, "title");
					shareContent = Utility.getStringFromJsonObj(value,
							"content");
					shortUrl = Utility.getStringFromJsonObj(value, "url");
					imageUrl = Utility.getStringFromJsonObj(value, "img");
					if (!Utility.isEmpty(imageUrl)) {
						// The share image is fetched on its own thread so the callback returns
						// without waiting for the network.
						new Thread() {
							public void run() {
								new HttpRequestImageUrl(SdcWithReadWrite.EnumImageType.Face)
										.downloadBitmap(imageUrl);
							};
						}.start();
					}
				}
			} else if ("setReturnUrl".equals(key)) {
				if (!Utility.isEmpty(value)) {
					// An empty or missing return URL sends message 3, a present one message 4.
					BACK_FIRST_URL = Utility.getStringFromJsonObj(value, "url");
					if (Utility.isEmpty(BACK_FIRST_URL)) {
						mHandler.sendEmptyMessage(3);
					} else {
						mHandler.sendEmptyMessage(4);
					}
				} else {
					mHandler.sendEmptyMessage(3);
				}
			}

		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages 1 and 2 change the UI, showing or hiding the share button; other codes
			// take the default branch.
			switch (msg.what) {
			case 1:
				shareButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				shareButton.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Steps the WebView back one page and returns true when it has history; otherwise returns
	 * false without navigating.
	 */
	public boolean canGoBack() {
		boolean b = false;
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			b = true;
		}
		return b;
	}

	class UpdateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the default page on logout; the JavaScript callback set in onResume stays in
			// place.
			guessingWebView.setWebViewURL(null, null);
			guessingWebView.loadUrl();

		}

	}
}
