/*
 * Extends the push library's service so that, while it runs, a receiver registered in onCreate
 * plays an order notice sound at full music volume for each push-message broadcast. The sound
 * comes from an asset file, or from a raw resource if opening the asset fails. onDestroy
 * unregisters the receiver and starts the service again.
 */
package com.galdetor.supplier.applicaton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.galdetor.supplier.R;
import com.tencent.android.tpush.service.XGPushService;

/**
 * 信鸽推送服务：收到推送消息时以最大音量播放订单提示音
 */
public class XGMessageService extends XGPushService {

    /**
     * Static; each push releases the player of the previous one before replacing it.
     */
    private static MediaPlayer mp;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the push-message action is registered, so the action check in onReceive passes for
        // every broadcast delivered through this filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.android.tpush.action.PUSH_MESSAGE");

        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * The receiver is registered once, in onCreate, and unregistered in onDestroy.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY so the system recreates the service after killing it.
        return START_STICKY;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mp != null) {
                mp.release();
            }
            mp = new MediaPlayer();
            AssetFileDescriptor fileDescriptor;
            try {
                fileDescriptor = context.getAssets().openFd("galdetor_order_notice.mp3");
                if (fileDescriptor != null) {
                    mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    // The descriptor is closed right after setDataSource returns, once the player
                    // has been given its offset and length.
                    fileDescriptor.close();
                }
            } catch (Exception e) {
                // 读取 assets 失败时改用 raw 资源
                mp.release();
                // create returns a player that is already prepared, so the prepare call below
                // throws, its empty catch swallows the error, and start still plays.
                mp = MediaPlayer.create(context, R.raw.galdetor_order_notice);
            }
            AudioManager mAudioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Raises the device-wide music volume to its maximum, with no UI flag, and leaves it
            // there.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
            if ("com.tencent.android.tpush.action.PUSH_MESSAGE".equals(intent.getAction())) {
                try {
                    mp.prepare();
                } catch (Exception e) {
                }
                mp.start();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        // Starting the service again runs onCreate on the new instance, which registers a fresh
        // receiver.
        startService(new Intent(this, XGMessageService.class));
    }
}
