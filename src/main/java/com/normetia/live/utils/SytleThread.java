/*
 * Writes the chosen home display index to the suncam preferences file off the main thread with a
 * synchronous commit. The handler is told only after the commit, so code reacting to STYLE_CHANGED
 * reads the stored value.
 */
package com.normetia.live.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * 保存首页弹出菜单选中的显示方式(showpopupwindowList的序号), 有handler时以消息STYLE_CHANGED(arg1序号)通知.
 */
public class SytleThread extends Thread {
	private static final String PREFS = "suncam";
	private static final String HOME_STYLE = "home_style";
	public static final int STYLE_CHANGED = 2020;
	private int position;
	private Activity mActivity;
	private Handler mHandler;

	public SytleThread(int position, Activity activity, Handler handler) {
		this.position = position;
		this.mActivity = activity;
		this.mHandler = handler;
	}

	@Override
	public void run() {
		mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(HOME_STYLE, position).commit();
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(STYLE_CHANGED, position, 0));
		}
	}
}
