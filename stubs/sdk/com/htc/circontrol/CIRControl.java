package com.htc.circontrol;

import android.content.Context;
import android.os.Handler;

import java.util.UUID;

import com.htc.htcircontrol.HtcIrData;

/**
 * Stand-in for the HTC IR emitter SDK: there is no emitter here, so it never starts, sends and
 * learns nothing, and posts no message to the handler.
 */
public class CIRControl {
	public CIRControl(Context context, Handler handler) {
	}

	public boolean isStarted() {
		return false;
	}

	public void start() {
	}

	public void stop() {
	}

	public UUID learnIRCmd(int timeoutSeconds) {
		return null;
	}

	public UUID transmitIRCmd(HtcIrData data, boolean dropIfBusy) {
		return null;
	}
}
