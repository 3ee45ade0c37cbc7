package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix. The stand-in client never makes one (it reports no
 * fix), so nothing here is ever filled in.
 */
public class BDLocation {
	private String addrStr;
	private String province;
	private String city;

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
