/*
 * Sends and learns IR codes on HTC phones through CIRControl, created once in the constructor with
 * the application context and HTCONEHandler. Commands are comma-separated numbers parsed by
 * Utility.String2Int: the first two go as the first two HtcIrData arguments and the rest as the
 * pattern. startLearn stores the key and remote id on the handler before asking CIRControl to
 * learn.
 */
package com.normetia.live.devices;

import android.content.Context;
import android.os.Handler;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

public class HTCONE extends Devices {

	private String TAG = "HTCONE";
	HTCONEHandler mHandler;

	public HTCONE(Context _ct, HTCONEHandler _mHandler) {
		mHandler = _mHandler;
		mControl = new CIRControl(_ct.getApplicationContext(), _mHandler);
	}

	@Override
	public String getDeviceName() {
		return "htc";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		boolean r = false;
		String sCMD = new String(aCMD);
		Log.e(TAG, "sendCMD String:" + sCMD);
		int[] iCMD = Utility.String2Int(sCMD);
		// Needs at least three numbers; r becomes true once this check passes, even if
		// transmitting throws.
		if (aCMD.length >= 3 && iCMD.length > 2) {
			int[] rCmd = new int[(iCMD.length - 2)];
			System.arraycopy(iCMD, 2, rCmd, 0, rCmd.length);
			try {
				HtcIrData ird1 = new HtcIrData(iCMD[0], iCMD[1], rCmd);
				mControl.transmitIRCmd(ird1, true);
			} catch (Exception e) {
				Log.e(TAG, "1:" + e);
			}
			r = true;
		}
		return r;
	}

	@Override
	public boolean sendCMD(String sCMD) {
		boolean r = false;
		Log.e(TAG, "1:" + sCMD);
		String s = Utility.trimSytax(sCMD);
		Log.e(TAG, "2:" + s);
		int[] aCMD = Utility.String2Int(s);
		if (aCMD.length >= 3 && aCMD.length > 2) {
			int iLen = aCMD.length - 2;
			int iNewLen = 0;
			// An odd pattern gets its last value repeated, e.g. five numbers a,b,c,d,e give iLen
			// 3, iNewLen 4 and rCmd {c, d, e, e}.
			if (iLen % 2 == 0) {
				iNewLen = iLen;
			} else {
				iNewLen = iLen + 1;
			}

			int[] rCmd = new int[iNewLen];
			System.arraycopy(aCMD, 2, rCmd, 0, aCMD.length - 2);
			// 奇数长度时补齐最后一位
			if (iNewLen != iLen) {
				rCmd[iNewLen - 1] = rCmd[iNewLen - 2];
			}

			try {
				HtcIrData ird1 = new HtcIrData(aCMD[0], aCMD[1], rCmd);
				mControl.transmitIRCmd(ird1, true);
			} catch (Exception e) {
				Log.e(TAG, "1:" + e);
			}
			r = true;
		}
		return r;
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		Log.i(TAG, "HTC startLearn");
		mHandler.g_key = _key;
		mHandler.g_rc_id = rc_id;

		// Starts CIRControl if needed; learning is requested even when it still reports not
		// started.
		if (!mControl.isStarted()) {
			mControl.start();
		}
		if (!mControl.isStarted()) {
			Log.i(TAG, "HTC not start");
		}

		mControl.learnIRCmd(5);
		return true;
	}

	@Override
	public int learnStop() {

		return 0;
	}

	@Override
	public boolean bCanUse() {

		setStatus(1);

		// Always returns true; connStatus becomes 1 only when this call had to start the control.
		if (!mControl.isStarted()) {
			mControl.start();
			setConnStatus(1);
		}

		return true;
	}

	@Override
	public boolean close() {
		// Stops the control but leaves connStatus as it was.
		if (mControl.isStarted()) {
			mControl.stop();
		}
		return true;
	}

	@Override
	public void setHandler(Handler handler) {
		mHandler.hd = handler;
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

	CIRControl mControl;

}
