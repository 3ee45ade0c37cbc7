/*
 * Resets a password in two user actions, each run on its own thread behind a progress dialog.
 * Get-code checks the name and phone, then CodeThread verifies the user and asks for the SMS code.
 * Submit checks all fields, then ResetThread verifies the code and sets the new password. Each
 * thread turns the server's ret_code into one message code through result and posts it to
 * mHandler, which shows the matching toast and closes the page only on RESET_OK.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.UserInfoManage;
import com.normetia.live.http.impl.UserInfoManageImpl;
import com.normetia.live.utils.ProgressDialogUtils;
import com.normetia.live.utils.RegexUtil;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

/**
 * 找回密码：校验用户名，短信验证码发到账号绑定的手机，校验验证码后设置新密码。
 * Server steps (ret_code 1 = yes): verify_user, verify_code, check_code, update_pwd.
 */
public class UserResetPwdActivity extends Activity {
	private final String TAG = "UserResetPwdActivity";
	/**
	 * These message codes are sent by the worker threads, and each maps to one toast in mHandler.
	 */
	private static final int NETWORK_ERROR = 0;
	private static final int USER_NOT_FOUND = 1;
	private static final int PHONE_WRONG = 2;
	private static final int CODE_SENT = 3;
	private static final int CODE_WRONG = 4;
	private static final int RESET_FAIL = 5;
	private static final int RESET_OK = 6;

	private UserInfoManage mUserInfoManage;
	private ProgressDialogUtils mProgress;
	private EditText mUserNameText;
	private EditText mPhoneText;
	private EditText mCodeText;
	private EditText mPasswordText;
	private EditText mConfirmPasswordText;
	/**
	 * These are written by validateUser on the main thread and read by both worker threads.
	 */
	private String mUserName;
	private String mPhone;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The -1 sent on every reply pairs with the 1 sent before each thread starts.
			mProgress.sendMessage(-1);
			switch (msg.what) {
			case NETWORK_ERROR:
				UiUtility.showToast(UserResetPwdActivity.this, R.string.network_error);
				break;
			case USER_NOT_FOUND:
				UiUtility.showToast(UserResetPwdActivity.this, "No account has this user name");
				break;
			case PHONE_WRONG:
				UiUtility.showToast(UserResetPwdActivity.this, "This is not the phone number of the account");
				break;
			case CODE_SENT:
				UiUtility.showToast(UserResetPwdActivity.this, "A code was sent to your phone by SMS");
				break;
			case CODE_WRONG:
				UiUtility.showToast(UserResetPwdActivity.this, "The code is wrong or has expired");
				break;
			case RESET_FAIL:
				UiUtility.showToast(UserResetPwdActivity.this, "The password could not be changed");
				break;
			case RESET_OK:
				UiUtility.showToast(UserResetPwdActivity.this, "Password changed. Sign in with the new one");
				// Only a successful change closes the page; every other outcome leaves the form
				// open for another try.
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_user_reset_pwd);
		mUserInfoManage = new UserInfoManageImpl(this);
		mProgress = new ProgressDialogUtils(this);
		mUserNameText = (EditText) findViewById(R.id.reset_username);
		mPhoneText = (EditText) findViewById(R.id.reset_phone);
		mCodeText = (EditText) findViewById(R.id.reset_code);
		mPasswordText = (EditText) findViewById(R.id.reset_password);
		mConfirmPasswordText = (EditText) findViewById(R.id.reset_confirm_password);
		findViewById(R.id.back).setOnClickListener(mOnClickListener);
		findViewById(R.id.reset_get_code).setOnClickListener(mOnClickListener);
		findViewById(R.id.reset_submit).setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.reset_get_code:
				// Getting a code needs only a valid name and phone.
				if (validateUser()) {
					mProgress.sendMessage(1);
					new CodeThread().start();
				}
				break;
			case R.id.reset_submit:
				// Name and phone are read again on submit, and the password checks run only when
				// they pass.
				if (validateUser() && validatePassword()) {
					mProgress.sendMessage(1);
					// The code is trimmed but the password is not, so spaces in the password are
					// kept.
					new ResetThread(mCodeText.getText().toString().trim(), mPasswordText.getText().toString()).start();
				}
				break;
			}
		}
	};

	/**
	 * 用户名、手机号
	 */
	private boolean validateUser() {
		// The fields are overwritten on every call, even when validation then fails.
		mUserName = mUserNameText.getText().toString().trim();
		mPhone = mPhoneText.getText().toString().trim();
		if (Utility.isEmpty(mUserName)) {
			UiUtility.showToast(this, R.string.login_username_empty);
		} else if (!RegexUtil.isMobileNO(mPhone)) {
			UiUtility.showToast(this, "Enter the phone number of your account");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 验证码、新密码
	 */
	private boolean validatePassword() {
		String password = mPasswordText.getText().toString();
		// The checks run in order, and only the first failure is shown.
		if (Utility.isEmpty(mCodeText.getText().toString().trim())) {
			UiUtility.showToast(this, "Enter the code from the SMS");
		} else if (Utility.isEmpty(password)) {
			UiUtility.showToast(this, R.string.user_password_empty);
		} else if (!RegexUtil.validationUserPassword(password)) {
			UiUtility.showToast(this, R.string.user_password_error);
		} else if (Utility.isEmpty(mConfirmPasswordText.getText().toString())) {
			UiUtility.showToast(this, R.string.user_confirm_password_empty);
		} else if (!password.equals(mConfirmPasswordText.getText().toString())) {
			UiUtility.showToast(this, R.string.user_confirm_password_compared_password);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * ret_code: 1 yes, 0 no, -1 no reply
	 */
	private int result(int retCode, int no) {
		// Any negative code means no reply: result(-1, CODE_WRONG) gives NETWORK_ERROR, and
		// result(0, CODE_WRONG) gives CODE_WRONG.
		return retCode < 0 ? NETWORK_ERROR : no;
	}

	// 校验用户名后发送验证码
	private class CodeThread extends Thread {
		@Override
		public void run() {
			int what;
			try {
				int retCode = mUserInfoManage.valicateUserName(mUserName);
				// The code is requested only after the user check returns 1; a 0 gives
				// USER_NOT_FOUND and a -1 gives NETWORK_ERROR.
				if (retCode != 1) {
					what = result(retCode, USER_NOT_FOUND);
				} else {
					retCode = mUserInfoManage.getValicateCode(mUserName, mPhone);
					// A 1 means the code was sent, and a 0 is read as a phone number that does not
					// match the account.
					what = retCode == 1 ? CODE_SENT : result(retCode, PHONE_WRONG);
				}
			} catch (ChannelProgramException e) {
				what = NETWORK_ERROR;
			}
			// Exactly one message is posted per run, so the dialog shown for this run gets its
			// closing call.
			mHandler.sendEmptyMessage(what);
		}
	}

	// 校验验证码后修改密码
	private class ResetThread extends Thread {
		private String mCode;
		private String mPassword;

		public ResetThread(String code, String password) {
			mCode = code;
			mPassword = password;
		}

		@Override
		public void run() {
			int what;
			try {
				// The three-argument call checks the code; the four-argument call that changes the
				// password runs only when the first returns 1.
				int retCode = mUserInfoManage.valicateCode(mUserName, mPhone, mCode);
				if (retCode != 1) {
					what = result(retCode, CODE_WRONG);
				} else {
					retCode = mUserInfoManage.valicateCode(mUserName, mPhone, mCode, mPassword);
					what = retCode == 1 ? RESET_OK : result(retCode, RESET_FAIL);
				}
			} catch (ChannelProgramException e) {
				// A ChannelProgramException thrown in either step counts as a network error.
				what = NETWORK_ERROR;
			}
			mHandler.sendEmptyMessage(what);
		}
	}
}
