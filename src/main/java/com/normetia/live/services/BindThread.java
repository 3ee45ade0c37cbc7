/*
 * Binds a third-party login to a server user on a worker thread, then hands the result to
 * loginDone, which SinaWeiboAuth also uses. loginDone saves the user's oauth data, records the
 * login in ContextData and leaves the login page. A null user only gets the failure toast.
 */
package com.normetia.live.services;

import android.app.Activity;

import com.normetia.live.R;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.TencenUser;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;

/**
 * QQ登录后在服务器上绑定(或新建)用户, 成功后保存登录信息并离开登录页.
 */
public class BindThread extends Thread {
	private static final String TAG = "BindThread";
	private Activity mActivity;
	private String type;
	private TencenUser mTencenUser;

	public BindThread(Activity activity, String type, TencenUser tencenUser) {
		this.mActivity = activity;
		this.type = type;
		this.mTencenUser = tencenUser;
	}

	@Override
	public void run() {
		// Stays null when either request throws, and loginDone reports that as a binding failure.
		UserInfo user = null;
		try {
			SuncamRequestBind bind = new SuncamRequestBind();
			// 已绑定过的账号用原来的用户登录, 否则服务器新建用户
			String cookId = bind.isUserBindingWeibo(type, mTencenUser.getOpenid());
			user = bind.bindingWeiboUser(type, cookId, mTencenUser);
		} catch (ChannelProgramException e) {
			Log.e(TAG, e.getMessage());
		}
		loginDone(mActivity, user);
	}

	/**
	 * 第三方登录的结果: 保存用户并返回, 没有用户时提示绑定失败
	 */
	static void loginDone(final Activity activity, UserInfo user) {
		if (user == null) {
			UiUtility.showToast(activity, R.string.binding_fail);
			return;
		}
		// Stores the user first, then records in ContextData that the login succeeded and which
		// cookId it belongs to.
		DataUtils.suncamOauth(user, activity);
		ContextData mContextData = ContextData.instanceContextData(activity);
		mContextData.addBusinessData("loginSuccess", true);
		mContextData.addBusinessData("userCookId", user.getCookId());
		UiUtility.showToast(activity, R.string.login_successed);
		// onBackPressed has to run on the UI thread, but loginDone is called from worker threads
		// here, so the call is posted.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.onBackPressed();
			}
		});
	}
}
