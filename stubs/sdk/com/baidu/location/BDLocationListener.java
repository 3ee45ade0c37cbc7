package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener; the location is null when there is no fix.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
