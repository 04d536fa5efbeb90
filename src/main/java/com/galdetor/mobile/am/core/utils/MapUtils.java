package com.galdetor.mobile.am.core.utils;

import java.util.Map;

public class MapUtils {

	/**
	 * @return true when the map is null or has no entries
	 */
	public static <K, V> boolean isEmpty(Map<K, V> sourceMap) {
		// Null is checked first, so size() is never called on null.
		return sourceMap == null || sourceMap.size() == 0;
	}
}
