/*
 * Holds learned infrared key codes and builds 10-byte command frames from them. getByteData takes
 * the format and the four-byte Urccmc as parameters rather than from the fields, and looks up the
 * two key-code bytes by name in key_code.
 */
package com.normetia.live.utils;

import java.util.HashMap;

public class ByteData {
	private byte Urcfmt;// 格式
	private HashMap<String, byte[]> key_code = new HashMap<String, byte[]>(); // 学习到的红外键值对
	private byte[] Urccmc;
	private byte Checksum; // 校验
	/**
	 * Parses "30" as hex, so fixedOne is 48 (0x30); fixedTwo is 0.
	 */
	private byte fixedOne = Integer.valueOf("0x30".substring(2), 16)
			.byteValue();
	private byte fixedTwo = Integer.valueOf("0x00".substring(2), 16)
			.byteValue();

	public byte getUrcfmt() {
		return Urcfmt;
	}

	public void setUrcfmt(byte urcfmt) {
		Urcfmt = urcfmt;
	}

	public HashMap<String, byte[]> getKey_code() {
		return key_code;
	}

	public void setKey_code(HashMap<String, byte[]> key_code) {
		this.key_code = key_code;
	}

	public byte[] getUrccmc() {
		return Urccmc;
	}

	public void setUrccmc(byte[] urccmc) {
		Urccmc = urccmc;
	}

	public byte[] getByteData(byte Urcfmt, String key, byte[] Urccmc) {
		byte[] dataByte = new byte[10];
		// The checksum is the low 8 bits of the sum of the nine bytes before it; adding them as
		// signed bytes gives the same low byte. For example, format 1, key bytes 0x10 and 0x20,
		// and Urccmc 1 2 3 4 give 48+0+1+16+32+1+2+3+4 = 107, so byte 9 is 0x6B. A missing key, or
		// arrays shorter than two or four bytes, throws.
		int i = fixedOne + fixedTwo + Urcfmt + key_code.get(key)[0];
		Checksum = (byte) ((i + key_code.get(key)[1] + Urccmc[0] + Urccmc[1]
				+ Urccmc[2] + Urccmc[3]) & 0xFF);
		dataByte[0] = fixedOne;
		dataByte[1] = fixedTwo;
		// 格式
		dataByte[2] = Urcfmt;
		dataByte[3] = key_code.get(key)[0];
		dataByte[4] = key_code.get(key)[1];
		dataByte[5] = Urccmc[0];
		dataByte[6] = Urccmc[1];
		dataByte[7] = Urccmc[2];
		dataByte[8] = Urccmc[3];
		dataByte[9] = Checksum;
		return dataByte;
	}
}
