package com.galdetor.mobile.am.core.log;

import android.util.Log;

import com.galdetor.mobile.am.constants.HConstant;

/**
 * Debug log of the app, written to android.util.Log only while HConstant.isCoreOutputlog is true.
 */
public class Mlog {

	private static final String TAG = "Mlog";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (HConstant.isCoreOutputlog) {
			Log.d(tag, msg);
		}
	}
}
