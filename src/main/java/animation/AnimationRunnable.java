package animation;

import android.os.SystemClock;

import app.livephoto.LivePhotoRenderer;

import callback.EngineHolder;

/**
 * Steps an animation of a live-photo renderer: each run sets the fraction for now and asks for a
 * frame, until the duration has passed. It then clears the animation's bit in renderDataState (1
 * cover, 2 blur) and runs the pool's callback.
 */
public final class AnimationRunnable implements Runnable {
    private static final long FRAME_INTERVAL_MS = 16L;
    public final AnimationPool pool;
    public final InterpolatedAnimation animation;
    public final LivePhotoRenderer renderer;

    public AnimationRunnable(AnimationPool pool, InterpolatedAnimation animation, LivePhotoRenderer renderer) {
        this.pool = pool;
        this.animation = animation;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        float elapsed = (SystemClock.elapsedRealtime() - animation.startTime) / animation.duration;
        float linear = Math.max(0.0f, Math.min(1.0f, elapsed));
        animation.fraction = animation.interpolator.getInterpolation(linear);
        EngineHolder callback = renderer.serviceCallback;
        if (callback != null) {
            callback.notifyFrameAvailable();
        }
        if (linear < 1.0f) {
            pool.handler.postDelayed(this, FRAME_INTERVAL_MS);
            return;
        }
        renderer.renderDataState &= animation == renderer.coverAnimation ? ~1 : ~2;
        if (pool.callback != null) {
            pool.callback.run();
        }
    }
}
