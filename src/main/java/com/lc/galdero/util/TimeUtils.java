/*
 * Formats timestamps, names weekdays and months, reads the current clock fields, and throttles
 * repeated user actions. The date helpers build a fresh SimpleDateFormat or Calendar on each call,
 * in the device's default time zone, while getTimeNum reads its fields in a fixed GMT+8 zone.
 * isFastClick, isOutTime and isBackPress all share lastClickTime, so a call to any one of them
 * resets the interval the others measure.
 */
package com.lc.galdero.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	public static long startTime;
	public static long endTime;
	/**
	 * Epoch millis of the last throttle check. It starts at 0, so the first check sees a very
	 * large gap.
	 */
	private static long lastClickTime;
	private static final int delay_time = 500;

	public static String date_yMd = "yyy-MM-dd";
	public static String date_yMd_hm = "yyy-MM-dd HH:mm";
	public static String date_yMd_hms = "yyyy-MM-dd HH:mm:ss ";
	public static String date_yMd2 = "yyyy.MM.dd";
	public static String date_dm = "dd/MM";
	public static String date_dd = "dd";

	private static String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	private static String[] weeksInEnglish = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
	private static String[] months = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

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
		// A new formatter is built on every call and formats in the default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(yMd);
		return simpleDateFormat.format(new Date(time));

	}

	/**
	 * 是否同一天（按本机时区的年月日比较）
	 */
	public static boolean isSameDay(long time1, long time2) {
		return getFormatDate(time1, date_yMd).equals(getFormatDate(time2, date_yMd));
	}

	/**
	 * 今天是星期几，如"星期一"
	 */
	public static String getWeek() {
		return getWeek(System.currentTimeMillis());
	}

	public static String getWeek(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
		return weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getWeekInEnglish(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return weeksInEnglish[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getMonthInChinese(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// Calendar.MONTH counts from 0.
		return months[c.get(Calendar.MONTH)];
	}

	/**
	 * Returns true when called within 500 ms of the previous throttle call. For calls at 1000 and
	 * 1400 ms the gap is 400, which is not over 500, so the second call returns true. The
	 * timestamp is updated either way.
	 */
	public static boolean isFastClick() {
		boolean flag = true;
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > delay_time) {
			flag = false;
		}
		lastClickTime = currentTime;
		return flag;
	}

	/**
	 * Unlike isFastClick, this returns true when at least time ms have passed, and the bound is
	 * inclusive.
	 */
	public static boolean isOutTime(long time) {
		boolean flag = false;
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime >= time) {
			flag = true;
		}
		lastClickTime = currentTime;
		return flag;
	}

	/**
	 * Works like isFastClick but with a 2000 ms window.
	 */
	public static boolean isBackPress() {
		boolean flag = true;
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > 2000) {
			flag = false;
		}
		lastClickTime = currentTime;
		return flag;
	}

	/**
	 * Selector codes for the type argument of getTimeNum.
	 */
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
		// Fields are read in GMT+8 whatever the device zone is.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (type == YEAR) {
			time = c.get(Calendar.YEAR) + "";
		} else if (type == MONTH) {
			// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
			time = (c.get(Calendar.MONTH) + 1) + "";
		} else if (type == DAY) {
			time = c.get(Calendar.DAY_OF_MONTH) + "";
		} else if (type == HOUR) {
			if (is24hour) {
				time = c.get(Calendar.HOUR_OF_DAY) + "";
			} else {
				// HOUR is the 12-hour field, from 0 to 11, so at 15:07 this yields "3".
				time = c.get(Calendar.HOUR) + "";
			}
		} else if (type == MINUTE) {
			time = c.get(Calendar.MINUTE) + "";
		} else if (type == SECEND) {
			time = c.get(Calendar.SECOND) + "";
		}
		// Any other type code leaves the empty string.
		return time;
	}
}
