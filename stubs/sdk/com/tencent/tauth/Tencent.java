package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent (QQ) login SDK: sign-in never happens here, so login reports a cancel
 * on the main thread, and requests, having no token, return null.
 */
public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	/**
	 * Ignored in this stub. The QQ SDK uses it to pass a sign-in result to the login listener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public JSONObject request(String graphPath, Bundle params, String httpMethod) {
		return null;
	}
}
