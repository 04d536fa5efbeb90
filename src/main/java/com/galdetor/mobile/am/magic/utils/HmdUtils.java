/*
 * Two static helpers: a phone-number check (null is false) and a hand-off of an APK file to the
 * system installer through an ACTION_VIEW intent.
 */
package com.galdetor.mobile.am.magic.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class HmdUtils {

	/**
	 * 验证手机号：11位数字，以1开头
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1\\d{10}");
	}

	/**
	 * 安装apk：交给系统的安装程序
	 */
	public static void installApk(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Lets the intent start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
