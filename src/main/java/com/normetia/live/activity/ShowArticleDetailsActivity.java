/*
 * Shows one web page in a JavaScript-enabled WebView. When the "type" extra is "A", the page URL
 * is built by putting the "articleId" extra into the PROGRAM_ARTICLE template; for any other
 * value, the "advertUrl" extra is loaded as given. The activity registers itself with
 * SuncamActivityManager and passes its lifecycle events on to Utility.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

public class ShowArticleDetailsActivity extends Activity {

	private final String TAG = "ShowArticleDetailsActivity";
	
	private String articleId;
	
	private WebView mWebView;
	
	private String pathUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.show_article_details);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		mWebView = (WebView)this.findViewById(R.id.article_webview);
		mWebView.getSettings().setJavaScriptEnabled(true); 
		String type = this.getIntent().getStringExtra("type");
		// The constant comes first in equals, so a missing "type" extra simply takes the advert
		// branch.
		if ("A".equals(type)) {
			articleId = this.getIntent().getStringExtra("articleId");
			// Only the literal "{article_id}" placeholder is replaced; every other part of the
			// template stays as it is.
			pathUrl = RequestUrl.PROGRAM_ARTICLE.replace("{article_id}", articleId);
		}else{
			pathUrl = this.getIntent().getStringExtra("advertUrl");
		}
		Log.i(TAG,"path:" + pathUrl);
		mWebView.loadUrl(pathUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
	
}
