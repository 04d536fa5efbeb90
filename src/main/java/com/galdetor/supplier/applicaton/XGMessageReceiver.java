/*
 * Starts XGMessageService for every broadcast it receives, whatever the action, after logging that
 * action.
 */
package com.galdetor.supplier.applicaton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 信鸽广播注册
 */
public class XGMessageReceiver extends BroadcastReceiver {
@Override
 public void onReceive(Context context, Intent intent) {
	Log.d("devuser01", " intent action " + intent.getAction());
	context.startService(new Intent(context, XGMessageService.class));
 }

}
