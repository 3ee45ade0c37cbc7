/*
 * Runs the login screen: account login, registration, Sina Weibo login and QQ login through the
 * Tencent SDK. validateLoginForm copies the typed name and password into fields that the worker
 * threads then read. Those threads post NORMAL_VIEW or LOADING_VIEW to mhandler to switch the
 * progress dialog on the UI thread. After a successful account login, the "loginPageFrom" entry in
 * ContextData decides where the user goes next. The QQ path runs mTencent.login, then
 * BaseUiListener.doComplete, then DataThread, then mhandler case 2016, then bindUser, and
 * onActivityResult must forward results so the SDK can reach the listener.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.TencenUser;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.UserService;
import com.normetia.live.http.impl.UserServiceImpl;
import com.normetia.live.services.BindThread;
import com.normetia.live.services.SinaWeiboAuth;
import com.normetia.live.ugc.view.CreateDocActivity;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.ProgressDialogUtils;
import com.normetia.live.utils.RegexUtil;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.oauthv2.OAuthV2;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private final String TAG = "LoginActivity";
	private ProgressDialogUtils dialogUtils;
	/** 用户名 */
	private EditText mUserName;
	/** 密码 */
	private EditText mUserPassword;
	/** 登录 */
	private Button mLogin;
	/** 注册 */
	private Button mRegister;
	/** 取消 */
	private Button mCancelButton;
	/* 用户登录名，密码 */
	private String mLoginName, mLoginPassword;

	/**
	 * Shared business-data store: login writes "loginSuccess" and "userCookId" here and reads
	 * "loginPageFrom", "barcodeContent" and "channelInfo".
	 */
	protected ContextData mContextData; // 当前Activity的上下文数据信息
	private UserInfo mUserInfo; // 用户信息对象
	private UserService mUserService;

	
	/**
	 * Message codes for mhandler: NORMAL_VIEW drops the progress dialog and LOADING_VIEW shows it.
	 */
	private final int NORMAL_VIEW = 0x01;	
	private final int LOADING_VIEW = 0x02;
	private final int BiNDING_QQ = 0x03;
	private LinearLayout divider_line;
	/*** 新浪微博登录按钮 ****/
	private Button mSinaLogin;
	// 腾讯登录
	private Button mTencentLogin;
	private Tencent mTencent;
	/**
	 * Permission scope sent with mTencent.login; DataThread later requests the matching
	 * "user/get_simple_userinfo" path.
	 */
	private String scope = "get_simple_userinfo";
	/** 使用协议选择 ***/
	private CheckBox use_protocol;
	/** 使用协议文本 ****/
	private TextView protocolText; 
	/** 重置密码 **/
	private Button reset_password;
	private OAuthV2 oAuth;
	/**
	 * Created in BaseUiListener.doComplete with the token data, completed with nickname and face
	 * URL in mhandler case 2016, then handed to BindThread.
	 */
	private TencenUser tencenUser;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		
		// Created before the listeners, because the QQ button, onActivityResult and DataThread all
		// use this instance.
		mTencent = Tencent.createInstance(Contants.TENCENT_APP_ID, this);
		dialogUtils = new ProgressDialogUtils(this);
		mContextData = ContextData.instanceContextData(this);
		mUserService = new UserServiceImpl(this);

		// The layout must be set before initComponent, since every findViewById there depends on
		// it.
		setContentView(R.layout.login);
		SuncamActivityManager.getScreenManager().pushActivity(this);

		initComponent();
		setLisenter();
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
	
	/**
	 * 
	 * 控件实例方法。
	 */
	private void initComponent() {
		mUserName = (EditText) findViewById(R.id.login_username);
		mUserPassword = (EditText) findViewById(R.id.login_password);
		mLogin = (Button) findViewById(R.id.login);
		mRegister = (Button) findViewById(R.id.login_register);
		mCancelButton = (Button) findViewById(R.id.login_cancel);
		mSinaLogin = (Button)findViewById(R.id.login_sina);
		mTencentLogin = (Button)findViewById(R.id.login_tencent);
		use_protocol = (CheckBox)findViewById(R.id.use_protocol);
		protocolText = (TextView)findViewById(R.id.user_protocol_text);
		reset_password = (Button)findViewById(R.id.reset_password);
		// Pre-fills the user name with the value returned by UiUtility.getTelphone.
		mUserName.setText(UiUtility.getTelphone(LoginActivity.this));
		reset_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);		
		divider_line =(LinearLayout)findViewById(R.id.divider_line);
		// A positive MENULIMIT hides the third-party buttons and divider with INVISIBLE, so they
		// keep their layout space; their click listeners are still attached in setLisenter.
		if(Contants.MENULIMIT > 0){
			divider_line.setVisibility(View.INVISIBLE);
			mSinaLogin.setVisibility(View.INVISIBLE);
			mTencentLogin.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 
	 * 控件监听器
	 */
	private void setLisenter() {
		mCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(!Utility.isEmpty(mLogin)){
			mLogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 隐藏输入键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// The network login runs on a worker thread; validateLoginForm has already set
					// mLoginName and mLoginPassword for it to read.
					if (validateLoginForm()) {
						new Thread() {
							public void run() {
								Looper loneLooper = Looper.getMainLooper();
								// Pending show requests are dropped first, so only one
								// LOADING_VIEW is queued.
								mhandler.removeMessages(LOADING_VIEW);
								String login =  getResources().getString(R.string.app_logining);
								mhandler.sendMessage(mhandler.obtainMessage(LOADING_VIEW,login));
								try {
									// A null result returns the screen to NORMAL_VIEW; a
									// ChannelProgramException restores the view and toasts the
									// server's error text.
									mUserInfo = mUserService.login(mLoginName, mLoginPassword);
									if (!Utility.isEmpty(mUserInfo)) {
										// The typed password is stored on the returned user before
										// it is passed to DataUtils.suncamOauth.
										mUserInfo.setPassword(mLoginPassword);
										DataUtils.suncamOauth(mUserInfo, LoginActivity.this);
										mContextData.addBusinessData("loginSuccess", true);
										mContextData.addBusinessData("userCookId",mUserInfo.getCookId());
										UiUtility.showToast(LoginActivity.this, R.string.login_successed);
										// "loginPageFromBarcode" opens
										// ChannelProgramDetailsActivity with
										// FLAG_ACTIVITY_CLEAR_TOP, "loginPageFromUgc" returns
										// RESULT_OK to the caller, and any other value goes back
										// via onBackPressed.
										Object loginPageFrom = ContextData
												.instanceContextData(LoginActivity.this).getBusinessData("loginPageFrom");
										if ("loginPageFromBarcode".equals(loginPageFrom)) {
											Intent _intent = new Intent(LoginActivity.this,ChannelProgramDetailsActivity.class);
											// Defaults to "0" when no barcode content is stored;
											// whatever value is used must be a decimal integer
											// string for Integer.parseInt below.
											String lanmuId = "0";
											if (!Utility.isEmpty(mContextData.getBusinessData("barcodeContent"))) {
												lanmuId = (String) mContextData.getBusinessData("barcodeContent");
											}
											ChannelInfo businessData = null; 
											if (!Utility.isEmpty(mContextData.getBusinessData("channelInfo"))) {
												businessData = (ChannelInfo) mContextData.getBusinessData("channelInfo");
											}
											// Channel extras are added only when a ChannelInfo is
											// stored; otherwise the detail screen starts with the
											// column id missing as well.
											if (!Utility.isEmpty(businessData)) {
												_intent.putExtra("programLanmuId",Integer.parseInt(lanmuId));
												_intent.putExtra("channelId", businessData.getId());
												_intent.putExtra("channelProgramId",businessData.getPid());
												_intent.putExtra("channelName", businessData.getName());
												_intent.putExtra("channelIcon",businessData.getIcon());
												_intent.putExtra("channelProgramTime",businessData.getCurrTime());
												_intent.putExtra("channelProgramName",businessData.getCurrTitle());
												_intent.putExtra("channelRemoteControlNumber",businessData.getControl()+ "");
											}
											_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(_intent);		
											finish();
										}
										// The same key is read again, so every value other than
										// "loginPageFromUgc", including the barcode value, reaches
										// the else branch.
										Object loginPageFromUgc = ContextData.instanceContextData(LoginActivity.this)
												.getBusinessData("loginPageFrom");
										if ("loginPageFromUgc".equals(loginPageFromUgc)) {
											Intent intent = new Intent(LoginActivity.this, CreateDocActivity.class);
											setResult(Activity.RESULT_OK, intent);
											finish();
										} else {
											// onBackPressed is posted with runOnUiThread because
											// this code runs on the worker thread.
											runOnUiThread(new Runnable(){								
												@Override
												public void run() {
													onBackPressed();
												}});
										}
									} else {
										mhandler.sendEmptyMessage(NORMAL_VIEW);
									}
								} catch (ChannelProgramException cpe) {
									// Any queued NORMAL_VIEW is removed before sending one, so the
									// dialog is reset exactly once.
									mhandler.removeMessages(NORMAL_VIEW);
									mhandler.sendEmptyMessage(NORMAL_VIEW);
									UiUtility.showToast(LoginActivity.this,
											cpe.getHttpbaseData().getError());
								}
							}
						}.start();
					}
				}
			});
		}
		if(!Utility.isEmpty(mSinaLogin)){
			mSinaLogin.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					// The whole Sina Weibo flow is handed to SinaWeiboAuth, with this activity as
					// its context.
					SinaWeiboAuth sinaWeiboAuth = new SinaWeiboAuth(LoginActivity.this);
					sinaWeiboAuth.sinaAuth();
				}
			});
		}		
		mTencentLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	 
				// The result arrives in BaseUiListener only after onActivityResult passes it to
				// mTencent.
				mTencent.login(LoginActivity.this, scope, new BaseUiListener());
			}
		});	
		
		mRegister.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// 隐藏输入键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Registration uses the same form rules as login and additionally requires the
				// protocol checkbox to be ticked.
				if (validateLoginForm()) {
					if (!use_protocol.isChecked()) {
						UiUtility.showToast(LoginActivity.this, R.string.select_protrol);
					} else {
						new Thread() {
							@Override
							public void run() {
								Looper.prepare();
								String registerin =  getResources().getString(R.string.app_registering);
								mhandler.sendMessage(mhandler.obtainMessage(LOADING_VIEW,
										registerin));

								try {
									// On success it opens HomeActivity and finishes; a null result
									// or a ChannelProgramException returns to the normal view.
									mUserInfo = mUserService.register(mLoginName, mLoginPassword);
									if (!Utility.isEmpty(mUserInfo)) {
										DataUtils.suncamOauth(mUserInfo, LoginActivity.this);
										Intent _intentIntent = new Intent(LoginActivity.this,
												HomeActivity.class);
										startActivity(_intentIntent);
										finish();
									} else {
										mhandler.sendEmptyMessage(NORMAL_VIEW);
									}
								} catch (ChannelProgramException cpe) {
									mhandler.sendEmptyMessage(NORMAL_VIEW);
									UiUtility.showToast(LoginActivity.this, cpe.getHttpbaseData()
											.getError());
								}
							}
						}.start();
					}
				}
			}
		});
		
		//使用协议
		protocolText.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(LoginActivity.this,UseProtocolActivity.class);
				startActivity(_intent);
			}
		});
		
		//重置密码
		reset_password.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(LoginActivity.this,UserResetPwdActivity.class);
				startActivity(_intent);
			}
		});
	}

	/**
	 * 
	 * 校验登录表单：用户名、密码。
	 */
	private boolean validateLoginForm() {
		boolean valid = false;
		mLoginName = mUserName.getText().toString().trim();
		mLoginPassword = mUserPassword.getText().toString();
		// 登录名是否为空
		if (Utility.isEmpty(mLoginName)) {
			UiUtility.showToast(this, R.string.login_username_empty);
			// 用户名是否合法
		} else if (!RegexUtil.validationUserName(mLoginName)) {
			UiUtility.showToast(this, R.string.login_username_error);
			// 密码是否为空
		} else if (Utility.isEmpty(mLoginPassword)) {
			UiUtility.showToast(this, R.string.login_password_empty);
			// 密码是否合法
		} else if (!RegexUtil.validationUserPassword(mLoginPassword)) {
			UiUtility.showToast(this, R.string.login_password_error);
		} else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and the worker threads can post UI changes to it.
	 */
	private Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NORMAL_VIEW:
				normalView();
				break;
			case LOADING_VIEW:
				String message = (String) msg.obj;
				loadingView(message);
				break;
			// QQ 用户信息返回
			case 2016:{
				try {
					JSONObject jsonObject=(JSONObject) msg.obj;
					String nickName = jsonObject.getString("nickname");
					String faceUrl=jsonObject.getString("figureurl_qq_2");
					tencenUser.setFaceUrl(faceUrl);
					tencenUser.setNick(nickName);
					bindUser();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			}
		}
	};			
	
	private void normalView() {
		// ProgressDialogUtils receives -1 for the normal view and 1 for the loading view.
		dialogUtils.sendMessage(-1);
	}
	
	private void loadingView(String msg) {
		dialogUtils.sendMessage(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding the result lets the Tencent SDK finish the login and call BaseUiListener.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}
	
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(JSONObject response) {		
			doComplete(response);
		}

		/**
		 * Reads openid, expires_in and access_token; if any key is missing, the JSONException is
		 * logged and no profile request is started.
		 */
		protected void doComplete(JSONObject data) {
			try {				 
				String openid = data.getString("openid");
				String expires = data.getString("expires_in");
				String access_token = data.getString("access_token");
				tencenUser = new TencenUser();
				tencenUser.setOpenid(openid);
				tencenUser.setExpiresIn(expires);
				tencenUser.setAccessToken(access_token);
				com.normetia.live.utils.Log.d(TAG,"openid:" + openid + " expires:" + expires);
				getTencentInfo();	
			} catch (JSONException e) {
				com.normetia.live.utils.Log.i(TAG, "LoginActivity:" + e.getMessage());
			}
		}
		
		private void getTencentInfo() throws JSONException{
			new DataThread().start();
		}
		
		@Override
		public void onError(UiError e) {
			com.normetia.live.utils.Log.e(TAG," LoginActivity : onError()"+ e.errorCode + " e" + e.errorDetail
							+ "  " +e.errorMessage);
		}

		@Override
		public void onCancel() {
			com.normetia.live.utils.Log.d(TAG," LoginActivity : onCancel()");
			UiUtility.showToast(LoginActivity.this, R.string.app_no_user_Logined);
		}
	}
	
	class DataThread extends Thread{
		@Override
		public void run() {
			// mTencent.request returns its JSON directly, so it runs on this thread and its result
			// is posted to mhandler as code 2016.
			JSONObject jsonObject = mTencent.request("user/get_simple_userinfo",null,"POST");
			mhandler.sendMessage(mhandler.obtainMessage(2016, jsonObject));
		}
	}
	
	private void  bindUser(){		
		// Passes the tag "qqc" and the completed tencenUser to BindThread.
		new BindThread(this, "qqc", tencenUser).start();
	}
	
}
