/*
 * Shows and hides one lazily created progress dialog through a main-looper Handler, so callers on
 * any thread only post a code. The text is read when a show message is handled, not when it is
 * sent, so the last setMessage before that moment wins. Codes other than 1 and -1 are ignored.
 */
package com.normetia.live.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.normetia.live.R;

/**
 * Waiting dialog driven by messages, so any thread may show or hide it: sendMessage(1) shows it
 * with the last message set, sendMessage(-1) hides it.
 */
public class ProgressDialogUtils {

	private static final String TAG = "ProgressDialogUtils";
	private Activity mActivity;
	private ProgressDialog mDialog;
	/**
	 * volatile because setMessage may run on a worker thread while the handler reads the value on
	 * the main thread.
	 */
	private volatile String mMessage;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A finishing activity cannot take a new window, so the show request is dropped.
				if (mActivity.isFinishing()) {
					break;
				}
				// One dialog is reused across shows. Outside touches do not dismiss it, but the
				// back key still cancels it.
				if (mDialog == null) {
					mDialog = new ProgressDialog(mActivity, R.style.provider_dialog);
					mDialog.setCanceledOnTouchOutside(false);
				}
				// An empty or null message falls back to the loading string.
				mDialog.setMessage(Utility.isEmpty(mMessage)
						? mActivity.getString(R.string.loading) : mMessage);
				// Repeated show messages only update the text of a dialog already on screen.
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
				break;
			case -1:
				try {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				} catch (Exception e) {
					// the window may already be gone with its activity
					Log.e(TAG, e.getMessage());
				}
				break;
			}
		}
	};

	public ProgressDialogUtils(Activity activity) {
		mActivity = activity;
	}

	/** the text for the next show */
	public void setMessage(String message) {
		mMessage = message;
	}

	/** 1 shows the dialog, -1 hides it */
	public void sendMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}
}
