/*
 * Tracks whether the headset jack is in use and reselects the sending device only on a real
 * change. Repeated broadcasts that carry the same state do nothing.
 */
package com.normetia.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normetia.live.devices.Audio;
import com.normetia.live.devices.DeviceCtrl;
import com.normetia.live.utils.Log;

/**
 * 耳机口红外插拔: 记下是否插入(Audio.CONN_STATUS), 状态变了就重新选择发射设备.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
	private static final String TAG = "HeadsetPlugReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
			return;
		}
		// A missing "state" extra defaults to 0 and counts as unplugged.
		boolean plugged = intent.getIntExtra("state", 0) == 1;
		Log.i(TAG, "headset plugged:" + plugged);
		// Example: with CONN_STATUS already true, a broadcast with state 1 changes nothing and
		// skips the reset.
		if (plugged != Audio.CONN_STATUS) {
			Audio.CONN_STATUS = plugged;
			Context appContext = context.getApplicationContext();
			DeviceCtrl.getInstance(appContext, null).resetDevice(appContext, null);
		}
	}
}
