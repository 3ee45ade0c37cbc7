package com.normetia.live.enums;

/**
 * 设备类型 包含：机顶盒
 */
public class ALLRemotecontrolType {

	/** 机顶盒 */
	public static final int STB = 1;
	/** 电视 */
	public static final int TV  = 2;
	/** dvd */
	public static final int DVD = 3;
	/** iptv */
	public static final int IPTV = 4;
	/** 投影仪 */
	public static final int PROJECTOR = 5;
	/** 风扇 */
	public static final int FANNER = 6;
	/** 空调 */
	public static final int AIRCONDITION = 7;
	/** 机顶盒 */
	public static final int BOX = 10;

}
