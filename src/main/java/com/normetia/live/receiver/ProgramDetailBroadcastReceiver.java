/*
 * Passes each received broadcast to the single callback set through setUpdateCallInterface.
 * Setting a new callback replaces the old one.
 */
package com.normetia.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 节目详情页的更新广播, 转交给注册它的页面处理.
 */
public class ProgramDetailBroadcastReceiver extends BroadcastReceiver {

	private UpdateCallInterface updateCallInterface;

	public interface UpdateCallInterface {
		public void onReceive(Context context, Intent intent);
	}

	public void setUpdateCallInterface(UpdateCallInterface updateCallInterface) {
		this.updateCallInterface = updateCallInterface;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before a callback is set, or after it is set to null, are
		// dropped.
		if (updateCallInterface != null) {
			updateCallInterface.onReceive(context, intent);
		}
	}
}
