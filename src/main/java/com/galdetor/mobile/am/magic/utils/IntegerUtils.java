package com.galdetor.mobile.am.magic.utils;

public class IntegerUtils {

	/**
	 * 功能：判断字符串是否为整数
	 * 
	 * @param num
	 *            String 带判断的字符串
	 * @return boolean 返回true或者false
	 */
	public static boolean isInteger(String num) {
		boolean result = false;
		try {
			// Integer.parseInt throws NumberFormatException for null, empty input, non-digits and
			// values outside the int range, so all of these return false.
			Integer.parseInt(num);
			result = true;
		} catch (NumberFormatException e) {
			// 不是合法的整数
		}
		return result;
	}

}
