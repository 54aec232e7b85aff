/*
 * Sends the online wallpaper's apply action as the system would and checks what the running engine
 * does. While its surface exists, it replaces its player with one built from the rewritten video.
 * Once the surface is gone, an apply leaves it without a player and removed from
 * LocalBroadcaster's receivers. The test also checks that a registration marked dead between send
 * and delivery is passed over.
 */
package com.vivo.effectengine.livewallpaper;

import static livewallpaper.WallpaperHost.app;
import static livewallpaper.WallpaperHost.info;
import static livewallpaper.WallpaperHost.putText;
import static livewallpaper.WallpaperHost.putVideo;
import static livewallpaper.WallpaperHost.reportVideo;
import static livewallpaper.WallpaperHost.run;
import static livewallpaper.WallpaperHost.service;
import static livewallpaper.WallpaperHost.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.livewallpaper.engine.OnlineWallpaperEngine;
import app.livewallpaper.ipc.LocalBroadcaster;

import com.evmerel.theme.online.livewallpaper.OnlineLiveWallpaperService;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An apply broadcast reloads the running online wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {
    private static final String ACTION = "com.evmerel.theme.online.livewallpaper.ACTION_LIVEPAPER_APPLY";

    /** Delivers the broadcast as the system does to the receiver that the manifest declares for it. */
    private static void apply() throws Exception {
        // Naming the package lets queryBroadcastReceivers find the receiver the manifest declares.
        // The test takes the first match and calls onReceive on a new instance.
        Intent intent = new Intent(ACTION).setPackage(app().getPackageName());
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(intent, 0);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app(), intent);
        // Lets queued main-looper work, such as LocalBroadcaster's delivery, run before the
        // checks.
        run(10);
    }

    /**
     * Writes the description and the video the online engine reads, then starts it.
     */
    private static OnlineWallpaperEngine start() throws Exception {
        putText("information.xml", info("extra_playstyle", "0"));
        putVideo("livewallpaper_video.mp4");
        return (OnlineWallpaperEngine) startEngine(service(OnlineLiveWallpaperService.class));
    }

    @Test
    public void theRunningEngineReloadsItsMediaUntilItsSurfaceIsGone() throws Exception {
        OnlineWallpaperEngine engine = start();
        ExoPlayer before = engine.player;
        // The theme app wrote a new video of another size under the same name.
        reportVideo(engine.getVideoPath(), 720, 1280, true);
        apply();
        assertNotNull(engine.player);
        assertNotSame(before, engine.player);
        // The new width of 720 shows the reload read the video again instead of keeping the old
        // dimensions.
        assertEquals(720, engine.videoWidth);

        // Once the surface is gone, an apply tears the player down and unregisters the engine's
        // receiver instead of reloading.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        apply();
        assertNull(engine.player);
        assertFalse(LocalBroadcaster.getInstance(app()).receivers.containsKey(engine.receiver));
    }

    @Test
    public void aRegistrationThatDiedAfterTheSendGetsNothing() throws Exception {
        OnlineWallpaperEngine engine = start();
        ExoPlayer before = engine.player;
        LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(app());
        broadcaster.sendBroadcast(new Intent("wallpaper_changed_action_without_restartEngine"));
        // The registration is marked dead after sendBroadcast has queued it but before the looper
        // delivers it. The queued delivery must skip it, so the player stays the same.
        broadcaster.receivers.get(engine.receiver).get(0).dead = true;
        run(10);
        assertSame(before, engine.player);
        engine.onDestroy();
    }
}
