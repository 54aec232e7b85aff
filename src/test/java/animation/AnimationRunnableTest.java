/*
 * Drives a live-photo renderer's cover animation on the main looper through AnimationRunnable,
 * then checks its fraction, the bits it clears in renderDataState, a cancelled pool and the pool's
 * callback. startCover builds a 100 ms linear animation and posts its first step. Each test then
 * lets time pass and reads the renderer's fields.
 */
package animation;

import static livewallpaper.WallpaperHost.run;
import static livewallpaper.WallpaperHost.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import app.livephoto.LivePhotoRenderer;
import app.wallpaper.state.PlayerState;

import com.evmerel.theme.online.livewallpaper.OnlineLiveWallpaperService;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How an animation steps: its fraction, its end, a cancel, and its callback. */
@RunWith(RobolectricTestRunner.class)
public class AnimationRunnableTest {
    private final LivePhotoRenderer renderer = new LivePhotoRenderer(service(OnlineLiveWallpaperService.class), new PlayerState(), 1080, 1920);
    private final AtomicInteger ended = new AtomicInteger();

    private AnimationPool startCover() {
        InterpolatedAnimation animation = new InterpolatedAnimation();
        animation.interpolator = new LinearInterpolator();
        animation.duration = 100.0f;
        animation.startTime = SystemClock.elapsedRealtime();
        renderer.coverAnimation = animation;
        // Both bits are set so the test can see that the end clears only the cover bit: 3 & ~1 is
        // 2.
        renderer.renderDataState = 1 | 2;
        AnimationPool pool = new AnimationPool();
        pool.callback = ended::incrementAndGet;
        pool.handler.post(new AnimationRunnable(pool, animation, renderer));
        return pool;
    }

    @Test
    public void theFractionFollowsTimeAndTheEndClearsOnlyItsBitAndCallsBackOnce() {
        startCover();
        run(50);
        // Halfway through 100 ms with a linear interpolator the fraction sits near 0.5. The wide
        // bounds leave room for the 16 ms step interval.
        assertTrue(renderer.coverAnimation.fraction > 0.3f && renderer.coverAnimation.fraction < 0.7f);
        assertEquals(3, renderer.renderDataState);
        assertEquals(0, ended.get());
        // Past the duration the linear value clamps to 1. The step then ends instead of reposting,
        // and the cover bit goes.
        run(100);
        assertEquals(1.0f, renderer.coverAnimation.fraction, 0.0f);
        assertEquals(2, renderer.renderDataState);
        // More time brings no second callback, because the last step posts nothing further.
        run(100);
        assertEquals(1, ended.get());
    }

    @Test
    public void aCancelledPoolStopsWhereItStands() {
        AnimationPool pool = startCover();
        run(50);
        // cancel removes every pending step from the handler, so the fraction, both bits and the
        // callback count stay as they were.
        pool.cancel();
        float stopped = renderer.coverAnimation.fraction;
        run(200);
        assertEquals(stopped, renderer.coverAnimation.fraction, 0.0f);
        assertEquals(3, renderer.renderDataState);
        assertEquals(0, ended.get());
    }
}
