package com.tencent.weibo.webview;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Tencent Weibo SDK's sign-in page: sign-in does not happen here, so it closes
 * at once with RESULT_CANCELED (never the success code 2) and returns no "oauth".
 */
public class OAuthV2AuthorizeWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
