/*
 * Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent): the real one reports
 * screen and page sessions to Umeng's servers; this one sends nothing and only writes each event to
 * the debug log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /**
     * An activity's session starts (called from its onResume).
     */
    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    /**
     * An activity's session ends (called from its onPause).
     */
    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }

    /**
     * A named page (a fragment or a part of a screen) is shown.
     */
    public static void onPageStart(String pageName) {
        Log.d(TAG, "onPageStart " + pageName);
    }

    /**
     * A named page is left.
     */
    public static void onPageEnd(String pageName) {
        Log.d(TAG, "onPageEnd " + pageName);
    }
}
