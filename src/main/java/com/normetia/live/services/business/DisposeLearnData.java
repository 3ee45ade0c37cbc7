/*
 * Builds a sendable frame from raw learned bytes, adding the head and summing the checksum in a
 * single pass.
 */
package com.normetia.live.services.business;

/**
 * 蓝牙学习数据处理: 把转发器学到的原始数据整理成可发送的红外码.
 * 发送帧 = 帧头0x30 + 学到的数据(原样, 每个0..255) + 校验和(前面所有字节之和的低8位),
 * 110字节的学习数据得到112字节. 学到的数据第0字节是格式(空调模板发送时改为1).
 */
public class DisposeLearnData {
	// 帧头
	private static final int HEAD = 0x30;

	/**
	 * @param data 学到的原始数据(无符号)
	 * @param len 数据长度
	 * @return 可发送的帧, 长度len+2
	 */
	public int[] GetDataMain(int[] data, int len) {
		int[] frame = new int[len + 2];
		frame[0] = HEAD;
		int sum = HEAD;
		for (int i = 0; i < len; i++) {
			// Masking keeps each value in 0..255 even when the data came from signed bytes; for
			// example -1 becomes 255.
			frame[i + 1] = data[i] & 0xFF;
			sum += frame[i + 1];
		}
		// Example: data {1, 2} with len 2 gives {0x30, 1, 2, 0x33}, since 48 + 1 + 2 = 51. len
		// must not exceed data.length.
		frame[len + 1] = sum & 0xFF;
		return frame;
	}
}
