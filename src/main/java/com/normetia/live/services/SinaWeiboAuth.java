/*
 * Runs the Sina Weibo login. sinaAuth opens the SDK's authorize flow with this object as the
 * listener, and the SDK then calls one of the four callbacks. On success the token bundle is
 * stored, and a worker thread looks up or creates the server user and passes it to
 * BindThread.loginDone. A cancel shows a not-logged-in toast; errors are only logged.
 */
package com.normetia.live.services;

import android.app.Activity;
import android.os.Bundle;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.entities.WeiboKey;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

/**
 * 新浪微博登录: 授权后保存token, 再在服务器上绑定(或新建)用户. 取消或出错时什么也不保存.
 */
public class SinaWeiboAuth implements WeiboAuthListener {
	private static final String TAG = "SinaWeiboAuth";
	// 服务器上新浪账号的类型
	private static final String TYPE = "sina";
	private Activity mActivity;

	public SinaWeiboAuth(Activity activity) {
		this.mActivity = activity;
	}

	public void sinaAuth() {
		Weibo.getInstance(Contants.WEIBO_CONSUMER_KEY, RequestUrl.WEIBO_CALL_BACK).authorize(mActivity, this);
	}

	@Override
	public void onComplete(final Bundle values) {
		// The token is stored before binding starts, so it stays saved even when binding later
		// fails.
		DataUtils.storeSinaOauth(values, mActivity);
		// The bind makes network requests, so it runs on its own thread rather than inside the
		// callback.
		new Thread() {
			@Override
			public void run() {
				UserInfo user = null;
				try {
					String sinaUid = values.getString(WeiboKey.U_ID);
					// A missing or empty uid skips both requests, and the login ends as a binding
					// failure.
					if (!Utility.isEmpty(sinaUid)) {
						SuncamRequestBind bind = new SuncamRequestBind();
						String cookId = bind.isUserBindingWeibo(TYPE, sinaUid);
						// The uid, token and expiry all come from the same bundle that was stored
						// above.
						user = bind.bindingWeiboUser(TYPE, cookId, sinaUid, values.getString(WeiboKey.ACCESS_TOKEN),
								values.getString(WeiboKey.EXPIRES_IN), "");
					}
				} catch (ChannelProgramException e) {
					Log.e(TAG, e.getMessage());
				}
				BindThread.loginDone(mActivity, user);
			}
		}.start();
	}

	@Override
	public void onCancel() {
		Log.i(TAG, "sina auth cancelled");
		UiUtility.showToast(mActivity, R.string.app_no_user_Logined);
	}

	@Override
	public void onError(WeiboDialogError e) {
		// Unlike onCancel, an error shows no toast and is only logged.
		Log.e(TAG, e.getMessage());
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Log.e(TAG, e.getMessage());
	}
}
