/*
 * Holds a mutable core-logging flag and the interface version key and value.
 */
package com.galdetor.mobile.am.constants;

public class HConstant {
	
	public static boolean isCoreOutputlog=true;
	
	public final static String interfaceVersionKey = "version";
	
	public final static String interfaceVersion = "v002";
	
}
