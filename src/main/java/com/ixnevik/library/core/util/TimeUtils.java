/*
 * Formats dates as yyyy-MM-dd HH:mm:ss and converts second counts into HH:mm:ss text. The date
 * methods share one SimpleDateFormat, which is not thread-safe, so they are synchronized on the
 * class.
 */
package com.ixnevik.library.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {
	/**
	 * 创建时间Format
	 */
	private final static String CREATE_TIME_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";
	private final static DateFormat CREATE_TIME_FORMAT = new SimpleDateFormat(CREATE_TIME_FORMAT_STR, Locale.CHINA);

	/**
	 * 得到创建时间
	 *
	 * @return
	 */
	public static synchronized String getCreateTime() {
		return CREATE_TIME_FORMAT.format(new Date());
	}

	/**
	 * 得到系统时间
	 *
	 * @return
	 */
	public static synchronized String getSysTime() {
		return CREATE_TIME_FORMAT.format(new Date());
	}

	/**
	 * 得到时间
	 * @param sysTimeLong 时间戳，单位毫秒
	 * @return
	 */
	public static synchronized String formatTime(long sysTimeLong) {
		return CREATE_TIME_FORMAT.format(new Date(sysTimeLong));
	}

	/**
	 * 转化时间
	 * @param sec 秒
	 *
	 * @return 返回时分秒 HH:mm:ss
	 */
	public static String convertTime(double sec) {
		// The cast truncates toward zero, so 59.9 seconds becomes "00:00:59".
		return convertTime((long) sec);
	}
	/**
	 * 转化时间
	 * @param sec 秒
	 *
	 * @return 返回时分秒 HH:mm:ss
	 */
	public static String convertTime(long sec) {
		// For example, 3725 gives hour 1, remainder 125, min 2 and sec1 5, so "01:02:05". Hours
		// are not capped, so 720000 gives "200:00:00".
		long hour = sec / 3600;
		long min = 0, sec1 = 0;
		long temp = sec - 3600 * hour;
		if (temp > 0) {
			min = temp / 60;
			sec1 = temp - 60 * min;
		}

		return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, min, sec1);
	}

	public static void main(String[] args) {
		System.out.println("args = " + convertTime(720000L));
		String time = getCreateTime();
		System.out.println("time = " + time);
		// Removing -, : and spaces yields a digits-only yyyyMMddHHmmss stamp.
		String time1 = time.replaceAll("[-: ]", "");
		System.out.println("time = " + time1);

	}
}
