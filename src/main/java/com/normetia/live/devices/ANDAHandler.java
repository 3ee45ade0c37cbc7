/*
 * Relays each message it receives to an outer handler hd, and holds learn fields and helpers that
 * render key data as comma-separated text.
 */
package com.normetia.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.normetia.live.utils.Log;

public class ANDAHandler extends Handler {

	private String TAG = "ANDAHandler";

	Handler hd;

	public ANDAHandler(Handler _hd) {
		hd = _hd;
	}

	public ANDAHandler(Looper L) {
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

		// Message.obtain copies msg because the original is recycled after dispatch; hd must be
		// set first, as the Looper constructor leaves it null.
		hd.sendMessage(Message.obtain(msg));

	}

	/**
	 * Puts repeat and freq ahead of the values, e.g. FormatKey(2, 5, {7, 9}) gives "2,5,7,9".
	 */
	private String FormatKey(int repeat, int freq, int[] _a) {
		int iLen = _a.length;
		int[] a = new int[iLen + 2];
		System.arraycopy(_a, 0, a, 2, iLen);
		a[0] = repeat;
		a[1] = freq;

		String s = int2Str(a);
		return s;

	}

	private String int2Str(int[] _a) {
		String s = "";
		for (int i = 0; i < _a.length; i++) {
			if (s.equals("")) {
				s = "" + _a[i];
			} else {
				s += "," + _a[i];
			}
		}

		return s;
	}

}
