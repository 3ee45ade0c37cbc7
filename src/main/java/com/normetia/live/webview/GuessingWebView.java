/*
 * Builds the address for an interactive guessing page and configures its WebView. setWebViewPara
 * enables script, exposes a JSWebViewObject to the page and delays images until loading ends, and
 * setWebViewURL picks the url that loadUrl then opens. The page's login call stores a callback url
 * marked "true" and opens login, and the next setWebViewURL consumes that callback, appends uid
 * and clears it.
 */
package com.normetia.live.webview;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normetia.live.Contants;
import com.normetia.live.RequestUrl;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

public class GuessingWebView extends AbstractWebView {
	private JSWebViewObject jsWebViewObject;
	private ContextData ctxData;

	public GuessingWebView(Context ctx) {
		super(ctx);
		ctxData = ContextData.instanceContextData(ctx);
	}

	@Override
	public void setWebViewPara() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);

		jsWebViewObject = new JSWebViewObject(mContext.getApplicationContext());
		mWebView.addJavascriptInterface(jsWebViewObject, "yaokan");
		// Network images stay blocked until onPageFinished lifts the block.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
				handler.proceed("YOUR_HTTP_AUTH_USER", "YOUR_HTTP_AUTH_PASSWORD");
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling on any certificate error stops the page from loading.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i(TAG, "onPageFinished");
				super.onPageFinished(view, url);
				mWebView.getSettings().setBlockNetworkImage(false);
			}
		});
	}

	public JSWebViewObject getJsWebViewObject() {
		return jsWebViewObject;
	}

	@Override
	public void setWebViewURL(String tagContent, String value) {
		// This is the stored session uid, and every branch below puts it in the url.
		String uid = (String) DataUtils.getSuncamOauth(mContext.getApplicationContext()).get(UserInfo.COOKIE_AUTH);
		if (!Utility.isEmpty(value)) {
			// A given value must already hold a query string, since uid is joined with "&".
			url = value + "&uid=" + uid;
		} else {
			String callBackUrl = getCallBackUrl();
			Area mArea = DataUtils.findArea(mContext);// 当前地区
			Utility.LoadConfigPars(mContext);
			// With no pending callback or no uid, the default template url is built.
			if (Utility.isEmpty(callBackUrl) || Utility.isEmpty(uid)) {
				String lmId = "";
				// lmId stays empty without tagContent, and otherwise takes the stored
				// programLanmuId, or "0" if none is stored.
				if (!Utility.isEmpty(tagContent)) {
					if (!Utility.isEmpty(ctxData.getBusinessData("programLanmuId"))) {
						lmId = ctxData.getBusinessData("programLanmuId") + "";
					}else {
						lmId = "0";
					}
				}
				String subProvide;
				int aid = 0;
				// Version 20 uses a fixed provider and area, and otherwise aid stays 0 when no
				// area is stored.
				if (Contants.APP_VERSION == 20) {
					subProvide = Contants.SUB_PROVIDE;
					aid = Contants.SUB_AREAID;
				} else {
					subProvide = DataUtils.getProvider(mContext);
					if (mArea != null) {
						aid = mArea.getId();
					}
				}

				callBackUrl = RequestUrl.INTERACT_GUESSING
						.replace("{appid}", Contants.APP_UID + "")
						.replace("{l_id}", lmId + "")
						.replace("{aid}", aid + "")
						.replace("{provider}", subProvide)
						.replace("{uid}", uid);
				url = callBackUrl;
				Log.e(TAG, callBackUrl);
			} else {
				// 登录回调带有true标记时追加uid
				if (callBackUrl.contains("true")) {
					callBackUrl = callBackUrl.replace("true", "") + "&uid=" + uid;
				} else {
					callBackUrl = callBackUrl.replace("false", "");
				}
				// 删除callBackUrl
				DataUtils.setCallBackUrl(mContext, "");
				url = callBackUrl;
			}
		}
	}

	private String getCallBackUrl() {
		return DataUtils.getCallBackUrl(mContext);
	}

}
