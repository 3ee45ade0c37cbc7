/*
 * Loads the signed-in user's profile from the server, lets the user edit it and submits the
 * changes, with the network calls on worker threads. initWidget shows a progress dialog and starts
 * ThreadData with the cookie id taken from the starting intent. The result or an error comes back
 * to mHander, which fills the fields and dismisses the dialog. The finished button collects the
 * fields into a UserEntryInfo on a worker thread, validates it with checking and submits it, and
 * mHander then reports the server's reply. Messages are told apart by the GET_USER_INFO,
 * POST_USER_INFO_UPDATE and USER_INFO_ERROR codes.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.normetia.live.R;
import com.normetia.live.entities.UserEntryBackCode;
import com.normetia.live.entities.UserEntryInfo;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.UserInfoManage;
import com.normetia.live.http.impl.UserInfoManageImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.RegexUtil;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.Calendar;
import java.util.Locale;

/**
 * 修改完善用户资料
 * 
 */
public class UserInfoActivity extends Activity {

	protected static final int USER_INFO_ERROR = 1004;

	private final String TAG = "";

	private final int GET_USER_INFO = 1001; // 获取用户信息

	private final int POST_USER_INFO_UPDATE = 1002; // 用户信息修改

	private UserInfoManage mUserInfoManage; // 处理用户信息

	private ProgressDialog mDialog;

	private EditText mUserNicEdit; // 用户昵称

	private EditText mUserPhoEdit; // 用户电话--| （可不填）

	private EditText mUserEmaEdit; // 用户邮箱--| （可不填）

	private EditText mUserRealNameEdit; // 用户真实姓名

	private EditText mUserAddTv; // 用户地址

	private EditText mUserPostalEdit; // 用户邮政编码

	private RelativeLayout mSexRelativeLayout; // 性别条目

	private RelativeLayout mbirRelativeLayout; // 出生年月条目

	private RelativeLayout mAddRelativeLayout;

	private Button mBackBtn; // 返回按钮

	private Button mFinishedBtn; // 完成按钮

	/**
	 * Taken from the intent's COOKIE_AUTH extra and null when the intent has none. It is used
	 * unchanged for both loading and submitting.
	 */
	private String cookieId; // 用户cookieId

	private EditText username_edit; // 用户名

	private UserEntryInfo mUserEntryInfo; // 服务器上的资料，保存时未显示的字段原样提交

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, and so before initWidget starts the fetch thread that needs
		// it.
		Intent intent = getIntent();
		if (intent != null) {
			cookieId = intent.getStringExtra(UserInfo.COOKIE_AUTH);
		}
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.user_info);
		initWidget();
		bindListener();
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

	/**
	 * 初始化
	 */
	public void initWidget() {
		mBackBtn = (Button) findViewById(R.id.user_back);
		mFinishedBtn = (Button) findViewById(R.id.user_finished);
		mUserNicEdit = (EditText) findViewById(R.id.user_edit);
		mSexRelativeLayout = (RelativeLayout) findViewById(R.id.sexRelative);
		mbirRelativeLayout = (RelativeLayout) findViewById(R.id.birRelative);
		mAddRelativeLayout = (RelativeLayout) findViewById(R.id.addRelative);
		mUserPhoEdit = (EditText) findViewById(R.id.user_pho_edit);
		mUserEmaEdit = (EditText) findViewById(R.id.user_email_edit);
		mUserRealNameEdit = (EditText) findViewById(R.id.user_real_name_edit);
		mUserAddTv = (EditText) findViewById(R.id.user_address_edit);
		mUserPostalEdit = (EditText) findViewById(R.id.user_postal_edit);
		username_edit = (EditText) findViewById(R.id.username_edit);
		// The account name comes from the locally stored account data, not from the server reply.
		username_edit.setText((String) DataUtils.getSuncamOauth(this).get(
				UserInfo.USER_NAME));
		// The dialog is shown before the fetch starts; the GET_USER_INFO and USER_INFO_ERROR cases
		// in mHander both dismiss it.
		mDialog = new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("正在验证中...");
		mDialog.show();
		// Must be assigned before ThreadData starts, since its run method uses it at once.
		mUserInfoManage = new UserInfoManageImpl(this);
		new ThreadData(cookieId).start();

	}

	/**
	 * 数据初始化
	 */
	public void initData(UserEntryInfo userInfo) {

		// A null result leaves the fields empty and mUserEntryInfo unset, so a later save starts
		// from a new UserEntryInfo.
		if (userInfo != null) {
			mUserEntryInfo = userInfo;
			mUserNicEdit.setText(userInfo.getNickname());
			mUserPhoEdit.setText(userInfo.getPhone());
			mUserEmaEdit.setText(userInfo.getEmail());
			mUserRealNameEdit.setText(userInfo.getTruename());
			mUserAddTv.setText(userInfo.getAddress());
			mUserPostalEdit.setText(userInfo.getPostcode());
		}
	}

	/**
	 * 监听事件
	 */
	public void bindListener() {
		mBackBtn.setOnClickListener(mOnClickListener);
		mFinishedBtn.setOnClickListener(mOnClickListener);
		mSexRelativeLayout.setOnClickListener(mOnClickListener);
		mbirRelativeLayout.setOnClickListener(mOnClickListener);
		mAddRelativeLayout.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_back:
				onBackPressed();
				break;
			case R.id.user_finished:
				// The dialog is shown here on the main thread. getUser_2, checking and the request
				// then all run on the worker thread.
				mDialog.show();
				new Thread() {
					@Override
					public void run() {

						Message msg = mHander.obtainMessage();

						final UserEntryInfo userInfo = getUser_2();

						boolean flag = checking(userInfo);

						// A failed check dismisses the dialog without sending any request;
						// checking has already shown the reason.
						if (flag) {
							try {
								msg.obj = mUserInfoManage.requestSubit(cookieId,
										userInfo);
								msg.what = POST_USER_INFO_UPDATE;
								mHander.sendMessage(msg);
							} catch (ChannelProgramException e) {
								Log.e(TAG, e.getMessage());
								// A failed submit carries the server's error text from the
								// exception's data, and the USER_INFO_ERROR case shows it as a
								// toast.
								mHander.sendMessage(mHander.obtainMessage(
										USER_INFO_ERROR, e.getHttpbaseData()
												.getError()));
							}
						} else {
							mDialog.dismiss();
						}
					}
				}.start();

				break;
			default:
				break;
			}
		}
	};

	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged: picking
			// March gives 2 in both.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		}
	};

	/**
	 * 修改地址
	 */
	private void addressEdit() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.address, null);
		final EditText mEditText = (EditText) view.findViewById(R.id.editText);
		// The dialog's field takes digits only. An empty entry leaves the address field as it was,
		// while any other text replaces it.
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER); // 设置为数字键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); // 强制隐藏键盘

		new AlertDialog.Builder(this)
				.setTitle("请正确填写地址")
				.setView(view)
				.setPositiveButton(getString(R.string.diglog_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String text = mEditText.getText().toString();
								if (!Utility.isEmpty(text)) {
									mUserAddTv.setText(text);
								}
								dialog.dismiss();
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

	}

	/**
	 * 获取用户信息
	 * 
	 * @return UserEntryInfo
	 */
	private UserEntryInfo getUser_2() {
		// When the server profile was loaded, the edits are written straight into mUserEntryInfo,
		// so they stay in it even if the request later fails.
		UserEntryInfo userInfo = mUserEntryInfo != null ? mUserEntryInfo : new UserEntryInfo();
		String nic = mUserNicEdit.getText().toString();
		userInfo.setNickname(nic);
		String pho = mUserPhoEdit.getText().toString();
		userInfo.setPhone(pho);
		String ema = mUserEmaEdit.getText().toString();
		userInfo.setEmail(ema);
		String real = mUserRealNameEdit.getText().toString();
		userInfo.setTruename(real);
		String add = mUserAddTv.getText().toString();
		userInfo.setAddress(add);
		String post = mUserPostalEdit.getText().toString();
		userInfo.setPostcode(post);
		return userInfo;

	}

	/**
	 * 校验用户信息
	 * 
	 * @param userInfo
	 * @return boolean
	 */
	private boolean checking(UserEntryInfo userInfo) {
		// The nickname is required; the phone is optional, but when given it must pass
		// RegexUtil.isMobileNO; the email is not checked. Example: a nickname of only spaces trims
		// to empty and fails with a toast, while a nickname with an empty phone passes.
		boolean z = false;
		String phone = userInfo.getPhone().trim();
		String user = userInfo.getNickname().trim();
		userInfo.getEmail().trim();
		if (Utility.isEmpty(user)) {
			UiUtility.showToast(this, "昵称不能为空！");
		} else if (!Utility.isEmpty(phone)) {
			if (!RegexUtil.isMobileNO(phone)) {
				UiUtility.showToast(this, "请输入正确的手机号码！");
			} else {
				z = true;
			}
		} else {
			z = true;
		}

		return z;
	}

	private Handler mHander = new Handler() {
		// Runs on the main thread, because the handler is created while the activity is being
		// constructed.
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case GET_USER_INFO:
				UserEntryInfo userInfo = (UserEntryInfo) msg.obj;

				initData(userInfo);
				mDialog.dismiss();
				break;

			case POST_USER_INFO_UPDATE:
				UserEntryBackCode code = (UserEntryBackCode) msg.obj;
				// Only ret_code 1 updates the locally stored face name, using the nickname as it
				// is in the field now; the server's ret_msg is shown in every case.
				if (code.getRet_code() == 1) {
					DataUtils.updateFaceName(UserInfoActivity.this,
							mUserNicEdit.getText().toString());
				}
				UiUtility.showToast(UserInfoActivity.this, code.getRet_msg());
				mDialog.dismiss();
				break;

			case USER_INFO_ERROR:
				mDialog.dismiss();
				// After a failed submit this is the server's error text. After a failed fetch,
				// ThreadData sends this code with no object, so str is null.
				String str = (String) msg.obj;
				UiUtility.showToast(UserInfoActivity.this, str);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Fetches the profile for uid and posts it as GET_USER_INFO. A ChannelProgramException is
	 * logged and reported as USER_INFO_ERROR without details.
	 */
	private class ThreadData extends Thread {
		String uid;

		public ThreadData(String uid) {
			this.uid = uid;
		};

		@Override
		public void run() {
			try {
				Message msg = mHander.obtainMessage();
				msg.obj = mUserInfoManage.requestUserInfo(uid);
				msg.what = GET_USER_INFO;
				mHander.sendMessage(msg);
			} catch (ChannelProgramException e) {
				Log.e(TAG, e.getMessage());
				mHander.sendEmptyMessage(USER_INFO_ERROR);
			}
			super.run();
		}
	}
}
