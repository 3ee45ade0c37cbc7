/*
 * Lookup tables for the air-conditioner code: each byte array is indexed by a setting's number,
 * and the map of the same name gives that number's label. Nothing is computed here; callers use
 * one index for both, and getAIRCON names the key the template is stored under. The getters return
 * the arrays and maps themselves, so a caller that writes into one changes it for every later
 * reader of this object.
 */
package com.normetia.live.entities;

import com.normetia.live.enums.AirConditionRemoteControlDataKey;

import java.util.HashMap;

/**
 * 空调码表：学习到的空调码模板按 getAIRCON() 保存，发码时按下标改写
 * 第4字节温度、5风量、6风向、7扫风、8开关、9按键、10模式，最后加校验和
 */
public class AirConditionControlByte {
	/** 开关，下标 = airSwitch % 2：0关 1开 */
	private final byte[] oPenOrClose = { 0x00, 0x01 };
	/** 风量：自动 低 中 高 */
	private final byte[] airQuantity = { 0x00, 0x01, 0x02, 0x03 };
	/** 手动风向 */
	private final byte[] notautoWindDirection = { 0x01, 0x02, 0x03, 0x04 };
	/** 扫风 */
	private final byte[] autoWindDirection = { 0x00, 0x01, 0x02, 0x03 };
	/** 按下的键：0开关 1模式 2风量 3扫风 4风向 5温度+ 6温度- */
	private final byte[] changeKey = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07 };
	/** 模式：自动 制冷 除湿 送风 制热 */
	private final byte[] mode = { 0x00, 0x01, 0x02, 0x03, 0x04 };

	/**
	 * map assigns keys 0, 1, 2… in argument order, so modeMap.get(4) labels the same mode as
	 * mode[4].
	 */
	private final HashMap<Integer, String> modeMap = map("自动", "制冷", "除湿", "送风", "制热");
	/** HTC 空调键 "a"+字母[+温度]；a、d、w 不带温度 */
	private final HashMap<Integer, String> modehtcMap = map("a", "c", "d", "w", "h");
	/**
	 * Same labels as modeMap, in the order of modehtcMap, so index 1 pairs "c" with 制冷.
	 */
	private final HashMap<Integer, String> modehtcChinaMap = map("自动", "制冷", "除湿", "送风", "制热");
	private final HashMap<Integer, String> airQuantityMap = map("自动", "低风", "中风", "高风");
	private final HashMap<Integer, String> autoWindDirectionMap = map("自动", "上下扫风", "左右扫风", "全向扫风");
	private final HashMap<Integer, String> notautoWindDirectionMap = map("风向1", "风向2", "风向3", "风向4");

	/**
	 * Keys follow the argument order starting at 0, which ties every map to the byte array of the
	 * same setting.
	 */
	private static HashMap<Integer, String> map(String... labels) {
		HashMap<Integer, String> m = new HashMap<Integer, String>();
		for (int i = 0; i < labels.length; i++) {
			m.put(i, labels[i]);
		}
		return m;
	}

	/** 空调码模板的按键 key */
	public String getAIRCON() {
		// The key comes from AirConditionRemoteControlDataKey, so a template saved and one looked
		// up use the same value.
		return AirConditionRemoteControlDataKey.AIRCON.getKey();
	}

	public byte[] getOPenOrClose() {
		return oPenOrClose;
	}

	public byte[] getAirQuantity() {
		return airQuantity;
	}

	public byte[] getNotautoWindDirection() {
		return notautoWindDirection;
	}

	public byte[] getAutoWindDirection() {
		return autoWindDirection;
	}

	public byte[] getChangeKey() {
		return changeKey;
	}

	public byte[] getMode() {
		return mode;
	}

	public HashMap<Integer, String> getModeMap() {
		return modeMap;
	}

	public HashMap<Integer, String> getModehtcMap() {
		return modehtcMap;
	}

	public HashMap<Integer, String> getModehtcChinaMap() {
		return modehtcChinaMap;
	}

	public HashMap<Integer, String> getAirQuantityMap() {
		return airQuantityMap;
	}

	public HashMap<Integer, String> getAutoWindDirectionMap() {
		return autoWindDirectionMap;
	}

	public HashMap<Integer, String> getNotautoWindDirectionMap() {
		return notautoWindDirectionMap;
	}
}
