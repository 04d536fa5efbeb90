package com.galdetor.mobile.am.core.utils;

import java.util.List;

public class ListUtils {

	/**
	 * @return true when the list is null or has no elements
	 */
	public static <V> boolean isEmpty(List<V> sourceList) {
		// Null is checked first, so size() is never called on null.
		return sourceList == null || sourceList.size() == 0;
	}
}
