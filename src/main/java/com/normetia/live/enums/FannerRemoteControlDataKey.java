package com.normetia.live.enums;

/**
 * 风扇控制key
 * 
 *
 */
public enum FannerRemoteControlDataKey {
	
	/** 风速 */
	WINDSPEED("windspeed"),
	/** 摇头 */
	SHAKEHEAD("shakehead"),
	/** 模式 */
	MODE("mode"),
	/** 定时 */
	TIMER("timer"),
	/** 灯光 */
	LIGHT("light"),
	/** 负离子 */
	ANION("anion"),
	/** 睡眠 */
	SLEEP("sleep"),
	/** 电源 */
	POWER("power"),
	/** 制冷 */
	COOL("cool"),
	/** 送风 */
	AIR_VOLUME("air_volume"),
	/** 低速 */
	LOW_SPEED("low_speed"),
	/** 中速 */
	MID_SPEED("mid_speed"),
	/** 高速 */
	HIGHSPEED("highspeed");
	
	private String key;

	private FannerRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Enum constants are single shared instances, so this changes the key for every caller of that
	 * constant.
	 */
	public void setKey(String key) {
		this.key = key;
	}
}
