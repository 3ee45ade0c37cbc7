package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK: there is no location service here, so each start reports
 * no fix (null) to the listeners on the main thread and the app's own fallback runs.
 */
public class LocationClient {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private boolean mStarted;

	public LocationClient(Context context) {
	}

	/**
	 * The option is ignored in this stub. The Baidu client applies it to the fixes it requests.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		mStarted = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted)
					return;
				for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners))
					l.onReceiveLocation(null);
			}
		});
	}

	public void stop() {
		mStarted = false;
	}
}
