package animation;

import android.view.animation.Interpolator;

/**
 * One run of an animation: it lasts duration ms from startTime (elapsedRealtime), and its fraction
 * follows the interpolator from 0 to 1.
 */
public final class InterpolatedAnimation {
    public Interpolator interpolator;
    public float duration;
    public long startTime;
    /** Written by AnimationRunnable on the main thread, read by the renderer on the GL thread. */
    public volatile float fraction;
}
