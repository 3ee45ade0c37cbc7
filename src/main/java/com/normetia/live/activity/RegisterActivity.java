/*
 * Collects a nickname, password and confirmation, checks them locally, then registers on a worker
 * thread. On success it stores the returned user's auth data and opens HomeActivity. mhandler
 * swaps between the form and a loading panel, so the worker thread changes the views only through
 * messages. Cancel returns to LoginActivity and finishes, and the protocol text opens the usage
 * terms.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.UserService;
import com.normetia.live.http.impl.UserServiceImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.RegexUtil;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

public class RegisterActivity extends Activity {
	private final String TAG = "RegisterActivity";
	protected ContextData mContextData;
	private UserService mUserService;
	private LinearLayout mLoading;
	private LinearLayout mainLayout;
	
	private UserInfo mUserInfo;
	
	private EditText mUserNickNameText;
	private EditText mUserPasswordText;
	private EditText mUserConfirmPasswordText;
	
	private String mUserNickName;
	private String mUserPassword;
	private String mUserConfirmPassword;
	
	private Button mRegisterButton;
	private Button mCancelButton;
	private CheckBox use_protocol;
	private TextView protocolText;
	/**
	 * Message codes for mhandler: 1 shows the form and 2 shows the loading panel.
	 */
	private final int NORMAL_VIEW = 1;
	private final int LOADING_VIEW = 2;
	/**
	 * Created during field initialisation on the main thread, so its messages run on the UI thread
	 * even when sent from the worker.
	 */
	private Handler mhandler =new Handler(){
		@Override 
		public void handleMessage(Message msg) {
			switch(msg.what){
			case NORMAL_VIEW:
				normalView();
				break;
			case LOADING_VIEW:
				loadingView();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContextData = ContextData.instanceContextData(this);
		mUserService = new UserServiceImpl(this);
		setContentView(R.layout.register);
		// Adds this activity to SuncamActivityManager's stack of screens.
		SuncamActivityManager.getScreenManager().pushActivity(this);
		initComponent();
		setListener();
	}
	
	private void initComponent(){
		mUserNickNameText = (EditText)findViewById(R.id.register_nickname);
		mUserPasswordText = (EditText)findViewById(R.id.register_password);
		mUserConfirmPasswordText = (EditText)findViewById(R.id.register_confirm_password);
		mRegisterButton = (Button)findViewById(R.id.register);
		mCancelButton = (Button)findViewById(R.id.register_login);
		mLoading = (LinearLayout)findViewById(R.id.loading_layout);
		mainLayout = (LinearLayout)findViewById(R.id.main_layout);
		use_protocol = (CheckBox)findViewById(R.id.use_protocol);
		protocolText =  (TextView)findViewById(R.id.user_protocol_text);
		// The screen starts in the form state with the loading panel gone.
		mhandler.sendEmptyMessage(NORMAL_VIEW);
	}
	
	private void setListener(){
		mRegisterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (validateUserInfo()) {
					new Thread() {
						public void run() {
							// Gives the worker thread a Looper, which the Toast built in the catch
							// block requires off the UI thread.
							Looper.prepare();
							mhandler.sendEmptyMessage(LOADING_VIEW);
							try {
								// Runs off the UI thread. Only a non-empty user stores the auth
								// data and opens HomeActivity; an empty one brings the form back.
								mUserInfo = mUserService.register(mUserNickName, mUserPassword);
								if (!Utility.isEmpty(mUserInfo)) {
									DataUtils.suncamOauth(mUserInfo, RegisterActivity.this);
									Intent intent = new Intent(RegisterActivity.this,HomeActivity.class);//启动主页面
									startActivity(intent);
								} else {
									mhandler.sendEmptyMessage(NORMAL_VIEW);
								}
								} catch (ChannelProgramException cpe) {
								mhandler.sendEmptyMessage(NORMAL_VIEW);
								// The toast text is the error message carried in the exception's
								// HTTP data.
								UiUtility.showToast(RegisterActivity.this, cpe.getHttpbaseData().getError());
							}							
						}
					}.start();
				}
			}
		});
		
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		protocolText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, UseProtocolActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * Reads the three fields into the members the register thread uses. The protocol box is
	 * checked first, then each rule in order, and the first failure shows its toast and returns
	 * false. For example, a checked box with an empty nickname gives user_name_empty.
	 */
	private boolean validateUserInfo() {
		boolean flag = false;
		mUserNickName = mUserNickNameText.getText().toString();
		mUserPassword = mUserPasswordText.getText().toString();
		mUserConfirmPassword = mUserConfirmPasswordText.getText().toString();
		Log.i(TAG, "nickName:" + mUserNickName);
		if(!use_protocol.isChecked()){
			UiUtility.showToast(this, R.string.select_protrol);
		}else{
		if (Utility.isEmpty(mUserNickName)) {
			UiUtility.showToast(this, R.string.user_name_empty);
		} else if (!RegexUtil.validationUserNickName(mUserNickName)) {
			UiUtility.showToast(this, R.string.user_name_error);
		} else if (Utility.isEmpty(mUserPassword)) {
			UiUtility.showToast(this, R.string.user_password_empty);
		} else if (!RegexUtil.validationUserPassword(mUserPassword)) {
			UiUtility.showToast(this, R.string.user_password_error);
		} else if (Utility.isEmpty(mUserConfirmPassword)) {
			UiUtility.showToast(this, R.string.user_confirm_password_empty);
		} else if(!mUserPassword.equals(mUserConfirmPassword)){
			// Compares the confirmation only after both passwords are non-empty and the password
			// matches its pattern.
			UiUtility.showToast(this, R.string.user_confirm_password_compared_password);
		} else {
			flag = true;
		}
		}
		return flag;
	}
	
	/**
	 * Each view is null-checked before it is shown or hidden.
	 */
	private void normalView() {
		if (!Utility.isEmpty(mLoading)) {
			Utility.goneView(mLoading);
		}
		if (!Utility.isEmpty(mainLayout)) {
			Utility.showView(mainLayout);
		}
	}
	
	private void loadingView() {
		if (!Utility.isEmpty(mLoading)) {
			Utility.showView(mLoading);
			TextView tv = (TextView) mLoading.findViewById(R.id.loading_textView);
			if (!Utility.isEmpty(tv)) {
				// The loading panel shows the registering text in place of its default label.
				tv.setText(this.getResources().getString(R.string.app_registering));
			}
		}
		if (!Utility.isEmpty(mainLayout)) {
			Utility.goneView(mainLayout);
		}
	}
	
}
