package livewallpaper;

/**
 * Runs when a live photo's cover animation has ended: the GL view is light-paused, as it is at
 * once after playback ends for other renderers.
 */
public final class CoverAnimationCallback implements Runnable {
    public final PlayerEventListener listener;

    public CoverAnimationCallback(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.engine.pauseSurfaceViewLight();
    }
}
