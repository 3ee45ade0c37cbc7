/*
 * Gives short feedback: a 50 ms vibration when the device has a vibrator, and a 200 ms beep on the
 * notification stream at volume 80 of 100.
 */
package com.normetia.live.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

/**
 * 按键反馈：震动、提示音
 */
public class PhoneUtil {
	private static final String TAG = "PhoneUtil";

	/** 按键时短震一下 */
	public static void playVibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null && vibrator.hasVibrator()) {
			vibrator.vibrate(50);
		}
	}

	/** 播放一声提示音，放完后释放 */
	public static void playAlert(Context context) {
		try {
			final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
			// The release is delayed to 400 ms, past the 200 ms tone, so the beep is not cut off;
			// the posted runnable holds the generator until then.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					tone.release();
				}
			}, 400);
		} catch (RuntimeException e) {
			// no audio device: the dialog still shows
			Log.e(TAG, "playAlert: " + e.getMessage());
		}
	}
}
