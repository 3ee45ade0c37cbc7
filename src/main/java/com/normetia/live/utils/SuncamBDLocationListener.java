/*
 * Wraps a one-shot Baidu location request. The constructor asks for address details, registers
 * itself, arms a 15 second timeout and starts the client. Both a received location and the timeout
 * end in finish on the main thread. There, the finished flag lets only the first one through,
 * which stops the client and calls back.
 */
package com.normetia.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位一次: 构造时开始定位, 结果在主线程回调一次. 没有城市的结果、定位失败或超时都回调null.
 */
public class SuncamBDLocationListener implements BDLocationListener {
	// 定位超时(毫秒)
	private static final long TIME_OUT = 15 * 1000;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final LocationClient mLocationClient;
	private final GPSExecutCity mGPSExecutCity;
	/**
	 * Read and written only inside runnables on the main looper, so no locking is needed.
	 */
	private boolean finished = false;

	public interface GPSExecutCity {
		public void reBack(BDLocation location);
	}

	private final Runnable timeOut = new Runnable() {
		@Override
		public void run() {
			finish(null);
		}
	};

	public SuncamBDLocationListener(Context context, GPSExecutCity gpsExecutCity) {
		mGPSExecutCity = gpsExecutCity;
		mLocationClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		// 需要省、市地址
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
		// Posted before start, so the timeout is pending however start behaves.
		mHandler.postDelayed(timeOut, TIME_OUT);
		mLocationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A location without a city counts as a failure. The result is moved to the main thread
		// before finish sees it.
		final BDLocation result = (location == null || Utility.isEmpty(location.getCity())) ? null : location;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				finish(result);
			}
		});
	}

	// 只回调一次, 并停止定位
	private void finish(BDLocation location) {
		if (finished) {
			return;
		}
		finished = true;
		mHandler.removeCallbacks(timeOut);
		// Later fixes or a late timeout still reach finish but stop at the flag.
		mLocationClient.stop();
		mGPSExecutCity.reBack(location);
	}
}
