/*
 * Single shared instance that polls Contants.mTg on a background thread for learned key data and
 * reports through the handler set with setmHandler. A poll ends in one of two ways: it sends
 * ANGDA_GETED_MESSAGE with the read buffer once a read returns more than one byte, or it sends
 * ANGDA_TIME_OUT after 15 seconds. setmHandler must run before startLister, stop or close, since
 * each of them uses the handler.
 */
package com.normetia.live.services.bluetooth;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.normetia.live.Contants;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

/**
 * I2c 控制类
 */
public class I2cControlService {
	private KeyLearnThread mKeyLearnThread;
	private Handler mHandler;
	private static I2cControlService i2cControlService; 
	private static final String TAG = I2cControlService.class.getSimpleName();

	private I2cControlService() {

	}

	/**
	 * 获取后台服务实例 单例
	 */
	public static I2cControlService getInstance() {
		if (i2cControlService == null) {
			synchronized (I2cControlService.class) {
				i2cControlService = new I2cControlService();
			}		
		}
		 return i2cControlService;
	}

	/**
	 * 开始去获取数据
	 */
	public void startLister() {
		// This does not cancel an earlier thread; call stop or close first so only one poll
		// reports at a time.
		mHandler.removeCallbacks(mKeyLearnThread);
		mKeyLearnThread = new KeyLearnThread();
		mKeyLearnThread.start();
	}
	/**
	 * 获取handler
	 * @return
	 */
	public Handler getmHandler() {
		return mHandler;
	}
	/**
	 * 设置handler
	 */
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	/**
	 * 停止掉
	 */
	public synchronized void stop(){
		if (!Utility.isEmpty(mKeyLearnThread)) {
			mHandler.removeCallbacks(mKeyLearnThread);
			mKeyLearnThread.mCancelled = true;
		}
	}
	
	/**
	 * 释放资源
	 */
	public synchronized void close(){
		if(!Utility.isEmpty(mKeyLearnThread)){
			mHandler.removeCallbacks(mKeyLearnThread);
			mKeyLearnThread.mCancelled = true;
			mKeyLearnThread = null;
		}
	}
	
	/**
	 * 接收数据
	 * 
	 */
	private class KeyLearnThread extends Thread {
		/**
		 * Volatile so the flag set by stop or close on another thread is seen by the polling loop,
		 * which checks it only after each read returns.
		 */
		volatile boolean mCancelled;
		@Override
		public void run() {
			try {
				Thread.sleep(1);
				long beginTime = SystemClock.elapsedRealtime();
				while (true) {
					// A new buffer each pass, since the sent message keeps a reference to it.
					byte[] buffer = new byte[110];
					int readCount = Contants.mTg.read(buffer,buffer.length);
					if (mCancelled) {
						break;
					}
					if (readCount > 1) {
						Message msgObj = new Message();
						msgObj.what = ControlHandler.ANGDA_GETED_MESSAGE;
						msgObj.obj = buffer;
						mHandler.sendMessage(msgObj);
						break;
					}
					// 15 * 1000 = 15000 ms, measured from the start of the poll and checked only
					// after a read returns.
					if (SystemClock.elapsedRealtime() - beginTime >= (15 * 1000)) {
						Message msgObj = mHandler.obtainMessage();
						msgObj.what = ControlHandler.ANGDA_TIME_OUT;
						mHandler.sendMessage(msgObj);
						Log.i(TAG, "I2cControlService start");
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				Message msgObj = mHandler.obtainMessage();
				msgObj.what = ControlHandler.ANGDA_TIME_OUT;
				mHandler.sendMessage(msgObj);
			}catch(Exception e){
				Log.e(TAG, e.getMessage());
			}
		}
	}
}
