/*
 * Hosts a message edit box and a face-picker panel that runs as a child activity under the id
 * "face", with its window view placed into face_layout. The face button toggles the panel and a
 * tap on the edit box closes it, so the panel and the soft keyboard take turns in the same space.
 */
package com.normetia.live.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.utils.Utility;

/**
 * 消息输入框 msg 与表情面板：面板是子 Activity FaceGridViewActivity，点表情时它经 getParent() 找到本页的
 * msg，把表情文字（以图片显示）插到光标处。
 */
public class SocketMessageActivity extends ActivityGroup {
	private static final String TAG = "SocketMessageActivity";
	private EditText mMsgEdit;
	private FrameLayout mFaceLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_socket_message);
		mMsgEdit = (EditText) findViewById(R.id.msg);
		mFaceLayout = (FrameLayout) findViewById(R.id.face_layout);
		// 表情面板作为本 ActivityGroup 的子 Activity
		mFaceLayout.addView(getLocalActivityManager().startActivity("face",
				new Intent(this, FaceGridViewActivity.class)).getDecorView());
		findViewById(R.id.back).setOnClickListener(mOnClickListener);
		findViewById(R.id.face_btn).setOnClickListener(mOnClickListener);
		mMsgEdit.setOnClickListener(mOnClickListener);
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
			case R.id.face_btn:
				// 显示表情时收起键盘
				if (mFaceLayout.getVisibility() == View.VISIBLE) {
					mFaceLayout.setVisibility(View.GONE);
				} else {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(mMsgEdit.getWindowToken(), 0);
					// The panel is shown only after the keyboard is asked to close, so this tap
					// does not leave both on screen.
					mFaceLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.msg:
				// Tapping the edit box closes the panel so the keyboard can take its place.
				mFaceLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Back first closes an open panel; only a back press with the panel already hidden leaves
		// the page.
		if (mFaceLayout.getVisibility() == View.VISIBLE) {
			mFaceLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}
