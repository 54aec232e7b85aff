/*
 * Follows a live photo wallpaper, subtype 8 with blur enabled, through one cycle. It plays once
 * and then fades in the cover frame while bit 0 of renderDataState is set, after which the surface
 * pauses lightly. A keyguard-going-away command starts a 900-long blur that a repeated command
 * doesn't restart, and the mask-to-black command clears the blur and both animations.
 */
package livewallpaper;

import static livewallpaper.WallpaperHost.info;
import static livewallpaper.WallpaperHost.putResource;
import static livewallpaper.WallpaperHost.putText;
import static livewallpaper.WallpaperHost.putVideo;
import static livewallpaper.WallpaperHost.run;
import static livewallpaper.WallpaperHost.runUntil;
import static livewallpaper.WallpaperHost.service;
import static livewallpaper.WallpaperHost.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import animation.InterpolatedAnimation;

import app.livephoto.LivePhotoRenderer;
import app.livewallpaper.engine.EngineState;

import com.evmerel.theme.online.livewallpaper.OnlineLiveWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live photo wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class LivePhotoTest {
    @Test
    public void theCoverFadesInAfterPlaybackAndTheKeyguardBlursOnce() throws Exception {
        putText("information.xml", info("extra_playstyle", "1", "extra_subType", "8", "extra_blurOpened", "0"));
        putVideo("livewallpaper_video.mp4");
        // The cover and end frames are the same test image under two names, so the renderer must
        // pick each by its file name.
        String cover = putResource("frame.png", "coverframe.png").getPath();
        String end = putResource("frame.png", "endframe.png").getPath();

        LiveWallpaperEngine engine = startEngine(service(OnlineLiveWallpaperService.class));
        LivePhotoRenderer renderer = (LivePhotoRenderer) engine.renderer;
        assertEquals(cover, renderer.coverFramePath);
        assertEquals(end, renderer.endFramePath);

        // Once the cover animation exists, playback has ended and the player is already released.
        runUntil(() -> renderer.coverAnimation != null);
        assertNull(engine.player);
        assertEquals(1, renderer.renderDataState & 1);
        // After 250 the fade still runs and the surface isn't paused. After 300 more, 550 in all,
        // bit 0 is clear, the fraction is 1 and the surface is lightly paused.
        run(250);
        assertNotEquals(EngineState.onPauseLight, engine.surfaceState);
        run(300);
        assertEquals(0, renderer.renderDataState & 1);
        assertEquals(1.0f, renderer.coverAnimation.fraction, 0.0f);
        assertEquals(EngineState.onPauseLight, engine.surfaceState);

        engine.onCommand("android.wallpaper.keyguardgoingaway", 0, 0, 0, null, false);
        InterpolatedAnimation blur = renderer.blurAnimation;
        assertEquals(900.0f, blur.duration, 0.0f);
        run(450);
        // Halfway through the blur, a second command must keep the same animation object rather
        // than start a new one.
        engine.onCommand("android.wallpaper.keyguardgoingaway", 0, 0, 0, null, false);
        assertSame(blur, renderer.blurAnimation);
        // 450 plus 500 passes the 900 duration, so the blur has ended: blurState is set and bit 1
        // of renderDataState is clear.
        run(500);
        assertTrue(renderer.blurState);
        assertEquals(0, renderer.renderDataState & 2);
        assertEquals(1.0f, blur.fraction, 0.0f);

        Bundle masked = new Bundle();
        masked.putBoolean("mask_showing", true);
        // Masking resets the blur state and drops both animations.
        engine.onCommand("com.vivo.systemui.keyguard.mask.to.black", 0, 0, 0, masked, false);
        assertFalse(renderer.blurState);
        assertNull(renderer.coverAnimation);
        assertNull(renderer.blurAnimation);
        engine.onDestroy();
    }
}
