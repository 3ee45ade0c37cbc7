/*
 * Sends IR codes through the wavir library, one new thread per string command; byte commands,
 * learning and close are not supported and return false or 0. Availability comes only from the
 * static CONN_STATUS flag, which bCanUse copies into both statuses.
 */
package com.normetia.live.devices;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.normetia.live.utils.Utility;
import com.yaokan.devices.wavir;

public class Audio extends Devices {

	private String TAG = "Audio";
	private AudioHandler audioHandler;
	private Context mContext;

	/**
	 * Shared by all instances and false by default, so bCanUse reports unusable until it is set to
	 * true.
	 */
	public static boolean CONN_STATUS = false;
	
	/**
	 * Leaves mContext null; DeviceCtrl builds Audio with this constructor.
	 */
	public Audio(Handler _hd) {
		audioHandler = (AudioHandler) _hd;
	}
	
	public Audio(Context ct, Handler _hd) {
		this(_hd);
		
		mContext = ct;
	}

	@Override
	public String getDeviceName() {
		return "audio";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		return false;
	}

	@Override
	public boolean sendCMD(String sCMD) {
		Log.i(TAG, "sendCMD start");
		if (Utility.isEmpty(mContext)) {
			Log.i(TAG, "mContext is null");
		}
		
		Log.i(TAG, "mContext is not null");
		final String sCode = sCMD;
        // transmit runs off the calling thread, so true only means the thread was started, not
        // that the code was sent.
        new Thread(){
            public void run() {
                wavir.transmit(sCode, mContext);
            }
        }.start();
        
		return true;
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		return false;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		setConnStatus(CONN_STATUS?1:0);
		setStatus(CONN_STATUS?1:0);
		return CONN_STATUS;
	}

	@Override
	public boolean close() {
		return false;
	}

	@Override
	public void setHandler(Handler handler) {
		audioHandler.setHd(handler);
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
