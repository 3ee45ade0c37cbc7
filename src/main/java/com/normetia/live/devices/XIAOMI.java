/*
 * Sends infrared codes through Android's ConsumerIrManager. bCanUse must run first, because it
 * looks up the manager and sets the status flags; until then sendCMD returns false. A code string
 * is parsed into integers, its pulse list is padded to even length and sent repeatedly. Learning
 * and byte-array commands are not supported, and the handler is only passed through to
 * XIAOMIHandler.
 */
package com.normetia.live.devices;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Handler;

import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

/**
 * 小米手机自带红外, 通过系统的ConsumerIrManager发送. 码格式同HTC: "重复次数,载波频率,脉冲1,脉冲2,…"(微秒).
 */
public class XIAOMI extends Devices {
	private String TAG = "XIAOMI";
	private Context mContext;
	private XIAOMIHandler mHandler;
	/**
	 * Null until bCanUse finds the service on API 19 or later.
	 */
	private ConsumerIrManager mIrManager;

	public XIAOMI(Context ct, XIAOMIHandler handler) {
		mContext = ct;
		mHandler = handler;
	}

	@Override
	public String getDeviceName() {
		return "xiaomi";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		return false;
	}

	@Override
	public boolean sendCMD(String sCMD) {
		// After parsing, element 0 is the repeat count, element 1 the carrier frequency, and the
		// rest are the pulses. Fewer than three elements means no pulse to send.
		int[] aCMD = Utility.String2Int(Utility.trimSytax(sCMD));
		if (mIrManager == null || aCMD.length < 3) {
			Log.i(TAG, "Send CMD is null");
			return false;
		}
		// 脉冲个数须为偶数, 奇数时补齐最后一位
		int iLen = aCMD.length - 2;
		// Example: seven parsed values leave iLen 5 and a pattern of 6, whose last slot repeats
		// the fifth pulse.
		int[] pattern = new int[iLen + iLen % 2];
		System.arraycopy(aCMD, 2, pattern, 0, iLen);
		if (pattern.length != iLen) {
			pattern[iLen] = pattern[iLen - 1];
		}
		try {
			// A count of 0 or below still sends once. An exception mid-loop returns false after
			// the earlier repeats were already sent.
			int repeat = Math.max(1, aCMD[0]);
			for (int i = 0; i < repeat; i++) {
				mIrManager.transmit(aCMD[1], pattern);
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "transmit:" + e.getMessage());
			return false;
		}
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		// ConsumerIrManager 不能学习
		return false;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		boolean result = false;
		// ConsumerIrManager and CONSUMER_IR_SERVICE exist only from API 19, so older systems
		// report the device as unusable.
		if (Build.VERSION.SDK_INT >= 19) {
			mIrManager = (ConsumerIrManager) mContext.getSystemService(Context.CONSUMER_IR_SERVICE);
			result = mIrManager != null && mIrManager.hasIrEmitter();
		}
		// Both the status and the connection flag mirror whether an emitter was found.
		setStatus(result ? 1 : 0);
		setConnStatus(result ? 1 : 0);
		return result;
	}

	@Override
	public boolean close() {
		// Only the connection flag is cleared; mIrManager stays set, so sendCMD keeps working
		// after close.
		setConnStatus(0);
		return true;
	}

	@Override
	public void setHandler(Handler handler) {
		mHandler.setHd(handler);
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
		return connStatus;
	}

	@Override
	public void reqConnDevice(Handler handler) {
	}
}
