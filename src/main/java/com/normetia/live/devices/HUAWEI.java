/*
 * Drives an IR transceiver through the KongSendUart singleton. bCanUse opens the device node and
 * marks the device usable, and sendCMD transmits a pulse string. startLearn reads a pulse signal
 * on a background thread and posts the result as message 1002 to the HUAWEIHandler passed in,
 * which forwards it or reports an empty result. learnStop cancels the pending read and close
 * releases the device. setHandler also registers the downstream handler with I2cControlService.
 */
package com.normetia.live.devices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.kong.KongSendUart;
import com.normetia.live.services.bluetooth.I2cControlService;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

public class HUAWEI extends Devices {
	private String TAG = "HUAWEI";
	HUAWEIHandler mHandler;

	public HUAWEI(Context ct,HUAWEIHandler _mHandler) {

		mHandler = _mHandler;

	}

	@Override
	public String getDeviceName() {
		return "hw";
	}

	@Override
	public boolean sendCMD(String sCMD) {
		// Utility.trimSytax reshapes the command before sending; the send result is only logged,
		// and true is returned whatever it is.
		String s = Utility.trimSytax(sCMD);
		Log.e(TAG, s);
		int i = -1;
		i = KongSendUart.getInstance().giIRSendPulseSignal(s);

		Log.e(TAG, "发送结果：" + i);
		return true;
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		// Each call starts a new thread, so the blocking read runs off the caller's thread.
		Thread learnThread = new LearnThread();
		learnThread.start();
		return true;
	}

	class LearnThread extends Thread {
		@Override
		public void run() {
			Log.e(TAG, "start to learn");
			String learnedData = null;
			learnedData = KongSendUart.getInstance().giIRReadPulseSignal();
			Log.e(TAG, "learn data:" + learnedData);
			// Null and the literal "NULL" are both turned into "", which HUAWEIHandler reports as
			// message 1003.
			if (learnedData == null)
				learnedData = "";
			if (learnedData.equals("NULL")) {
				Log.e(TAG, "it is NULL");
				learnedData = "";
			}
			if (!learnedData.equals("")) {
				// Only the part before the first ';' is kept, so "a,b;c" becomes "a,b".
				learnedData = learnedData.split(";")[0];
			}

			Message msg = new Message();
			msg.what = 1002;
			msg.obj = learnedData;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		return false;

	}

	@Override
	public int learnStop() {
		// Returns the library's result code unchanged.
		int iResult = KongSendUart.getInstance().giIRReadPulseSignalCancel();
		return iResult;
	}

	@Override
	public boolean bCanUse() {
		boolean result = true;
		String devicePath = "/dev/irda_device";
		int init = KongSendUart.getInstance().giIRInit(devicePath);
		Log.e(TAG, "huawei return" + init);
		// Only a zero return from giIRInit counts as success; status and connStatus are set to 1
		// only then and otherwise keep their previous values.
		if (init == 0) {
			setStatus(1);
			setConnStatus(1);
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public boolean close() {
		int iClose = KongSendUart.getInstance().giIRUnInit();
		// connStatus is cleared whatever giIRUnInit returns, while status is left as it is.
		setConnStatus(0);
		Log.e(TAG, " 关闭:" + iClose);
		return true;
	}

	@Override
	public void setHandler(Handler handler) {
		// Stored on mHandler so that LearnThread's results reach the new handler.
		mHandler.setHd(handler);
		if (!Utility.isEmpty(mHandler.getHd())) {
			I2cControlService.getInstance().setmHandler(mHandler.getHd());
		}
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getStatus() {
		return status;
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
