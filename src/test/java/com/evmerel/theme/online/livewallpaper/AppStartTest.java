/*
 * Checks that the manifest's application, ThemeLiveApp, fills WallpaperAppHolder's application,
 * instance and main-looper handler. It also checks that message 9 on that handler ends the
 * process, and that creating a service removes the message 9 a destroyed one left queued.
 */
package com.evmerel.theme.online.livewallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.livewallpaper.engine.WallpaperAppHolder;

import com.evmerel.theme.online.livewallpaper.Service.DesktopWallpaperService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The manifest's application hands its start on, and message 9 ends the process. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startFillsTheHolderAndMessageNineKillsTheProcess() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ThemeLiveApp);
        assertSame(RuntimeEnvironment.getApplication(), WallpaperAppHolder.application);
        assertNotNull(WallpaperAppHolder.instance);
        Handler handler = WallpaperAppHolder.handler;
        assertSame(Looper.getMainLooper(), handler.getLooper());

        // Sent without delay, the message runs on idle(). Robolectric's ShadowProcess records the
        // kill instead of ending the test.
        handler.sendEmptyMessage(9);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aNewServiceCancelsTheKillThatADestroyedOneQueued() {
        Robolectric.buildService(DesktopWallpaperService.class).create().destroy();
        assertTrue(WallpaperAppHolder.handler.hasMessages(9));

        Robolectric.buildService(OnlineLiveWallpaperService.class).create();
        // A destroyed service queues message 9 300 ms ahead, so the kill would have run by now had
        // the new service not removed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
