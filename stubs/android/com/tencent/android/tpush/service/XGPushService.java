/*
 * Stand-in for Tencent XG push's service (com.tencent.android.tpush.service.XGPushService): the real
 * one keeps the connection to the push servers; this is a plain started Service without that
 * connection, so the project's subclass runs its own lifecycle code on it.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

    /**
     * Started only, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
