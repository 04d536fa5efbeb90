/*
 * Builds log tags by joining TAG with a class's simple name, cut to at most 50 characters.
 */
package com.galdetor.mobile.am.commoncomponents.constants;

/**
 *全局常量
 */
public final class AppConstants {

	public static final String TAG = "ShopApp_";

	public static String makeLogTag(Class<?> cls) {

		String tag = TAG + cls.getSimpleName();
		int length = tag.length();
		if (length > 50) {
			tag = tag.substring(0, 50);
		}
		return tag;
	}

}
