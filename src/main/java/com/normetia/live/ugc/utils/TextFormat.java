/*
 * Static helpers that turn durations, byte sizes, timestamps and status codes into display
 * strings, mostly with Chinese unit and status labels.
 */
package com.normetia.live.ugc.utils;

import com.normetia.live.entities.Day;
import com.normetia.live.utils.Utility;

import java.util.Date;

/**
 *
 * @ClassName: TextFormat
 * @Description:内容格式化
 */
public class TextFormat {
	/**
	 * 时间长度的格式化
	 *
	 * @return
	 */
	public static String formatTimeLen(int millisecond) {
		// Milliseconds are truncated to whole seconds, so anything under 1000 ms gives an empty
		// string; for example 3725000 ms is 3725 s, shown as 1 hour, 2 minutes and 5 seconds.
		int timeLen = millisecond / 1000;
		String timeLenStr = "";
		if (!Utility.isEmpty(timeLen) && timeLen > 0) {
			if (timeLen < 60) {
				timeLenStr = timeLen + "秒";
			} else if (timeLen < 3600) {
				timeLenStr = timeLen / 60 + "分钟" + timeLen % 60 + "秒";
			} else {
				int hourLen = timeLen / 3600;
				int minLen = timeLen % 3600 / 60;
				int secLen = timeLen % 60;
				timeLenStr = hourLen + "小时" + minLen + "分钟" + secLen + "秒";
			}
		}
		return timeLenStr;
	}

	/**
	 * 资源大小
	 *
	 * @return
	 */
	public static String formatSize(long size) {
		String sizeStr = "";
		// The size is in bytes, and each unit truncates. For example, 1024 is shown as 1KB, while
		// 0 gives an empty string.
		if (!Utility.isEmpty(size) && size > 0) {
			if (size < 1024) {
				sizeStr = size + "B";
			} else if (size < 1024 * 1024) {
				sizeStr = size / 1024 + "KB";
			} else {
				sizeStr = size / (1024 * 1024) + "M";
			}
		}
		return sizeStr;
	}

	/**
	 * 将时间戳格式化为yyyy-MM-dd日期字符串
	 *
	 * @param createTime 时间戳
	 * @return
	 */
	public static String formatDate(long createTime) {
		// The timestamp is in milliseconds since the epoch, as the Date constructor expects.
		Day day = new Day(new Date(createTime));
		return day.format("yyyy-MM-dd");
	}

	/**
	 * 格式化 正式表中的发布状态
	 */
	public static String formateUGCDocStatus(int status) {
		switch (status) {
		case 0:
			return "待发布";
		case 1:
			return "未发布";
		case 2:
			return "已发布";
		default:
			return "未知";
		}
	}

	/**
	 * 格式化MO700服务器上的文件列表的文件状态
	 */
	public static String formateDocStatus(int status) {
		// Unknown codes are shown the same as code 0.
		switch (status) {
		case 0:
			return "未上传";
		case 1:
			return "已上传";
		default:
			return "未上传";
		}
	}

	/**
	 * 时间显示功能，此代码是根据中国的习惯来编写的。即：12：08：08
	 *
	 * @param timeLen
	 * @return
	 */
	public static String formatShowTime(int timeLen) {
		// timeLen is in seconds and each part is zero-padded to two digits, e.g. 3725 gives
		// 01:02:05, while 100 hours or more show three hour digits.
		String returnStr = "H:M:S";
		int second = timeLen;
		int hour = second / 3600;
		int min = (second - hour * 60 * 60) / 60;
		second = second % 60;
		returnStr = returnStr.replace("H", formatNumber(hour, 2));
		returnStr = returnStr.replace("M", formatNumber(min, 2));
		returnStr = returnStr.replace("S", formatNumber(second, 2));
		return returnStr;
	}

	/**
	 * 格式化数字
	 *
	 * @param num 需要被格式化的值
	 * @param len 转换后的字符串长度
	 * @return
	 */
	public static String formatNumber(int num, int len) {
		// Pads with leading zeros up to len and never truncates: (5, 2) gives 05, (123, 2) stays
		// 123, and -5 already has length 2 so it stays -5.
		String returnStr = "" + num;
		int l = returnStr.length();
		if (l < len) {
			StringBuffer temp = new StringBuffer();
			for (int i = 0; i < (len - l); i++) {
				temp.append("0");
			}
			temp.append(returnStr);
			returnStr = temp.toString();
		}
		return returnStr;
	}
}
