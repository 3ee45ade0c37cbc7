/*
 * Relays learn results posted by HUAWEI's LearnThread to the downstream handler hd: a non-empty
 * string is re-sent as message 1002 and an empty one as an empty message 1003.
 */
package com.normetia.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.normetia.live.utils.Log;

public class HUAWEIHandler extends Handler {

	private String TAG = "HUAWEIHandler";
	public String g_rc_id = "";
	public String g_key = "";

	public boolean isStarted = false;

	Handler hd = null;

	public HUAWEIHandler(Handler _hd) {
		hd = _hd;
	}

	public HUAWEIHandler(Looper looper) {
		super(looper);
	}

	public Handler getHd() {
		return hd;
	}

	public void setHd(Handler hd) {
		this.hd = hd;
	}

	private void LogInfo(String s) {
		Log.e(TAG, s);
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 1002: {
			// obj must be a non-null String and hd must be set, since neither is checked here.
			String msg1 = (String) msg.obj;
			if (!msg1.equals("")) {
				// A fresh Message is built because the Looper recycles the incoming one after
				// handleMessage returns.
				Message msg2 = new Message();
				msg2.what = 1002;
				msg2.obj = msg1;
				hd.sendMessage(msg2);
			} else {
				LogInfo(" error: 学到的值为空");
				hd.sendEmptyMessage(1003);
			}
			break;
		}

		default:
			super.handleMessage(msg);
		}

	}

}
