/*
 * Starts the online service's engine on written descriptions and checks what surface creation
 * builds: a GLES video renderer on the frame image, and a player on the video. The player's repeat
 * mode follows extra_playstyle: 0 loops, while 1 plays once, then releases the player and pauses
 * the surface lightly. The last test builds the engine from a WallpaperDescription on API 36 and
 * reads the range, resource id and live photo settings from it. SDK_INT is changed by reflection
 * there and restored in a finally block.
 */
package livewallpaper;

import static livewallpaper.WallpaperHost.info;
import static livewallpaper.WallpaperHost.putResource;
import static livewallpaper.WallpaperHost.putText;
import static livewallpaper.WallpaperHost.putVideo;
import static livewallpaper.WallpaperHost.runUntil;
import static livewallpaper.WallpaperHost.service;
import static livewallpaper.WallpaperHost.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.wallpaper.WallpaperDescription;
import android.os.Build;

import app.livephoto.GlesVideoRenderer;
import app.livewallpaper.engine.EngineState;

import com.evmerel.theme.online.livewallpaper.OnlineLiveWallpaperService;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The online live wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class OnlineWallpaperTest {
    @Test
    public void surfaceCreationBuildsTheRendererAndALoopingPlayerOnTheVideo() throws Exception {
        putText("information.xml", info("extra_playstyle", "0"));
        File video = putVideo("livewallpaper_video.mp4");
        File frame = putResource("frame.png", "livewallpaper.png");

        LiveWallpaperEngine engine = startEngine(service(OnlineLiveWallpaperService.class));
        assertTrue(engine.renderer instanceof GlesVideoRenderer);
        assertEquals(frame.getPath(), engine.renderer.filePath);
        assertEquals(video.getPath(), engine.wallpaperContext.videoPath);

        engine.onVisibilityChanged(true);
        // Waiting for a position above 0 shows that the player really advances, not just that it
        // was prepared.
        runUntil(() -> engine.player.getCurrentPosition() > 0);
        assertTrue(engine.player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ALL, engine.player.getRepeatMode());
        engine.onDestroy();
    }

    @Test
    public void playOnceStopsAtTheEndAndPausesTheView() throws Exception {
        putText("information.xml", info("extra_playstyle", "1"));
        putVideo("livewallpaper_video.mp4");

        LiveWallpaperEngine engine = startEngine(service(OnlineLiveWallpaperService.class));
        assertEquals(Player.REPEAT_MODE_OFF, engine.player.getRepeatMode());
        assertTrue(engine.player.getPlayWhenReady());
        // In play-once mode the player is released at the end of the video, which is the point
        // this wait stops at.
        runUntil(() -> engine.player == null);
        assertEquals(EngineState.onPauseLight, engine.surfaceState);
        engine.onDestroy();
    }

    @Test
    public void theDescriptionChoosesTheRangeAndApplyInfoOnApi36() throws Exception {
        // Only the lock-prefixed video exists, so getVideoPath has to resolve it through the
        // default_lock range.
        File video = putVideo("lock_livewallpaper_video.mp4");
        // The id carries resId 42 as JSON, and the first description entry carries the apply mode,
        // subtype 8 and blurOpened 0.
        WallpaperDescription description = new WallpaperDescription.Builder().setId("{\"resId\":\"42\"}")
                .setDescription(Collections.singletonList("{\"applyMode\":\"default_lock\",\"subType\":8,\"blurOpened\":0}")).build();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field; it is overwritten so the API 36 branch runs, and
        // restored in finally so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 36);
        try {
            OnlineLiveWallpaperService service = service(OnlineLiveWallpaperService.class);
            LiveWallpaperEngine engine = (LiveWallpaperEngine) service.onCreateEngine(description);
            assertEquals("default_lock", engine.mApplyRange);
            assertEquals("42", engine.resId);
            assertEquals(video.getPath(), engine.getVideoPath());
            // What the next createGLSurfaceView hands the renderer: a live photo with blur.
            assertEquals(8, engine.wallpaperSubType);
            assertEquals(0, engine.blurOpened);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
