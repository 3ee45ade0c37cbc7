/*
 * Relays each message it receives to the outer handler hd as a copy made by Message.obtain, since
 * the original is recycled after dispatch; hd stays null under the Looper constructor until setHd.
 */
package com.normetia.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.normetia.live.utils.Log;

public class AudioHandler extends Handler {

	private String TAG = "ANDAHandler";

	Handler hd;

	public AudioHandler(Handler _hd) {
		hd = _hd;
	}

	public AudioHandler(Looper L) {
		super(L);
	}

	public String g_rc_id = "";
	public String g_key = "";
	public boolean isStarted = false;

	private void LogInfo(String s) {
		Log.e(TAG, s);
	}

	public Handler getHd() {
		return hd;
	}

	public void setHd(Handler hd) {
		this.hd = hd;
	}

	@Override
	public void handleMessage(Message msg) {
		LogInfo(msg.toString());

		hd.sendMessage(Message.obtain(msg));

	}

}
