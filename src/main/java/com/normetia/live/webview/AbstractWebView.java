/*
 * Wraps one WebView: the constructor creates it, subclasses configure it in setWebViewPara and
 * fill url in setWebViewURL, then loadUrl opens that url with a fixed client header.
 */
package com.normetia.live.webview;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * Webview顶层抽象类，可扩展好多功能
 */
public abstract class AbstractWebView {
	protected WebView mWebView;
	protected String TAG = "AbstractWebView";
	protected Context mContext;
	protected String url;

	public AbstractWebView(Context ctx) {
		mContext = ctx;
		mWebView = new WebView(ctx);
	}

	/**
	 * Call setWebViewURL first, because url stays null until a subclass sets it.
	 */
	public void loadUrl() {
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("client", "yaokantv");
		mWebView.loadUrl(url, header);
	}

	/**
	 * 
	 * @param value
	 *            指定URL
	 */
	public abstract void setWebViewURL(String tagContent, String value);

	/**
	 * 设置WebView参数
	 */
	public abstract void setWebViewPara();

	/**
	 * 设置WebView
	 */
	public void setWebView(WebView wv) {
		this.mWebView = wv;
	}

	/**
	 * 获取WebView
	 */
	public WebView getWebView() {
		return mWebView;
	}
}
