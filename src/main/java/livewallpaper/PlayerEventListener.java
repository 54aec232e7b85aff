package livewallpaper;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.animation.PathInterpolator;

import com.vivo.effectengine.utils.LogUtil;

import animation.AnimationPool;
import animation.AnimationRunnable;
import animation.InterpolatedAnimation;
import app.livephoto.BaseRenderer;
import app.livephoto.LivePhotoRenderer;
import player.PlaybackEvent;
import player.PlaybackListener;
import player.VideoSize;

public final class PlayerEventListener implements PlaybackListener {
    public final LiveWallpaperEngine engine;

    public PlayerEventListener(LiveWallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public void onFirstFrameRendered(int i) {
        // Only argument 0 is handled: counters become 0 rendered and 1 available. Video wallpapers
        // stop there; others request one GL render.
        if (i == 0) {
            LiveWallpaperEngine engine = this.engine;
            BaseRenderer baseRenderer = engine.renderer;
            if (baseRenderer != null) {
                baseRenderer.framesRendered = 0L;
                baseRenderer.framesAvailable = 1L;
            }
            if (engine.isVideoWallpaper()) {
                return;
            }
            GLSurfaceView gLSurfaceView = engine.glSurfaceView;
            if (gLSurfaceView != null) {
                gLSurfaceView.requestRender();
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int i, boolean z) {
        LogUtil.i("BaseWallpaperService", "onPlayerStateChanged playWhenReady=" + z + ",playbackState=" + i + this.engine.wallpaperService.getServiceName());
        BaseRenderer baseRenderer = this.engine.renderer;
        if (baseRenderer != null) {
            LogUtil.i("BaseWallpaperRender", "setPlayState=" + z + ",playbackState" + i);
            baseRenderer.paused = z;
            baseRenderer.state = i;
        }
        // Non-video wallpapers: playWhenReady with state 3 pauses the renderer, and not
        // playWhenReady with state 1 pauses and resets the first frame. Both are skipped while the
        // service is paused.
        if (!this.engine.isVideoWallpaper()) {
            if (!z || i != 3) {
                if (!z && i == 1) {
                    LiveWallpaperService wm = this.engine.wallpaperService;
                    LiveWallpaperEngine engine = this.engine;
                    if (!wm.isPaused) {
                        engine.pauseAndResetFirstFrame();
                        return;
                    }
                    return;
                }
                return;
            }
            LiveWallpaperService wm2 = this.engine.wallpaperService;
            LiveWallpaperEngine engine2 = this.engine;
            if (!wm2.isPaused) {
                LiveWallpaperEngine.pauseRenderer(engine2);
            }
        } else if (z && i == 4) {
            this.engine.stopPlayer();
            BaseRenderer baseRenderer2 = this.engine.renderer;
            if (baseRenderer2 != null && (baseRenderer2 instanceof LivePhotoRenderer)) {
                LivePhotoRenderer livePhotoRenderer = (LivePhotoRenderer) baseRenderer2;
                CoverAnimationCallback callback = new CoverAnimationCallback(this);
                if (livePhotoRenderer.coverAnimationEnabled) {
                    // Play the cover animation once playback has ended
                    livePhotoRenderer.animationFlags |= 1;
                    livePhotoRenderer.coverAnimation = new InterpolatedAnimation();
                    livePhotoRenderer.coverAnimation.interpolator = new PathInterpolator(0.17f, 0.0f, 0.13f, 1.0f);
                    InterpolatedAnimation animation = livePhotoRenderer.coverAnimation;
                    animation.duration = 500.0f;
                    // elapsedRealtime is monotonic, so changing the wall clock cannot stretch or
                    // cut the 500 ms animation.
                    animation.startTime = SystemClock.elapsedRealtime();
                    AnimationPool previousPool = livePhotoRenderer.animationPool;
                    // Cancels the running pool before replacing it, so two pools never drive the
                    // same renderer.
                    if (previousPool != null) {
                        previousPool.cancel();
                        livePhotoRenderer.animationPool = null;
                    }
                    AnimationPool pool = new AnimationPool();
                    livePhotoRenderer.animationPool = pool;
                    // The callback is set before the post so the posted runnable already sees it.
                    pool.callback = callback;
                    InterpolatedAnimation coverAnimation = livePhotoRenderer.coverAnimation;
                    pool.handler.post(new AnimationRunnable(pool, coverAnimation, livePhotoRenderer));
                }
            } else {
                this.engine.pauseSurfaceViewLight();
            }
        } else if (z && i == 3) {
            LiveWallpaperService wm3 = this.engine.wallpaperService;
            LiveWallpaperEngine engine3 = this.engine;
            if (!wm3.isPaused) {
                LiveWallpaperEngine.pauseRenderer(engine3);
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackEvent playbackEvent) {
        LogUtil.i("BaseWallpaperService", "onPlayerError, error " + playbackEvent.getMessage());
        LiveWallpaperEngine engine = this.engine;
        // Each error re-inits the player and bumps frameCounter, so errors one to three retry and
        // the fourth releases the player. Nothing here resets the count.
        if (engine.frameCounter >= 3) {
            engine.releasePlayerOnly();
            return;
        }
        engine.initPlayer();
        this.engine.frameCounter++;
    }

    @Override
    public void onPlayerIdle() {
    }

    @Override
    public void onPlayerStateReset() {
    }

    @Override
    public void onPositionDiscontinuity() {
    }

    @Override
    public void onRepeatModeChanged() {
    }

    @Override
    public void onSeekProcessed() {
    }
}
