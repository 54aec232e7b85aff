/*
 * Checks when the engine plays and pauses: on visibility, on the going-to-sleep and waking-up
 * commands, on the default display's on and off states, and on surface changes. Sleep sets
 * displayState 1 and holds the first frame, so visibility alone doesn't restart playback; waking
 * sets 2 and plays again. Surface size changes and redraws are posted to the engine's handler, so
 * the host is run before asserting, while surface destruction tears down the player, renderer and
 * handler at once.
 */
package livewallpaper;

import static livewallpaper.WallpaperHost.info;
import static livewallpaper.WallpaperHost.putText;
import static livewallpaper.WallpaperHost.putVideo;
import static livewallpaper.WallpaperHost.run;
import static livewallpaper.WallpaperHost.service;
import static livewallpaper.WallpaperHost.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Display;

import app.livewallpaper.engine.EngineState;

import com.evmerel.theme.online.livewallpaper.OnlineLiveWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.DesktopWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

/** Playing and pausing with visibility, the screen and the surface. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    @Test
    public void visibilityAndSleepPauseAndWakePlays() throws Exception {
        putText("information.xml", info("extra_playstyle", "0"));
        putVideo("livewallpaper_video.mp4");
        LiveWallpaperEngine engine = startEngine(service(OnlineLiveWallpaperService.class));

        engine.onVisibilityChanged(true);
        run(50);
        assertTrue(engine.player.getPlayWhenReady());
        // Hiding the wallpaper releases the player and pauses the surface lightly.
        engine.onVisibilityChanged(false);
        run(50);
        assertNull(engine.player);
        assertEquals(EngineState.onPauseLight, engine.surfaceState);

        engine.onCommand("android.wallpaper.goingtosleep", 0, 0, 0, null, false);
        assertEquals(1, engine.displayState);
        assertTrue(engine.renderer.renderFirstFrame);
        // While asleep, becoming visible still doesn't create a player.
        engine.onVisibilityChanged(true);
        run(50);
        assertNull(engine.player);

        engine.onCommand("android.wallpaper.wakingup", 0, 0, 0, null, false);
        run(50);
        assertEquals(2, engine.displayState);
        assertTrue(engine.player.getPlayWhenReady());
        engine.onDestroy();
    }

    @Test
    public void displayOffPausesOnTheFirstFrameAndOnPlaysAgain() throws Exception {
        putText("desktop_information.xml", info("extra_playstyle", "1"));
        putVideo("desktop_livewallpaper_video.mp4");
        LiveWallpaperEngine engine = startEngine(service(DesktopWallpaperService.class));
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // Display states drive playback: on plays, off releases the player and shows the first
        // frame, and on again plays.
        display.setState(Display.STATE_ON);
        run(50);
        assertTrue(engine.player.getPlayWhenReady());

        display.setState(Display.STATE_OFF);
        run(50);
        assertNull(engine.player);
        assertTrue(engine.renderer.renderFirstFrame);

        display.setState(Display.STATE_ON);
        run(50);
        assertTrue(engine.player.getPlayWhenReady());
        engine.onDestroy();
    }

    @Test
    public void surfaceChangesRedrawAndDestroyGoThroughTheHandler() throws Exception {
        putText("desktop_information.xml", info("extra_playstyle", "1"));
        putVideo("desktop_livewallpaper_video.mp4");
        LiveWallpaperEngine engine = startEngine(service(DesktopWallpaperService.class));

        // The new size is applied on the handler: straight after the call the renderer still has
        // the old width 1080, and only after running does it hold 720 by 1280.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 720, 1280);
        assertEquals(1080, engine.renderer.screenWidth);
        run(10);
        assertEquals(720, engine.renderer.screenWidth);
        assertEquals(1280, engine.renderer.screenHeight);

        // With the player stopped, a redraw request posted through the handler brings back a
        // playing player.
        engine.stopPlayer();
        engine.onSurfaceRedrawNeeded(engine.getSurfaceHolder());
        run(10);
        assertTrue(engine.player.getPlayWhenReady());

        // Destruction happens synchronously: player, renderer and handler are null right away, and
        // the shared context no longer points at this engine.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertNull(engine.player);
        assertNull(engine.renderer);
        assertNull(engine.handler);
        assertFalse(engine.wallpaperContext.currentEngine == engine);

        // The same engine gets a surface again; a visibility change comes in between.
        engine.onVisibilityChanged(true);
        // Creating the surface again on the same engine has to rebuild the handler and player
        // after the earlier teardown.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        run(10);
        assertNotNull(engine.player);
        engine.onDestroy();
    }
}
