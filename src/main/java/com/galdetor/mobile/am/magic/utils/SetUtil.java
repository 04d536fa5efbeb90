/*
 * Reports whether a Set is null or has no elements: true in either case, false otherwise.
 */
package com.galdetor.mobile.am.magic.utils;

import java.util.Set;

public class SetUtil {

	/**
	 * 判断集合是否为空
	 * @param sourceSet
	 * @return 为空时返回true
	 */
	public static <V> boolean isEmpty(Set<V> sourceSet) {
		boolean isEmpty = true;
		if (sourceSet == null || sourceSet.size() == 0) {
			isEmpty = true;
		} else {
			isEmpty = false;
		}
		return isEmpty;
	}
}
