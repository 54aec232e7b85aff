package animation;

import android.os.Handler;
import android.os.Looper;

/** Where a renderer's animations step, on the main looper; callback runs when one of them ends. */
public final class AnimationPool {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable callback;

    /** Stops every animation of this pool where it stands; its callback no longer runs. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
