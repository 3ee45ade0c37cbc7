/*
 * Turns results from an IR learning library into messages for a downstream handler, on this
 * handler's own thread. A learned HtcIrData becomes a comma-separated string and is forwarded to
 * hd as message 1002 with the string in obj. A null result is forwarded as an empty message 1003.
 * Code 8 sets isStarted, codes 1000 and 1001 only log, and 2, 6 and 1005 are ignored. Only the
 * Handler-argument constructor sets hd; with the Looper constructor hd stays null and results are
 * dropped.
 */
package com.normetia.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.htc.htcircontrol.HtcIrData;
import com.normetia.live.utils.Log;

import java.util.UUID;

public class HTCONEHandler extends Handler {

	private String TAG = "HTCONEHandler";
	public String g_rc_id = "";
	public String g_key = "";

	public boolean isStarted = false;

	/**
	 * Downstream handler that receives the formatted key; it is null-checked before each send.
	 */
	Handler hd = null;

	public HTCONEHandler(Handler _hd) {
		hd = _hd;
	}

	public HTCONEHandler(Looper looper) {
		super(looper);
	}

	private void LogInfo(String s) {
		Log.e(TAG, s);
	}

	@Override
	public void handleMessage(Message msg) {
		LogInfo(msg.toString());
		switch (msg.what) {
			case 1: {
				// The request id and the learned data both arrive in the message's Bundle, under
				// "RID" and "Result".
				UUID rid = (UUID) msg.getData().getSerializable("RID");
				LogInfo("Receive IR Returned UUID: " + rid);
				HtcIrData mLearntKey = (HtcIrData) msg.getData().getSerializable(
						"Result");
				if (mLearntKey != null) {
					LogInfo("Repeat:"
							+ mLearntKey.getRepeatCount()
							+ " Freq:"
							+ mLearntKey.getFrequency()
							+ " Frame:"
							+ mLearntKey.getFrame().length
							+ "mLearntKey.getFrame()value:"
							+ int2Str(mLearntKey.getFrame()));
					// For example, repeat 1, frequency 38000 and frame {9000,4500} give
					// "1,38000,9000,4500".
					String key = FormatKey(mLearntKey.getRepeatCount(),
							mLearntKey.getFrequency(), mLearntKey.getFrame());
					Message msg2 = new Message();
					msg2.what = 1002;
					msg2.obj = key;
					if (hd != null)
						hd.sendMessage(msg2);
				} else {
					LogInfo(" error: mLearntKey is null");
					if (hd != null)
						hd.sendEmptyMessage(1003);
				}
				break;
			}
			case 2: {
				UUID rid = (UUID) msg.getData().getSerializable("RID");
				Log.e(TAG, "Send IR Returned UUID: " + rid);
				Log.e(TAG, "Send IR error=" + msg.arg1);
				break;
			}
			case 6:
			case 1005: {
				break;
			}
			case 8: {
				isStarted = true;
				break;
			}
			case 1000: {
				LogInfo("正在发送设备的红外数据");
				break;
			}
			case 1001: {
				LogInfo("停止学习");
				break;
			}
			// Unlisted codes reach Handler's base implementation, which does nothing.
			default:
				super.handleMessage(msg);
		}

	}

	// Prepends the repeat count and frequency to the frame values
	private String FormatKey(int repeat, int frequency, int[] _frames) {
		int iLen = _frames.length;
		int[] frames = new int[iLen + 2];
		System.arraycopy(_frames, 0, frames, 2, iLen);
		frames[0] = repeat;
		frames[1] = frequency;
		return int2Str(frames);

	}

	/**
	 * Joins the values with commas and no spaces, so {5,-1} gives "5,-1" and an empty array gives
	 * "".
	 */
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
