package com.lc.galdero.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	public static long startTime;
	public static long endTime;
	/**
	 * Shared by isFastClick, isOutTime and isBackPress; every call to any of them resets it, so
	 * they affect one another. It starts at 0, so the first call never counts as fast.
	 */
	private static long lastClickTime;
	private static final int delay_time = 500;

	public static String date_yMd = "yyy-MM-dd";
	public static String date_yMd_hm = "yyy-MM-dd hh:mm";
	public static String date_yMd_hms = "yyyy-MM-dd HH:mm:ss ";

	public static String getSystemStamp10() {
		return (System.currentTimeMillis() / 1000) + "";
	}

	public static String getSystemStamp() {
		return System.currentTimeMillis() + "";
	}

	public static Long getSystemStampLong() {
		return System.currentTimeMillis();
	}

	public static String getFormatDate(long time, String yMd) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(yMd);
		return simpleDateFormat.format(new Date(time));

	}

	public static boolean isFastClick() {
		boolean flag = true;
		long currentTime = System.currentTimeMillis();
		// Clicks at 1000 and 1400 ms differ by 400, which is not over 500, so the second click
		// counts as fast.
		if (currentTime - lastClickTime > delay_time) {
			flag = false;
		}
		lastClickTime = currentTime;
		return flag;
	}

	public static boolean isOutTime(long time) {
		boolean flag = false;
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime >= time) {
			flag = true;
		}
		lastClickTime = currentTime;
		return flag;
	}

	public static boolean isBackPress() {
		boolean flag = true;
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > 2000) {
			flag = false;
		}
		lastClickTime = currentTime;
		return flag;
	}

	public static int YEAR = 0;
	public static int MONTH = 1;
	public static int DAY = 2;
	public static int HOUR = 3;
	public static int MINUTE = 4;
	public static int SECEND = 5;

	/**
	 * @param is24hour
	 *            24小时制 true 24小时制
	 */
	public static String getTimeNum(int type, boolean is24hour) {
		String time = "";
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (type == YEAR) {
			time = c.get(Calendar.YEAR) + "";
		} else if (type == MONTH) {
			// Calendar.MONTH counts from 0, so January becomes "1".
			time = (c.get(Calendar.MONTH) + 1) + "";
		} else if (type == DAY) {
			time = c.get(Calendar.DAY_OF_MONTH) + "";
		} else if (type == HOUR) {
			if (is24hour) {
				time = c.get(Calendar.HOUR_OF_DAY) + "";
			} else {
				// HOUR runs from 0 to 11.
				time = c.get(Calendar.HOUR) + "";
			}
		} else if (type == MINUTE) {
			time = c.get(Calendar.MINUTE) + "";
		} else if (type == SECEND) {
			time = c.get(Calendar.SECOND) + "";
		}
		// An unknown type returns "".
		return time;
	}
}
