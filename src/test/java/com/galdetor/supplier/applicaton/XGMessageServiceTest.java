/*
 * Checks the push-message service. The application start and a boot broadcast must each start
 * XGMessageService. Once running, the service must register one receiver for the push action,
 * which plays an order notice sound from the assets on the music stream at its maximum volume.
 * Robolectric's media player shadow hands every created player to a listener, so the test counts
 * players and checks their state, data source and stream. Destroying the service must unregister
 * that receiver and start the service again.
 */
package com.galdetor.supplier.applicaton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.galdetor.supplier.AppTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class XGMessageServiceTest extends AppTestCase {

    /**
     * The broadcast action that the service's registered receiver filters on.
     */
    private static final String PUSH = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    private static void assertStartsService(Intent intent) {
        // Compares the target class name of the started intent with the service class.
        assertEquals(XGMessageService.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void appAndReceiverStartTheService() {
        // The first started service is expected from application start-up; the boot broadcast must
        // queue a second one.
        assertStartsService(shadowOf(app()).getNextStartedService());
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertStartsService(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void pushMessagePlaysNoticeAtMaxVolume() throws Exception {
        final List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer the code creates, in creation order, so players.get(0) is the
        // first push's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Gives every source a 1000 ms duration so the shadow can prepare and start it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Turns a file descriptor source into the key "fd@" plus its offset, so the played source
        // can be compared with the asset's start offset below.
        DataSource.setFileDescriptorTransform((fd, offset) -> "fd@" + offset);
        AudioManager audio = app().getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starts at volume 1 so the push has to raise the stream to its maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);

        // Two startCommand calls on one created service; a single registration means one push
        // makes one player, which the next checks confirm.
        ServiceController<XGMessageService> service = Robolectric
                .buildService(XGMessageService.class, shadowOf(app()).getNextStartedService())
                .create().startCommand(0, 1).startCommand(0, 2); // the receiver is registered once
        app().sendBroadcast(new Intent(PUSH));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, players.size());
        ShadowMediaPlayer played = shadowOf(players.get(0));
        assertTrue(played.isReallyPlaying());
        assertEquals(AudioManager.STREAM_MUSIC, played.getTheAudioStreamType());
        AssetFileDescriptor asset = app().getAssets().openFd("galdetor_order_notice.mp3");
        assertEquals(DataSource.toDataSource("fd@" + asset.getStartOffset()), played.getDataSource());
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The next push releases the previous player.
        app().sendBroadcast(new Intent(PUSH));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, players.size());
        // END is the shadow state after release, so the first player was released before the
        // second was made.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // Another action (the registered filter lets only the push action in) only raises the volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        // Calls onReceive directly, bypassing the filter, to reach the branch for an action other
        // than push.
        for (ShadowApplication.Wrapper registered : shadowOf(app()).getRegisteredReceivers()) {
            if (registered.intentFilter.hasAction(PUSH)) {
                registered.broadcastReceiver.onReceive(registered.context, new Intent("other.action"));
            }
        }
        assertEquals(3, players.size());
        // A third player is created for this action but is not started, though the volume is still
        // raised.
        assertFalse(shadowOf(players.get(2)).isReallyPlaying());
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        service.destroy();
        // The destroyed service is expected to start itself again, and its push receiver is gone
        // from the registered list.
        assertStartsService(shadowOf(app()).getNextStartedService());
        for (ShadowApplication.Wrapper registered : shadowOf(app()).getRegisteredReceivers()) {
            assertFalse(registered.intentFilter.hasAction(PUSH));
        }
    }
}
