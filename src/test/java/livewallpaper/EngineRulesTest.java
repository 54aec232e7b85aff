/*
 * Checks rules shared by the engines. File paths fall back from typed names to the root files in
 * the files dir and then to fixed theme defaults. The lock-screen answer is cached per engine, and
 * foldable and flip devices choose which display changes an engine reacts to. Player errors are
 * retried, and keyguard commands decide playback. The service utilities hold static device flags
 * that the tests set directly to simulate a device kind; they are reset after each test so one
 * test's device can't leak into the next.
 */
package livewallpaper;

import static livewallpaper.WallpaperHost.app;
import static livewallpaper.WallpaperHost.filesDir;
import static livewallpaper.WallpaperHost.info;
import static livewallpaper.WallpaperHost.putResource;
import static livewallpaper.WallpaperHost.putText;
import static livewallpaper.WallpaperHost.putVideo;
import static livewallpaper.WallpaperHost.run;
import static livewallpaper.WallpaperHost.service;
import static livewallpaper.WallpaperHost.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.display.DisplayManager;
import android.os.Bundle;

import app.livewallpaper.LiveWallpaperServiceUtils;
import app.livewallpaper.engine.OnlineWallpaperEngine;

import com.evmerel.theme.online.livewallpaper.OnlineLiveWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.DesktopLockWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.DesktopWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.LockWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.SecondaryWallpaperService;
import com.google.android.exoplayer2.PlaybackException;
import com.vivo.effectengine.livewallpaper.Utils.SharedPrefUtils;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDisplayManager;

/** The rules that the online and typed engines and the screen handling rest on. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
    @After
    public void plainDevice() {
        LiveWallpaperServiceUtils.foldableChecked = false;
        LiveWallpaperServiceUtils.isFoldable = false;
        LiveWallpaperServiceUtils.flipChecked = false;
        LiveWallpaperServiceUtils.isFlip = false;
    }

    @Test
    public void missingFilesFallBackToTheRootAndThenToTheThemeDefaults() throws Exception {
        // With no files present, the desktop engine falls back to fixed paths under the system
        // background directory, with the desktop_ prefix on the video.
        LiveWallpaperEngine desktop = (LiveWallpaperEngine) service(DesktopWallpaperService.class).onCreateEngine();
        assertEquals("/data/bbkcore/background/desktop_livewallpaper_video.mp4", desktop.getVideoPath());
        assertEquals("/data/bbkcore/background/livewallpaper.png", desktop.getFirstFramePath());
        // Once a root livewallpaper.png exists in the files dir, it is preferred over the default.
        // The secondary engine doesn't take that root frame and falls back to its own
        // livewallpaper_secondary.png.
        File rootFrame = putResource("frame.png", "livewallpaper.png");
        assertEquals(rootFrame.getPath(), desktop.getFirstFramePath());
        LiveWallpaperEngine secondary = (LiveWallpaperEngine) service(SecondaryWallpaperService.class).onCreateEngine();
        assertEquals("/data/bbkcore/background/livewallpaper_secondary.png", secondary.getFirstFramePath());

        // An online engine under default_lock looks for the unprefixed video name, first in the
        // files dir and then under the default directory. Its description path points at
        // information.xml in the files dir even though none was written.
        OnlineWallpaperEngine online = new OnlineWallpaperEngine(service(OnlineLiveWallpaperService.class));
        online.mApplyRange = "default_lock";
        assertEquals("/data/bbkcore/background/livewallpaper_video.mp4", online.getVideoPath());
        File rootVideo = putVideo("livewallpaper_video.mp4");
        assertEquals(rootVideo.getPath(), online.getVideoPath());
        assertEquals(new File(filesDir(), "information.xml").getPath(), online.getDescriptionPath());
    }

    @Test
    public void theLockScreenAnswerIsComputedOnceAndCached() {
        OnlineWallpaperEngine online = new OnlineWallpaperEngine(service(OnlineLiveWallpaperService.class));
        online.mApplyRange = "default_desktop";
        // The first answer sticks to the engine: after the range becomes default_lock the same
        // engine still says true, while a fresh engine that starts with default_lock says false.
        assertTrue(online.needPlayVideoWhenUnlock());
        online.mApplyRange = "default_lock";
        assertTrue(online.needPlayVideoWhenUnlock());

        OnlineWallpaperEngine lock = new OnlineWallpaperEngine(service(OnlineLiveWallpaperService.class));
        lock.mApplyRange = "default_lock";
        assertFalse(lock.needPlayVideoWhenUnlock());
    }

    @Test
    public void foldableAndFlipDevicesFilterTheDisplays() {
        // Adds a second display and keeps its id for the flip case below.
        int second = ShadowDisplayManager.addDisplay("");
        // Forces a foldable, non-flip device for the first half.
        LiveWallpaperServiceUtils.foldableChecked = true;
        LiveWallpaperServiceUtils.isFoldable = true;
        LiveWallpaperServiceUtils.flipChecked = true;
        // Unfolded (the inner screen is short): the main-screen types take display 0, the
        // secondary ones take nothing.
        assertTrue(handles(DesktopWallpaperService.class, "play_style_desktop", 0));
        assertFalse(handles(SecondaryWallpaperService.class, "play_style_secondary", 0));
        // Folded (a long screen): the other way round.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(2400);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealWidth(1080);
        assertFalse(handles(DesktopWallpaperService.class, "play_style_desktop", 0));
        assertTrue(handles(SecondaryWallpaperService.class, "play_style_secondary", 0));

        // On a flip device, the desktop-lock type reacts only to display 0, and the secondary type
        // only to the added display.
        LiveWallpaperServiceUtils.isFoldable = false;
        LiveWallpaperServiceUtils.isFlip = true;
        assertFalse(handles(DesktopLockWallpaperService.class, "play_style_desktop_lock", 1));
        assertTrue(handles(DesktopLockWallpaperService.class, "play_style_desktop_lock", 0));
        assertFalse(handles(SecondaryWallpaperService.class, "play_style_secondary", 0));
        assertTrue(handles(SecondaryWallpaperService.class, "play_style_secondary", second));
    }

    /** Whether a play-once engine of the service reacts to a change of the display. */
    private static boolean handles(Class<? extends LiveWallpaperService> serviceClass, String playStyleKey, int displayId) {
        // The helper turns on the play-style preference for the given type, as its contract of a
        // play-once engine requires.
        SharedPrefUtils.putBoolenSPValue(playStyleKey, true);
        LiveWallpaperEngine engine = (LiveWallpaperEngine) service(serviceClass).onCreateEngine();
        // The display manager is set by hand because the engine is only created here, never
        // started on a surface.
        engine.displayManager = app().getSystemService(DisplayManager.class);
        engine.onDisplayChanged(displayId);
        // lastScreenState stays -1 when the engine ignored the display change.
        return engine.lastScreenState != -1;
    }

    @Test
    public void playerErrorsRetryThreeTimesThenRelease() throws Exception {
        putText("information.xml", info("extra_playstyle", "0"));
        putVideo("livewallpaper_video.mp4");
        LiveWallpaperEngine engine = startEngine(service(OnlineLiveWallpaperService.class));
        // One IO error is reused for every call, since only the number of errors matters.
        PlaybackException error = new PlaybackException("broken", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        // Each of the first three errors replaces the player with a new instance and counts the
        // retry as 1, 2 and then 3.
        for (int retry = 1; retry <= 3; retry++) {
            Object failed = engine.player;
            engine.playerListener.onPlayerError(error);
            assertNotSame(failed, engine.player);
            assertEquals(retry, engine.tryTimes);
        }
        // The fourth error gives up: the player is released to null and the counter goes back to
        // 0.
        engine.playerListener.onPlayerError(error);
        assertNull(engine.player);
        assertEquals(0, engine.tryTimes);
        engine.onDestroy();
    }

    @Test
    public void keyguardDismissalPlaysOnlyWhereTheLockScreenShowsTheWallpaperElsewhere() throws Exception {
        // Both the desktop and lock types get play-once descriptions and videos, so each can
        // start.
        putText("desktop_information.xml", info("extra_playstyle", "1"));
        putText("lock_information.xml", info("extra_playstyle", "1"));
        putVideo("desktop_livewallpaper_video.mp4");
        putVideo("lock_livewallpaper_video.mp4");
        Bundle dismissed = new Bundle();
        dismissed.putBoolean("keyguard_showing", false);
        Bundle masked = new Bundle();
        masked.putBoolean("mask_showing", true);
        for (Class<? extends LiveWallpaperService> serviceClass : Arrays.asList(DesktopWallpaperService.class, LockWallpaperService.class)) {
            LiveWallpaperEngine engine = startEngine(service(serviceClass));
            // The mask-to-black command sets displayState 1, drops the player and has the renderer
            // draw the first frame.
            engine.onCommand("com.vivo.systemui.keyguard.mask.to.black", 0, 0, 0, masked, false);
            assertEquals(1, engine.displayState);
            assertNull(engine.player);
            assertTrue(engine.renderer.renderFirstFrame);

            // Dismissing the keyguard brings back a player only where the engine says to play on
            // unlock, so the expected result follows needPlayVideoWhenUnlock for each type.
            engine.onCommand("com.vivo.systemui.keyguard", 0, 0, 0, dismissed, false);
            run(10);
            assertEquals(engine.needPlayVideoWhenUnlock(), engine.player != null);
            engine.onDestroy();
        }
    }
}
