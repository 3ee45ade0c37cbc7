/*
 * Serializable settings of one air conditioner mode: a temperature and three code-table indexes,
 * read and written through plain getters and setters.
 */
package com.normetia.live.air;

import java.io.Serializable;

/**
 * 空调某一模式下的设置，各 Num 为 AirConditionControlByte 码表的下标
 */
public class AirMode implements Serializable {
	private static final long serialVersionUID = 2735561404906414126L;

	/** 温度 16-30 */
	private int temperature = 26;
	/**
	 * Index fields start at 0, the first entry of their table.
	 */
	private int airQuantityNum;
	private int notautoWindDirectionNum;
	private int autoWindDirectionNum;

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getAirQuantityNum() {
		return airQuantityNum;
	}

	public void setAirQuantityNum(int airQuantityNum) {
		this.airQuantityNum = airQuantityNum;
	}

	public int getNotautoWindDirectionNum() {
		return notautoWindDirectionNum;
	}

	public void setNotautoWindDirectionNum(int notautoWindDirectionNum) {
		this.notautoWindDirectionNum = notautoWindDirectionNum;
	}

	public int getAutoWindDirectionNum() {
		return autoWindDirectionNum;
	}

	public void setAutoWindDirectionNum(int autoWindDirectionNum) {
		this.autoWindDirectionNum = autoWindDirectionNum;
	}
}
