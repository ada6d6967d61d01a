package com.solvito.tiku.chapter.util;

import java.util.Locale;

/**
 * 播放时间、下载大小的显示
 */
public class ParamsUtil {
	/** 毫秒 → "HH:mm:ss" */
	public static String millsecondsToStr(int millseconds) {
		int seconds = millseconds / 1000;
		int hour = seconds / 3600;
		int min = (seconds % 3600) / 60;
		int second = seconds % 60;
		return String.format(Locale.US, "%02d:%02d:%02d", hour, min, second);
	}

	/** 字节 → 兆，保留两位小数的文字 */
	public static String byteToM(long bytes) {
		return String.format(Locale.US, "%.2f", bytes / 1024.0 / 1024.0);
	}

	/** 字节 → 兆，保留两位小数 */
	public static double byteToM(double bytes) {
		return Math.round(bytes / 1024.0 / 1024.0 * 100) / 100.0;
	}

	/** 字节 → K，保留两位小数的文字 */
	public static String byteToKb(long bytes) {
		return String.format(Locale.US, "%.2f", bytes / 1024.0);
	}
}
