/*
 * Lets the base Handler process each message, then forwards a copy made with Message.obtain to the
 * outer handler hd, which the constructor or setHd must set.
 */
package com.normetia.live.devices;

import android.os.Handler;
import android.os.Message;

public class BluetoothHandler extends Handler{
	
	private String TAG = "BluetoothReadHandler";

	public Handler hd ;

	public String g_rc_id = "";
	public String g_key = "";
	public boolean isStarted = false;

	public BluetoothHandler(Handler hd) {
		this.hd = hd;
	}

	public Handler getHd() {
		return hd;
	}

	public void setHd(Handler hd) {
		this.hd = hd;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		hd.sendMessage(Message.obtain(msg));
	}

}
