/*
 * Drives an IR transmitter through the ETIO JNI binding, kept in the shared static Contants.mTg so
 * one open handle is reused. bCanUse opens it and marks the device ready before sendCMD or
 * startLearn write to it. startLearn also starts the I2cControlService listener, which gets the
 * outer handler from the constructor and setHandler. close releases the handle so the next bCanUse
 * reopens it.
 */
package com.normetia.live.devices;

import android.content.Context;
import android.os.Handler;

import com.normetia.live.Contants;
import com.normetia.live.services.bluetooth.I2cControlService;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import et.song.jni.io.ETIO;
import et.song.tg.face.ITg;

public class ANDA extends Devices {

	private String TAG = "ANDA";
	private ANDAHandler andaHandler;

	public ANDA(Context ct, Handler mHandler) {
		andaHandler = (ANDAHandler) mHandler;
		if (!Utility.isEmpty(andaHandler.getHd())) {
			I2cControlService.getInstance().setmHandler(andaHandler.getHd());
		}
	}

	@Override
	public String getDeviceName() {
		return "anda";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		boolean r = true;
		try {
			// A write result above zero counts as success; otherwise the same bytes are written
			// once more and that second result decides.
			int i = Contants.mTg.write(aCMD, aCMD.length);
			if (i > 0) {
				r = true;
			} else if (i <= 0) {
				i = Contants.mTg.write(aCMD, aCMD.length);
				if (i > 0) {
					r = true;
				} else if (i <= 0) {
					r = false;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			r = false;
		}
		return r;
	}

	@Override
	public boolean sendCMD(String sCMD) {
		String s = Utility.trimSytax(sCMD);
		Log.e("TEST", s);
		byte[] aCmd = Utility.str2Byte(s);
		return sendCMD(aCmd);
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {

		try {
			// These are the same three bytes BlueTooth.pickCommand builds: 0x30 + 0x10 gives 0x40
			// as the last byte.
			byte[] key = { 0x30, 0x10, 0x40 };
			Contants.mTg.write(key, key.length);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

		// The listener is started even when the write above failed, and true is returned either
		// way.
		I2cControlService.getInstance().startLister();
		return true;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		boolean r = true;
		try {
			if (Contants.mTg == null) {
				ITg mTg = new ETIO();
				if (mTg.open()>=0) {
					Contants.mTg = mTg;
					setStatus(1);
					setConnStatus(1);
				} else {
					return false;
				}
			} else {
				// When a handle is already open, only an ETIO one counts as usable here; any other
				// kind in Contants.mTg makes this false.
				if (Contants.mTg instanceof ETIO) {
					return true;
				} else {
					return false;
				}
			}		
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
			r = false;
		}

		return r;
	}

	@Override
	public boolean close() {
		try {
			Contants.mTg.close();
			// Clearing the shared handle lets bCanUse open a fresh ETIO next time.
			Contants.mTg = null;
			setConnStatus(0);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return true;
	}

	@Override
	public void setHandler(Handler handler) {
		andaHandler.setHd(handler);
		if (!Utility.isEmpty(andaHandler.getHd())) {
			I2cControlService.getInstance().setmHandler(andaHandler.getHd());
		}
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getStatus() {
		return this.status;
	}

	@Override
	public void setConnStatus(int connStatus) {
		this.connStatus = connStatus;
	}

	@Override
	public int getConnStatus() {
		return this.connStatus;
	}

	@Override
	public void reqConnDevice(Handler handler) {
	}

}
