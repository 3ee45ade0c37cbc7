/*
 * Runs a top-anchored screen where the user writes a short post about the current program, can
 * attach a camera or gallery picture, and picks whether to sync it to the "sina" and "qq"
 * accounts. onCreate finds the views and reads the program id, lanmu id and a "#name#" prefix from
 * the shared ContextData. It then registers listeners and finally fills the text field and both
 * checkboxes from stored OAuth data. A text watcher keeps tempSize measured against the
 * totalFontSize budget; validateForm checks it before sendWeibo passes everything to
 * SendWeiboService and closes the screen.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.QQWeiboKey;
import com.normetia.live.entities.WeiboKey;
import com.normetia.live.services.android.SendWeiboService;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.MediaUtil;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class ProgramCommentEditActivity extends Activity {

	private final String TAG = ProgramCommentEditActivity.class.getName();
	/**
	 * Both ids start at 0, so the lookups in initComponent always run on a fresh instance; they
	 * are later sent to the service as strings.
	 */
	private int mLanmuID, mProgramID;
	private TextView sinaBindingTv, qqBindingTv,surplusCount;
	private EditText mCommentContent;
	private Button mCancelButton, mSendButton;
	private CheckBox mSinaCheckBox, mTencentCheckBox;
	/**
	 * Request code for the "qq" authorization web view, matched in onActivityResult.
	 */
	private int REQUESTCODE = 1;
	/**
	 * Text used to seed the field in initData; the click and authorization paths also overwrite it
	 * with the field's current text.
	 */
	private String defaultComment ="";
	/**
	 * True after the camera button and false after the gallery button; forwarded to the service as
	 * "isCapture".
	 */
	private boolean isCapture=false;
	/**
	 * Guard flags read by the checked-change listener: when a box is checked while its flag is
	 * true, the flag is cleared and authorization is skipped.
	 */
	private boolean isQQCheck=false;
	private boolean isSianCheck=false;
	/**
	 * Length budget for the post, measured in the units tempSize uses; initComponent may shrink it
	 * to leave room for a share link.
	 */
	private int totalFontSize=140;
	private int tempSize;
	/**
	 * Path of the attached picture; it stays null until a camera or gallery result arrives, and it
	 * is sent to the service either way.
	 */
	private String filePath;
	private ImageView showPicture;
	private Button photoButton,selectPicButton;
	private TextView forwardShowfontTv;
	private Bitmap bitmap;
	protected ContextData mContextData;
	/**
	 * Intent extra "flag": 1 selects the "channelProgram" keys in initComponent, and any other
	 * value selects the "VID_PLAY"/"tvo_epg_name" keys.
	 */
	private int flag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must exist before binderListener attaches to them, and initData
		// runs last so that its setText and setChecked calls reach the listeners already
		// registered.
		super.onCreate(savedInstanceState);
		setWindow();
		Utility.onError(this);
		setContentView(R.layout.program_comment_edit);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		initComponent();
		binderListener();
		initData();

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
	 * 设置窗口属性
	 */
	private void setWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Anchors the window to the top of the screen and moves it down 40 pixels from that edge.
		lp.gravity = Gravity.TOP;
		lp.y = 40;
		getWindow().setAttributes(lp);
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		forwardShowfontTv=(TextView)findViewById(R.id.tv_forward_showfont);
		mCancelButton = (Button) findViewById(R.id.comment_edit_cancel);
		mSendButton = (Button) findViewById(R.id.comment_edit_publish);
		mCommentContent = (EditText) findViewById(R.id.comment_content);
		mSinaCheckBox = (CheckBox) findViewById(R.id.comment_sync_sina);
		mTencentCheckBox = (CheckBox) findViewById(R.id.comment_sync_tencent);
		sinaBindingTv = (TextView) findViewById(R.id.since_binding_tv);
		qqBindingTv = (TextView) findViewById(R.id.qq_binding_tv);
		surplusCount=(TextView)findViewById(R.id.surplus_count);
		showPicture = (ImageView)findViewById(R.id.show_picture);
	    photoButton=(Button)findViewById(R.id.photo);
		selectPicButton=(Button)findViewById(R.id.select_pic);
		flag=getIntent().getIntExtra("flag", 0);
		mContextData = ContextData.instanceContextData(this);
		if(flag==1){
			// The stored "channelProgramId" must be an Integer, or the cast throws.
			if (mProgramID <= 0 && !Utility.isEmpty(mContextData.getBusinessData("channelProgramId"))) {
				mProgramID = (Integer) mContextData.getBusinessData("channelProgramId");
			}
			String name = (String) mContextData.getBusinessData("channelProgramName");
			if (!Utility.isEmpty(name)) {
				// Only the part of the name before its first space is kept, e.g. "Evening News
				// Live" gives "#Evening#"; a name with no space is used whole.
				int endIndex = name.indexOf(" ");
				if (endIndex < 0) {
					endIndex = name.length();
				}
				Log.e("totalFontSize1", "" + totalFontSize);
				Log.e("totalFontSize2", "" + totalFontSize);
				defaultComment = "#" + name.substring(0, endIndex) + "#";
			}
			
		}else{
			// "VID_PLAY" is stored as a String and converted with a fallback of 0.
			if (mProgramID <= 0) {
				String vidPlay = (String) mContextData.getBusinessData("VID_PLAY");
				mProgramID = Utility.CInt(vidPlay, 0);
			}
			String name = (String) mContextData.getBusinessData("tvo_epg_name");
			if (!Utility.isEmpty(name)) {
				int endIndex = name.indexOf(" ");
				if (endIndex < 0) {
					endIndex = name.length();
				}
				//accept the entire link length
				totalFontSize -=(mContextData.getShareDemainUrl()+"1").length()/2;
				Log.e("totalFontSize3", "" + totalFontSize);
				// Unlike the flag==1 branch, this prefix ends with a space.
				defaultComment = "#" + name.substring(0, endIndex) + "# ";
			}
		}
		
		// "programLanmuId" must also be stored as an Integer.
		if (mLanmuID <= 0 && !Utility.isEmpty(mContextData.getBusinessData("programLanmuId"))) {
			mLanmuID = (Integer) mContextData.getBusinessData("programLanmuId");
		}
		Log.i(TAG, "program Id:" + mProgramID + " lanmuId:" + mLanmuID);
	}
	/**
	 * 发布微博
	 */
	private void sendWeibo() {
		Intent it = new Intent(this, SendWeiboService.class);
		it.putExtra("programId", "" + mProgramID);
		it.putExtra("content", mCommentContent.getText().toString());
		it.putExtra("filePath", filePath);
		it.putExtra("isCapture", isCapture);
		it.putExtra("lanmuId", "" + mLanmuID);
		// Both lookups call toString on the stored U_ID value, so each stored map must hold a
		// non-null U_ID.
		String uid = DataUtils.getSinaOauth(this).get(WeiboKey.U_ID).toString();
		String QQuid=DataUtils.getQQOauth(this).get(WeiboKey.U_ID).toString();
		
		// A box stays checked only if its account has a stored uid, and only checked boxes add the
		// "sendSina" or "sendQQ" extras.
		if(Utility.isEmpty(uid)){
			mSinaCheckBox.setChecked(false);
		}
		if (mSinaCheckBox.isChecked()) {
			isSianCheck=false;
			it.putExtra("sendSina", true);
		}
		if(Utility.isEmpty(QQuid)){
			mTencentCheckBox.setChecked(false);
		}
		if (mTencentCheckBox.isChecked()) {
			isQQCheck=false;
			it.putExtra("sendQQ", true);
		}
		// The service does the posting after the activity has closed; the activity only packs the
		// extras.
		startService(it);
		finish();
	}

	/**
	 * 清空发表的内容
	 */
	private void deleteDialog(){
		new AlertDialog.Builder(this)
				.setMessage(getResources().getString(R.string.comment_content_clear))
				.setPositiveButton(getResources().getString(R.string.app_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Clearing the text fires the text watcher, which resets the
								// remaining-count display.
								mCommentContent.setText("");
							}
						})
				.setNegativeButton(getResources().getString(R.string.app_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

	}

	/**
	 * 组件添加监听
	 */
	private void binderListener() {
		mCancelButton.setOnClickListener(mOnClickListener);
		mSendButton.setOnClickListener(mOnClickListener);
		photoButton.setOnClickListener(mOnClickListener);
		selectPicButton.setOnClickListener(mOnClickListener);
		findViewById(R.id.program_comment_clear).setOnClickListener(mOnClickListener);
		mSinaCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mTencentCheckBox
				.setOnCheckedChangeListener(mOnCheckedChangeListener);
		// Returning false leaves the key action unconsumed, so the default editor handling still
		// runs.
		mCommentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
					       Log.i("wave", v.getText().toString());
					       
				               return false;}
		    });
			mCommentContent.addTextChangedListener(new TextWatcher() {
			
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						   // Reads the whole field instead of the s argument, so the count always
						   // reflects the full current text.
						   if(!Utility.isEmpty(mCommentContent)){
						      String temp=mCommentContent.getText().toString();
						      int chSize=Utility.getLenOfString(temp);
						      // Characters counted by getLenOfString weigh 1 and the rest weigh
						      // one half, rounded up. For 10 characters with chSize 4:
						      // (10+1-4)/2+4 = 3+4 = 7.
						      tempSize=(temp.length()+1-chSize)/2+chSize;
						      // Over budget, the label switches and the excess is shown; for
						      // example a budget of 140 and a tempSize of 150 displays 10.
						      if(totalFontSize-tempSize<0){
					    	        Log.e("totalFontSize4",""+totalFontSize);
							      forwardShowfontTv.setText("您已超出");
							      surplusCount.setText(""+(tempSize-totalFontSize));
						       }else{
						    	   
						    	   forwardShowfontTv.setText("您还剩下");
						    	   Log.e("totalFontSize5",""+totalFontSize);
						    	   surplusCount.setText(""+(totalFontSize-tempSize));
						       }
						   }
						}
			
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
						}
			
						@Override
						public void afterTextChanged(Editable s) {
						}
			});
	}
	

	/**
	 * 新浪或腾讯微博授权
	 */
	public void dialog(int title, int message, final String type,
			final CompoundButton buttonView) {
		// Saves the current text so it can seed the field again after the authorization screen.
		defaultComment = mCommentContent.getText().toString();
		if ("sina".equals(type)) {
			Weibo weibo = Weibo.getInstance(Contants.WEIBO_CONSUMER_KEY,
					RequestUrl.WEIBO_CALL_BACK);
			weibo.authorize(this, new WeiboAuthListener() {

				@Override
				public void onWeiboException(WeiboException arg0) {
				}

				@Override
				public void onError(WeiboDialogError arg0) {
				}

				@Override
				public void onComplete(Bundle bundle) {
					// On success the token bundle is stored first, so later lookups of the "sina"
					// uid and expiry see it, and only then is the box checked.
					DataUtils.storeSinaOauth(bundle, ProgramCommentEditActivity.this);
					changeStatusChecked(buttonView, isSianCheck, true);

				}

				@Override
				public void onCancel() {
					sinaBindingTv.setText("");
					// A cancelled authorization clears the binding label and unchecks the box,
					// which also resets the guard flag through the listener path.
					changeStatusChecked(buttonView, isSianCheck, false);
					isSianCheck = false;
					mSinaCheckBox.setChecked(isSianCheck);
				}
			});
		} else if ("qq".equals(type)) {
			oAuth = new OAuthV2(RequestUrl.TENCENT_CALL_BACK);
			oAuth.setClientId(Contants.TENCENT_OAUTH_CONSUME_KEY);
			oAuth.setClientSecret(Contants.TENCENT_OAUTH_CONSUMER_SECRET);
			Intent intent = new Intent(this,OAuthV2AuthorizeWebView.class);
			intent.putExtra("oauth", oAuth);
			// The result of the "qq" flow comes back through onActivityResult with REQUESTCODE.
			startActivityForResult(intent,REQUESTCODE );
		}
	}
	private OAuthV2 oAuth;
	/**
	 * Relies on tempSize having been computed by the text watcher, which first runs when initData
	 * sets the text.
	 */
	private boolean validateForm() {
		if (!Utility.isEmpty(mCommentContent)) {
			if (mCommentContent.getText().toString().length() == 0) {
				UiUtility.showToast(this, R.string.comment_empty);
				return false;
			}
			if (totalFontSize-tempSize<0) {
				       Log.e("totalFontSize - tempSize",""+(totalFontSize - tempSize));
      					UiUtility.showToast(this, R.string.comment_more_max_length);
      					return false;
			}		
             if(!Utility.isEmpty(filePath)){
   				try {
   					if(!Utility.checkBitmapSize(filePath)){
   					  UiUtility.showToast(this, R.string.comment_image_greater);
   					  return false;
   					}
   				} catch (FileNotFoundException e) {
   					UiUtility.showToast(this, R.string.comment_image_not_find);
   				}
             }
		}
		return true;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		sinaBindingTv.setText("");
		qqBindingTv.setText("");
		mCommentContent.setText(defaultComment);
		// Puts the cursor after the seeded prefix so typing continues after it.
		mCommentContent.setSelection(Utility.isEmpty(defaultComment) ? 0 : defaultComment.length());
		// Both calls run after binderListener, so each setChecked that changes a box's state goes
		// through the checked-change listener.
		isQQ();
		isSina();
	}

	/**
	 * The box ends up checked only when a uid is stored and isExpiresIn returns true for that
	 * type. A stored uid with a false result shows the yes_dated text and unchecks the box.
	 */
	private void initCheckedBox(String type, CompoundButton checkBox, TextView textView, boolean IsCheck) {
		String uid="";
		if("sina"==type){
		  uid = DataUtils.getSinaOauth(this).get(WeiboKey.U_ID).toString();
		}else if("qq"==type){
		  uid=DataUtils.getQQOauth(this).get(WeiboKey.U_ID).toString();
		}
		if (Utility.isEmpty(uid)) {
			changeStatusChecked(checkBox, IsCheck, false);
		} else {
			if (DataUtils.isExpiresIn(this, type)) {
				changeStatusChecked(checkBox, IsCheck, true);
			} else {
				textView.setText(getResources().getString(R.string.yes_dated));
				changeStatusChecked(checkBox, IsCheck, false);
			}
		}
	}

	/**
	 * 腾讯微薄
	 */
	private void isQQ(){
		HashMap<String, Object> qqhashMap = DataUtils.getQQOauth(this);
		String qaccess_token = (String) qqhashMap.get(WeiboKey.ACCESS_TOKEN);
		String qopenId = (String) qqhashMap.get(QQWeiboKey.OPEN_ID);
		// The box is pre-checked only when both the access token and the open id are stored;
		// initCheckedBox then makes the final call.
		if (Utility.isEmpty(qaccess_token) || Utility.isEmpty(qopenId)) {
			mTencentCheckBox.setChecked(false);
		} else {
			mTencentCheckBox.setChecked(true);
		}
		initCheckedBox("qq", mTencentCheckBox, qqBindingTv, isQQCheck);
	}
	
	/**
	 * 新浪微薄
	 */
	public void isSina(){
		HashMap<String, Object> hashMap = DataUtils.getSinaOauth(this);
		String access_token = (String) hashMap.get(WeiboKey.ACCESS_TOKEN);
		String expires_in = (String) hashMap.get(WeiboKey.EXPIRES_IN);
	    // The "sina" side needs both an access token and an expires_in value to be pre-checked.
	    if (Utility.isEmpty(access_token) || Utility.isEmpty(expires_in)) {
			mSinaCheckBox.setChecked(false);
		} else {
			mSinaCheckBox.setChecked(true);
		}
	    initCheckedBox("sina", mSinaCheckBox, sinaBindingTv, isSianCheck);
	}
	/**
	 * 控件监听
	 */
	CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(final CompoundButton buttonView,boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.comment_sync_sina:
				// Unchecking does nothing here; only a change to checked can start authorization.
				if (isChecked) {
					if(isSianCheck){
						isSianCheck=false;
						break;
					}
					boolean isSinaExpiresIn = DataUtils.isExpiresIn(ProgramCommentEditActivity.this,"sina");
					if (!isSinaExpiresIn) {
						// The uid is read right after starting authorization, so when the flow has
						// not yet stored one, the box is unchecked at once.
						dialog(R.string.comment_authorization_sina,R.string.comment_deadline_sina, "sina",buttonView);
						String uid = DataUtils.getSinaOauth(ProgramCommentEditActivity.this).get(WeiboKey.U_ID).toString();
						if (Utility.isEmpty(uid)) {
							mSinaCheckBox.setChecked(false);
						}
					}else{
						 // A usable token only sets the flag, so the next check event skips this
						 // branch once.
						 isSianCheck = true;
					}
				}
				break;

			case R.id.comment_sync_tencent:
				Log.i(TAG, "tencentClick :" + isChecked);
				if (isChecked) {
					if(isQQCheck){
					 isQQCheck=false;
					 break;
					}
					boolean isQQExpiresIn = DataUtils.isExpiresIn(ProgramCommentEditActivity.this,"qq");
					if (!isQQExpiresIn) {
						dialog(R.string.comment_authorization_tencent,R.string.comment_deadline_tencent,"qq", buttonView);
						String uid = DataUtils.getQQOauth(ProgramCommentEditActivity.this).get(WeiboKey.U_ID).toString();
						if (Utility.isEmpty(uid)) {
							mTencentCheckBox.setChecked(false);
						}
					}else{
						isQQCheck=true;
				     }
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置复选框状态
	 */
	private void changeStatusChecked(CompoundButton cb, boolean isCheck,boolean checked) {
	    // The isCheck argument is not read; CompoundButton notifies the listener only when the
	    // state actually changes.
	    cb.setChecked(checked);
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.comment_edit_cancel:
				onBackPressed();
				break;
			case R.id.comment_edit_publish:
				if (validateForm()) {
					sendWeibo();
					Utility.onEvent(ProgramCommentEditActivity.this, "live_detail_weibo_send");
				}
				break;
			case R.id.program_comment_clear:
				deleteDialog();
				break;
			case R.id.photo:
				// The text is saved before launching the picker, in the same way as before
				// authorization.
				defaultComment = mCommentContent.getText().toString();
				release();
				isCapture=true;
				MediaUtil.doTakePhoto(ProgramCommentEditActivity.this, null);
				break;
			case R.id.select_pic:
				defaultComment = mCommentContent.getText().toString();
				release();
				isCapture=false;
				MediaUtil.doPickPhotoFromGallery((ProgramCommentEditActivity.this));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUESTCODE){
			// Only resultCode 2 is handled; it stores the returned OAuthV2 object and checks the
			// "qq" box.
			if(resultCode==2){
		       this.oAuth = (OAuthV2) data.getExtras().getSerializable("oauth");
			   DataUtils.storeQQauth(oAuth,this);
			   changeStatusChecked(mTencentCheckBox, isQQCheck, true);
			}
		 }else if(requestCode == MediaUtil.REQUEST_CAMERA_CODE && resultCode == Activity.RESULT_OK){
			    release();
			    bitmap=(Bitmap) data.getExtras().get("data");
				showPicture.setImageBitmap(bitmap);
				// filePath is set before the save, so an IOException is only logged and the path
				// is still sent.
				filePath=MediaUtil.getFileNameString();
				try {
					MediaUtil.saveFile(filePath,bitmap);
				} catch (IOException e) {
					Log.i(TAG, ""+e.getMessage());
				}
		} else if(requestCode == MediaUtil.REQUEST_PHOTO_PICKED_CODE && resultCode == Activity.RESULT_OK){
			    release();
			    Uri uri = data.getData();
			    filePath = MediaUtil.getPath(uri,this);
			    BitmapFactory.Options options = new BitmapFactory.Options();
			    options.inJustDecodeBounds = false;
			    // Decodes every 16th pixel in each direction for the preview, e.g. a 3200x2400
			    // image becomes 200x150.
			    options.inSampleSize = 16;
			    bitmap =  BitmapFactory.decodeFile(filePath,options);
			    // When decoding fails, the preview is left unchanged, but filePath keeps the
			    // resolved path.
			    if(null!=bitmap){
		            showPicture.setImageBitmap(bitmap);
			    }
		}
	}
	
	private void release(){
	}
	
}
