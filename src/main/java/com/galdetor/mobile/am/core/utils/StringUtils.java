package com.galdetor.mobile.am.core.utils;

public class StringUtils {

	/**
	 * @return true when str is null or has length 0
	 */
	public static boolean isEmpty(CharSequence str) {
		// Null is checked first, so length() is never called on null.
		return str == null || str.length() == 0;
	}
}
