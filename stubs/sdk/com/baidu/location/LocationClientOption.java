package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options.
 */
public class LocationClientOption {
	/**
	 * Ignored in this stub; the Baidu option keeps it for the client.
	 */
	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
