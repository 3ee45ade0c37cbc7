/*
 * Holds a replaceable reference to another Handler. It does not override handleMessage, so
 * messages sent to it reach nothing.
 */
package com.normetia.live.devices;

import android.os.Handler;

/**
 * 小米红外的handler, 只保存界面的handler(小米不支持学习, 没有要转发的消息).
 */
public class XIAOMIHandler extends Handler {

	Handler hd = null;

	public XIAOMIHandler(Handler _hd) {
		hd = _hd;
	}

	public Handler getHd() {
		return hd;
	}

	public void setHd(Handler hd) {
		this.hd = hd;
	}
}
