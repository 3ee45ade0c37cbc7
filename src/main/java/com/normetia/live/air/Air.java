/*
 * Keeps one air conditioner remote's state as a serializable object: a switch counter, a mode
 * counter and one AirMode per mode, so each mode keeps its own settings across mode changes.
 */
package com.normetia.live.air;

import com.normetia.live.entities.AirConditionControlByte;

import java.io.Serializable;

/**
 * 一台空调遥控器的状态：开关、当前模式及每个模式的设置
 */
public class Air implements Serializable {
	private static final long serialVersionUID = -3166406880224180533L;

	/** 开关计数，% 2 为 0 表示关、1 表示开 */
	private int airSwitch;
	/** 当前模式，读取时要 % getAirModeArryLength() */
	private int currMode;
	/** 每个模式一项，与 AirConditionControlByte.getMode() 等长 */
	private AirMode[] airMode;

	public Air() {
		// Sized by the mode table of a fresh AirConditionControlByte; every entry starts with
		// AirMode defaults.
		airMode = new AirMode[new AirConditionControlByte().getMode().length];
		for (int i = 0; i < airMode.length; i++) {
			airMode[i] = new AirMode();
		}
	}

	public int getAirSwitch() {
		return airSwitch;
	}

	public void setAirSwitch(int airSwitch) {
		this.airSwitch = airSwitch;
	}

	public int getCurrMode() {
		return currMode;
	}

	public void setCurrMode(int currMode) {
		this.currMode = currMode;
	}

	public AirMode[] getAirMode() {
		return airMode;
	}

	public int getAirModeArryLength() {
		return airMode.length;
	}
}
