/*
 * Shows the signed-in account name and the binding state of its Sina and Tencent weibo accounts,
 * and lets the user bind, unbind, log out or open the profile editor. onResume reloads that state
 * from DataUtils and then attaches the checkbox listeners. Checking a box starts an OAuth login,
 * and unchecking it clears the stored token. Sina results arrive through this activity's
 * WeiboAuthListener callbacks and Tencent results through onActivityResult, while signSina and
 * signQQ let a listener tell a user tap from the setChecked(true) done after a successful login.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.entities.WeiboKey;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.util.HashMap;

public class UserDetailsActivity extends Activity implements
		WeiboAuthListener {

	private String TAG = "UserDetailsActivity";
	
	private TextView sinaBindingStatus; //新浪绑定
	private TextView qqBindingStatus; // QQ绑定

	private Button returnbtn, exitbtn;
	
	private LinearLayout personalData; //个人信息LinearLayout
	private TextView userName; //用户名

	private OAuthV2 oAuth;

	private String name;
	
	private int REQUESTCODE = 1;

	// 微博的accesstoken
	private String sinaAccessToken;

	// qq的accesstoken
	private String qqAccessToken;
	
	private CheckBox bindingSina;
	private CheckBox bindingTencent;

	/**
	 * True while a login started from a checkbox is pending. The next checked event is then taken
	 * to come from the success callback, and it only clears the flag. onResume resets both flags.
	 */
	private boolean signSina = false;
	private boolean signQQ = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.user_details);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		intWidget();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		signSina = false;
		signQQ = false;
		// intdata runs before setListener, so on the first resume its setChecked calls reach no
		// listener. On later resumes the listeners attached earlier are still in place while it
		// runs.
		intdata();
		setListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	public void intWidget() {
		userName = (TextView) findViewById(R.id.userdetails_username);
		returnbtn = (Button) findViewById(R.id.returnbtn);
		exitbtn = (Button)findViewById(R.id.exitbtn);
		personalData = (LinearLayout) findViewById(R.id.personal_data);
		bindingSina = (CheckBox) findViewById(R.id.cancel_binding_sync_sina_ck);
		bindingTencent = (CheckBox) findViewById(R.id.cancel_binding_sync_tencent_ck);
		sinaBindingStatus = (TextView) findViewById(R.id.binding_sina_status);
		qqBindingStatus = (TextView) findViewById(R.id.binding_tencent_status);
		returnbtn.setOnClickListener(mOnClickListener);
		exitbtn.setOnClickListener(mOnClickListener);
	}

	public void intdata() {
		
		name = DataUtils.getSuncamOauth(this).get(UserInfo.USER_FACENAME).toString();
		userName.setText(name);

		sinaAccessToken = DataUtils.getSinaOauth(this).get(WeiboKey.ACCESS_TOKEN).toString();
		qqAccessToken = DataUtils.getQQOauth(this).get(WeiboKey.ACCESS_TOKEN).toString();
		
		// An empty stored token means not bound. Otherwise the box is checked and the text depends
		// on DataUtils.isExpiresIn for that platform: true gives no_dated, false gives yes_dated.
		if (Utility.isEmpty(sinaAccessToken)) {
			bindingSina.setChecked(false);
			sinaBindingStatus.setText(getResources().getString(R.string.no_binding));
		} else {
			bindingSina.setChecked(true);
			if (DataUtils.isExpiresIn(this, "sina")) {
				sinaBindingStatus.setText(getResources().getString(R.string.no_dated));
			} else {
				sinaBindingStatus.setText(getResources().getString(R.string.yes_dated));
			}

		}
		
		if (Utility.isEmpty(qqAccessToken)) {
			bindingTencent.setChecked(false);
			qqBindingStatus.setText(getResources().getString(R.string.no_binding));
		} else {
			bindingTencent.setChecked(true);
			if (DataUtils.isExpiresIn(this, "qq")) {
				qqBindingStatus.setText(getResources().getString(R.string.no_dated));
			} else {
				qqBindingStatus.setText(getResources().getString(R.string.yes_dated));
			}
		}
		
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.returnbtn: //返回
				finish();
				break;
			case R.id.exitbtn:
				DataUtils.userLogout(UserDetailsActivity.this);
				UserDetailsActivity.this.onBackPressed();
				break;
			}
		}
	};

	public void setListener() {

		bindingSina.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Trace of a Sina bind: a tap checks the box while signSina is false, so signSina
				// becomes true and the box is unchecked again. That re-enters this listener on the
				// unchecked branch, which clears the stored Sina token, and then authorize opens.
				// Later, onComplete checks the box; this listener sees signSina true and only
				// resets it, so no second login starts.
				if (isChecked) {
					if (signSina) {
						signSina = false;
					} else {
						signSina = true;
						bindingSina.setChecked(false);
						Weibo weibo = Weibo.getInstance(Contants.WEIBO_CONSUMER_KEY, RequestUrl.WEIBO_CALL_BACK);
						weibo.authorize(UserDetailsActivity.this, UserDetailsActivity.this);
					}
				} else {
					// Unchecking, whether by the user or by the code above, stores null as the
					// Sina token and shows no_binding.
					DataUtils.storeSinaOauthByWeibo(null, UserDetailsActivity.this);
					sinaBindingStatus.setText(getResources().getString(R.string.no_binding));
				}
			}
		});

		bindingTencent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same scheme as Sina, but the login runs in OAuthV2AuthorizeWebView, started for
				// result with REQUESTCODE and carrying an OAuthV2 object that holds the client id
				// and secret.
				if (isChecked) {
					if (signQQ) {
						signQQ = false;
					} else {
						signQQ = true;
						bindingTencent.setChecked(false);
						oAuth = new OAuthV2(RequestUrl.TENCENT_CALL_BACK);
						oAuth.setClientId(Contants.TENCENT_OAUTH_CONSUME_KEY);
						oAuth.setClientSecret(Contants.TENCENT_OAUTH_CONSUMER_SECRET);
						Intent intent = new Intent(UserDetailsActivity.this,OAuthV2AuthorizeWebView.class);
						intent.putExtra("oauth", oAuth);
						UserDetailsActivity.this.startActivityForResult(intent,REQUESTCODE);
					}
				} else {
					DataUtils.storeQQauthByWeibo(null, UserDetailsActivity.this);
					qqBindingStatus.setText(getResources().getString(R.string.no_binding));
				}

			}
		});
		
		// 个人信息
		personalData.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				Intent intent = new Intent(UserDetailsActivity.this,UserInfoActivity.class);
				HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(UserDetailsActivity.this);
				
				// The COOKIE_AUTH value is passed on under the same key; UserInfoActivity reads it
				// as the cookie id for loading and saving the profile.
				String uid = (String) hashMap.get(UserInfo.COOKIE_AUTH);
				intent.putExtra(UserInfo.COOKIE_AUTH, uid);
				
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 for REQUESTCODE counts as success. In that case the returned OAuthV2
		// is stored and the box is checked, and the listener absorbs the check because signQQ is
		// still true. Any other result for that request shows the not-logged-in toast; signQQ is
		// not cleared here, and only onResume resets it.
		if (requestCode == REQUESTCODE && resultCode == 2) {
			oAuth = (OAuthV2) data.getExtras().getSerializable("oauth");
			DataUtils.storeQQauth(oAuth, this);
			bindingTencent.setChecked(true);
			qqBindingStatus.setText(getResources().getString(R.string.no_dated));
		} else if (requestCode == REQUESTCODE) {
			UiUtility.showToast(this, R.string.app_no_user_Logined);
		}
	}

	@Override
	public void onCancel() {
		// Clearing signSina lets the next tap start a new login; the box was already unchecked
		// before authorize.
		signSina = false; 
		UiUtility.showToast(this, R.string.app_no_user_Logined);
	}

	@Override
	public void onComplete(Bundle values) {
		// The box check below is absorbed by the listener because signSina is still true.
		DataUtils.storeSinaOauth(values, this);
		bindingSina.setChecked(true);
		sinaBindingStatus.setText(getResources().getString(R.string.no_dated));
	}

	@Override
	public void onError(WeiboDialogError e) {
		// Errors are only logged: signSina stays set and the box stays unchecked until onResume
		// resets the flag.
		Log.e(TAG, "" + e.getMessage());

	}

	@Override
	public void onWeiboException(WeiboException e) {
		Log.e(TAG, "" + e.getMessage());

	}

}
