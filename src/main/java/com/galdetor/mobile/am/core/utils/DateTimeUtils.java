package com.galdetor.mobile.am.core.utils;

public class DateTimeUtils {

	/**
	 * 时间戳转为 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param timeInMillis epoch milliseconds as text, e.g. "1466064000000"
	 * @return the formatted time in the default time zone
	 */
	public static String getCurrenFormatTime(String timeInMillis) {
		// Null or non-numeric text throws NumberFormatException.
		return TimeUtils.getTime(Long.parseLong(timeInMillis));
	}
}
