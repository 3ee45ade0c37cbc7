/*
 * Defines the operations each IR transport offers to DeviceCtrl and its callers: sending,
 * learning, probing with bCanUse, closing and handler routing. status and connStatus start at 0;
 * subclasses set 1 when ready or connected.
 */
package com.normetia.live.devices;

import android.os.Handler;

public abstract class Devices {
	protected int status = 0;
	public int connStatus = 0;

	public abstract String getDeviceName();

	public abstract boolean sendCMD(byte[] aCMD);

	public abstract boolean sendCMD(String sCMD);

	public abstract boolean startLearn(String rc_id, String _key);

	public abstract int learnStop();

	public abstract boolean bCanUse();

	public abstract boolean close();

	public abstract void setHandler(Handler handler);

	public abstract void setStatus(int status);

	public abstract int getStatus();

	public abstract void setConnStatus(int connStatus);

	public abstract int getConnStatus();

	public abstract void reqConnDevice(Handler handler);
}
