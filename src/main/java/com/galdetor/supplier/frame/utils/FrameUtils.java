/*
 * Static helpers for screens: opening FrameSecondLevelActivity to host a chosen BaseFragment,
 * building loading and confirm dialogs, adding a screen-width size suffix to an image URL, hiding
 * the soft keyboard and checking a phone number. Both launch methods pack the same three extras,
 * so the host activity gets the fragment's class name, its simple name as a tag and the caller's
 * bundle nested under its own key. The class keeps no state.
 */
package com.galdetor.supplier.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.supplier.frame.FrameSecondLevelActivity;

public class FrameUtils {
	
	//打开二级
	public static void openFrameSecondLevelActivity(Context context, Class<? extends BaseFragment> cls, Bundle bundle) {
		Intent openIntent = new Intent();
		Bundle openBundle = new Bundle();
		openBundle.putString("fragmentName", cls.getName());
		openBundle.putString("fragmentTAG", cls.getSimpleName());
		openBundle.putBundle("fragmentBundle", bundle);
		openIntent.putExtras(openBundle);
		openIntent.setClass(context,FrameSecondLevelActivity.class);
		context.startActivity(openIntent);
	}

	/**
	 * Uses the same extras as the method above, but starts through the Fragment, so the result
	 * returns to that fragment with requestCode. The fragment must be attached, because
	 * getActivity() supplies the Context.
	 */
	public static void openFrameSecondLevelActivityForResult(Fragment context, Class<? extends BaseFragment> cls, Bundle bundle,int requestCode) {
		Intent openIntent = new Intent();
		Bundle openBundle = new Bundle();
		openBundle.putString("fragmentName", cls.getName());
		openBundle.putString("fragmentTAG", cls.getSimpleName());
		openBundle.putBundle("fragmentBundle", bundle);
		openIntent.putExtras(openBundle);
		openIntent.setClass(context.getActivity(),FrameSecondLevelActivity.class);
		context.startActivityForResult(openIntent,requestCode);
	}

	public static Dialog createLoadingDialog(final Context context,String dialogMsg) {
		return new LoadingDialog(context,dialogMsg);
	}

	public static Dialog createAlertDialog(Context context,String msg
			, String positiveBtnMsg, String negativeBtnMsg
			,DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancleClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// With setCancelable(false) the back key cannot close the dialog, so the user must press
		// one of the two buttons and run its listener.
		builder.setMessage(msg).setCancelable(false).setPositiveButton(positiveBtnMsg, okClickListener)
		.setNegativeButton(negativeBtnMsg, cancleClickListener);
		return builder.create();
	}

	
	/**
	 * Puts a size suffix before the last dot, chosen from the display width in pixels. On a
	 * 720-pixel screen "img/p.jpg" becomes "img/p_180x180.jpg", and widths above 1080 keep
	 * "_270x270". A null or empty url returns null, and a url with no dot returns an empty string.
	 */
	public static String getPictrueByScreenForList(Context context, String url) {
		if (null != url && !"".equals(url)) {
			DisplayMetrics metric = context.getResources().getDisplayMetrics();
			int width = metric.widthPixels; // 屏幕宽度（像素）
			String sizeSuffix = "_270x270";
			if (width <= 320) { // 屏幕宽度低于320
				sizeSuffix = "_90x90";
			} else if (width <= 480) { // 屏幕宽度低于480
				sizeSuffix = "_135x135";
			} else if (width <= 720) { // 屏幕宽度低于720
				sizeSuffix = "_180x180";
			} else if (width <= 1080) { // 屏幕宽度低于1080
				sizeSuffix = "_270x270";
			}
			String sizedUrl = "";
			int index = url.lastIndexOf(".");
			if (index >= 0) {
				String urlTmp1 = url.substring(0, index);
				String urlTmp2 = url.substring(index, url.length());
				sizedUrl = urlTmp1 + sizeSuffix + urlTmp2;
			}
			return sizedUrl;
		}
		return null;
	}
	
	/**
	 * Rewrites the URL the same way as the list variant, but with larger suffixes that match each
	 * width band, read from the Activity's default display. Widths above 1080 get "_1080x1080".
	 */
	public static String getPictrueByScreen(Activity context, String url) {
		if (null != url && !"".equals(url)) {
			DisplayMetrics metric = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）
			String sizeSuffix = "_1080x1080";
			if (width <= 320) { // 屏幕宽度低于320
				sizeSuffix = "_320x320";
			} else if (width <= 480) { // 屏幕宽度低于480
				sizeSuffix = "_480x480";
			} else if (width <= 720) { // 屏幕宽度低于720
				sizeSuffix = "_720x720";
			} else if (width <= 1080) { // 屏幕宽度低于1080
				sizeSuffix = "_1080x1080";
			}
			String sizedUrl = "";
			int index = url.lastIndexOf(".");
			if (index >= 0) {
				String urlTmp1 = url.substring(0, index);
				String urlTmp2 = url.substring(index, url.length());
				sizedUrl = urlTmp1 + sizeSuffix + urlTmp2;
			}
			return sizedUrl;
		}
		return null;
	}
	
	public static void hideKeyboardForCurrentFocus(Activity context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to pass, so nothing is hidden.
		if(context.getCurrentFocus()!=null) {
			imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public static boolean isPhoneNumberValid(String phoneNumber) {
		return HmdUtils.isMobileNO(phoneNumber);
	}
}
