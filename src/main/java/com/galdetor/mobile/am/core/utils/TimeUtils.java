package com.galdetor.mobile.am.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/** The format of getTime(long). */
	public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * @param timeInMillis epoch milliseconds
	 * @return the time as yyyy-MM-dd HH:mm:ss
	 */
	public static String getTime(long timeInMillis) {
		// A new SimpleDateFormat is made on each call because the class is not thread-safe. It
		// uses the default time zone.
		return getTime(timeInMillis, new SimpleDateFormat(DEFAULT_DATE_PATTERN, Locale.getDefault()));
	}

	/**
	 * @param timeInMillis epoch milliseconds
	 * @param dateFormat   the format to use
	 */
	public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
		// The caller's format must not be shared across threads.
		return dateFormat.format(new Date(timeInMillis));
	}
}
