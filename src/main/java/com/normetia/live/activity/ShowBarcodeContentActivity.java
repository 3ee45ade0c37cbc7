/*
 * Shows a web page, taken from a scanned barcode or from cached business data, in a WebView whose
 * visibility follows the login state. The page is loaded in onCreate and loaded again in onStart
 * while the user is logged in. During a load, the loading layout is shown and network images are
 * held back, then both are reversed in onPageFinished. A main-thread Handler lets loads and
 * visibility changes be queued as messages. While hosted in one of two channel-detail parents,
 * onResume gives the parent a barcode button that opens the scanner.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.cache.ContextData;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.NavigationOnClickListener;

import java.util.HashMap;

public class ShowBarcodeContentActivity extends Activity {

	private final String TAG = ShowBarcodeContentActivity.class.getName();

	private WebView webView;
	boolean blockLoadingNetworkImage = false;

	private LinearLayout mainLayout;

	private ContextData contextData;

	/**
	 * Message codes handled by mHandler; SHOW_WEBVIEW and HIDE_WEBVIEW only toggle visibility, and
	 * SHOW_CONTENT reloads contentUrl.
	 */
	private static final int ERROR = 0;
	private static final int SHOW_CONTENT = 1;
	private static final int SHOW_WEBVIEW = 3;
	private static final int HIDE_WEBVIEW = 4;

	String contentUrl = "";

	private String fromDetails;

	/**
	 * Created with no looper argument while the activity is being built on the main thread, so
	 * messages run there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR:
				// ERROR shows a toast and closes the screen instead of loading anything.
				UiUtility.showToast(getApplicationContext(), "栏目竞猜活动不属于该频道");
				finish();
				break;
			case SHOW_CONTENT:
				progressWebView(contentUrl);
				break;
			case SHOW_WEBVIEW:
				Utility.showView(webView);
				break;
			case HIDE_WEBVIEW:
				Utility.goneView(webView);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_barcode_content);

		contextData = ContextData.instanceContextData(this);
		contentUrl = getIntent().getStringExtra("barcodeContent");
		fromDetails = getIntent().getStringExtra("channelDetails");
		// An empty or missing "barcodeContent" extra falls back to the value cached in ContextData
		// under the same key.
		if (Utility.isEmpty(contentUrl)) {
			contentUrl = (String) contextData.getBusinessData("barcodeContent");
		}
		String tempContentUrl = contentUrl;
		Log.i(TAG, "contentUrl:" + contentUrl);
		initWeiget();
		setWebView();

		Intent intent = getIntent();

		boolean isChannelHome = false;
		
		if (!Utility.isEmpty(intent)) {
			isChannelHome = intent.getBooleanExtra("isChannelHome", false);
		}
		
		// The APP_VERSION 20 channel-home case goes through the handler; every other case loads at
		// once.
		if (Contants.APP_VERSION == 20 && isChannelHome) {
			getChannelIDByLanmuId(tempContentUrl);
		} else {
			progressWebView(contentUrl);
		}

	}

	/**
	 * Runs after onCreate and on every return to the foreground, so a logged-in user gets the page
	 * reloaded each time; a logged-out user only sees the WebView hidden.
	 */
	protected void onStart() {
		super.onStart();
		if (UiUtility.isLogin(this)) {
			progressWebView(contentUrl);
			Utility.showView(webView);
		} else {
			Utility.goneView(webView);
		}
		webView.invalidate();
	}

	/**
	 * 两次返回键退出程序
	 * */
	private long exitTime = 0;
	/**
	 * In APP_VERSION 30 the first press only sets exitTime; since it starts at 0, that first press
	 * always shows the toast. Example: a press at t, then another at t+1500 ms (not over 2000),
	 * exits the app; a second press at t+2500 ms shows the toast again and restarts the window.
	 */
	@Override
	public void onBackPressed() {
		if (Contants.APP_VERSION != 30) {
			super.onBackPressed();
		} else {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				UiUtility.showToast(this, R.string.prompt_click_again);
				exitTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
				UiUtility.exitApplication(getApplicationContext());
			}
		}
	}

	private void getChannelIDByLanmuId(String tempContentUrl) {
		// The handler queue runs messages in order, so the WebView is made visible before
		// SHOW_CONTENT starts the load.
		mHandler.sendMessage(mHandler.obtainMessage(SHOW_WEBVIEW));
		mHandler.sendEmptyMessage(SHOW_CONTENT);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onEventBegin(ShowBarcodeContentActivity.this, "live_detail_interactionin");
		String view = getIntent().getStringExtra("VIEW");
		// A "VIEW" extra equal to "VIEW" hides the WebView each time the screen resumes.
		if ("VIEW".equals(view)) {
			Utility.goneView(webView);
		}
		// The scanner is started through the parent with request code 8, so the scan result goes
		// to the parent rather than to this activity.
		Activity mActivity = getParent();
		if (mActivity instanceof ChannelProgramDetailsActivity) {
			ChannelProgramDetailsActivity activity = (ChannelProgramDetailsActivity) mActivity;
			activity.setNavigationRightImage(R.drawable.barcode,
					new NavigationOnClickListener() {
						@Override
						public void onClick(View v) {
							Intent openCameraIntent = new Intent(
									ShowBarcodeContentActivity.this,
									CaptureActivity.class);
							openCameraIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mActivity.startActivityForResult(openCameraIntent,
									8);
						}
					});
		} else if (mActivity instanceof TVOChannelProgramDetailsActivity) {
			TVOChannelProgramDetailsActivity activity = (TVOChannelProgramDetailsActivity) mActivity;
			activity.setNavigationRightImage(R.drawable.barcode,
					new NavigationOnClickListener() {
						@Override
						public void onClick(View v) {
							Intent openCameraIntent = new Intent(
									ShowBarcodeContentActivity.this,
									CaptureActivity.class);
							openCameraIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mActivity.startActivityForResult(openCameraIntent,
									8);
						}
					});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onEventEnd(ShowBarcodeContentActivity.this,
				"live_detail_interactionout");

	}

	/**
	 * 初始化控件
	 */
	private void initWeiget() {
		webView = (WebView) findViewById(R.id.show_barcode);
		mainLayout = (LinearLayout) findViewById(R.id.loading_layout);
	}

	/**
	 * Network images stay blocked from here until onPageFinished, so the page text can appear
	 * before its images download.
	 */
	private void setWebView() {
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// 缩放的字体
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		// 阻塞网络图片的下载
		webView.getSettings().setBlockNetworkImage(true);
		// 设置WebView的优先级
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// A scale of 0 leaves the starting zoom to the WebView's own default.
		webView.setInitialScale(0);
		// 获取手机屏幕的等级，densityDpi：每寸像素数
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Only low, medium and high densities are mapped; any other density keeps the MEDIUM
		// default set above.
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		webView.getSettings().setDefaultZoom(zoomDensity);
		webView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 显示正在加载的界面
				Utility.showView(mainLayout);
			}

			public void onPageFinished(WebView view, String url) {
				// 加载网页图片
				webView.getSettings().setBlockNetworkImage(false);
				// After every finished load, visibility is set again from the login state, so a
				// page loaded while logged out stays hidden.
				Utility.goneView(mainLayout);
				if (UiUtility.isLogin(ShowBarcodeContentActivity.this)) {
					Utility.showView(webView);
				} else {
					Utility.goneView(webView);
				}
			}
		});
		webView.setWebChromeClient(new BarcodeWebChromeClient());
		// Taps and double taps are reported as handled, and onTouch returns that result, so those
		// events are consumed before the WebView can act on them, for example by zooming on a
		// double tap.
		GestureDetector gestureScanner = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onDoubleTapEvent(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						return true;
					}
				});
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return gestureScanner.onTouchEvent(event);
			}
		});
		// Returning true consumes long presses, so the WebView's own long-press handling never
		// runs.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

	}

	/**
	 * The parameter hides the field of the same name; an empty value falls back to the site's
	 * index page on RequestUrl.DOMAIN.
	 */
	private void progressWebView(String contentUrl) {
		if (Utility.isEmpty(contentUrl)) {
			contentUrl = "http://" + RequestUrl.DOMAIN + "/index.php";
		}
		Log.i(TAG, "contentUrl:" + contentUrl);

		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Every load sends the extra header client: yaokantv along with the request.
		hashMap.put("client", "yaokantv");
		webView.loadUrl(contentUrl, hashMap);
	}

	/**
	 * Replaces the page's JavaScript alert and confirm boxes with app dialogs; returning true
	 * means the app must later call confirm or cancel on each JsResult.
	 */
	final class BarcodeWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(
					ShowBarcodeContentActivity.this)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									result.confirm();
								}
							});
			TextView textView = new TextView(ShowBarcodeContentActivity.this);
			textView.setText(message);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(Color.GRAY);
			textView.setTextColor(Color.BLACK);
			textView.setPadding(20, 0, 20, 0);
			// Dismissing with back also settles the JsResult, so the page is never left waiting on
			// the dialog.
			mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			mAlertDialog.setView(textView);
			mAlertDialog.create();
			mAlertDialog.show();
			return true;
		}

		/**
		 * OK confirms, while Cancel or dismissing the dialog cancels, which the page's confirm
		 * call sees as false.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(
					ShowBarcodeContentActivity.this)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									result.confirm();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							});
			TextView textView = new TextView(ShowBarcodeContentActivity.this);
			textView.setText(message);
			textView.setGravity(Gravity.CENTER);
			mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			mAlertDialog.setView(textView);
			mAlertDialog.create();
			mAlertDialog.show();
			return true;

		}
	}

	/**
	 * The WebView is stopped, emptied and destroyed before super.onDestroy, while the activity
	 * still holds it.
	 */
	@Override
	protected void onDestroy() {
		webView.stopLoading();
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}
}
