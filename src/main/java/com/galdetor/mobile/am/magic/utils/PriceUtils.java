/*
 * Formats a double as text through DecimalFormat; priceFormatPoint uses the pattern "#.##", so
 * 3.456 gives "3.46" and 2.0 gives "2".
 */
package com.galdetor.mobile.am.magic.utils;

import java.text.DecimalFormat;

public class PriceUtils {
	/**
	 * 按指定样式格式化价格
	 * 
	 * @param price
	 * @param format 样式如 ："#.##"
	 * @return
	 */
	public static String priceFormat(double price,String format) {
		DecimalFormat df = new DecimalFormat(format);
		return df.format(price);
	}
	
	/**
	 * 保留两位小数点
	 */
	public static final String priceFormatPoint(double price){
		return priceFormat(price, "#.##");
	}
	
}
