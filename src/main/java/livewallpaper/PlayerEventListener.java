package livewallpaper;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.animation.PathInterpolator;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;
import com.vivo.effectengine.utils.LogUtil;

import animation.AnimationPool;
import animation.AnimationRunnable;
import animation.InterpolatedAnimation;
import app.livephoto.BaseRenderer;
import app.livephoto.LivePhotoRenderer;

public final class PlayerEventListener implements Player.Listener {
    public final LiveWallpaperEngine engine;

    public PlayerEventListener(LiveWallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public void onPositionDiscontinuity(int i) {
        // Only reason 0, the automatic transition of a loop restart, is handled: counters become 0
        // rendered and 1 available. Video wallpapers stop there; others request one GL render.
        if (i == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            LiveWallpaperEngine engine = this.engine;
            BaseRenderer baseRenderer = engine.renderer;
            if (baseRenderer != null) {
                baseRenderer.framesRendered = 0L;
                baseRenderer.framesAvailable = 1L;
            }
            if (engine.isPlayOnce()) {
                return;
            }
            GLSurfaceView gLSurfaceView = engine.glSurfaceView;
            if (gLSurfaceView != null) {
                gLSurfaceView.requestRender();
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean z, int i) {
        LogUtil.i("BaseWallpaperService", "onPlayerStateChanged playWhenReady=" + z + ",playbackState=" + i + this.engine.wallpaperContext.getServiceName());
        BaseRenderer baseRenderer = this.engine.renderer;
        if (baseRenderer != null) {
            LogUtil.i("BaseWallpaperRender", "setPlayState=" + z + ",playbackState" + i);
            baseRenderer.playWhenReady = z;
            baseRenderer.playbackState = i;
        }
        // Loop-style wallpapers: playWhenReady with state 3 switches the renderer to video frames,
        // and not playWhenReady with state 1 pauses and resets the first frame. Both are skipped
        // while the service needs extra communication.
        if (!this.engine.isPlayOnce()) {
            if (!z || i != 3) {
                if (!z && i == 1) {
                    LiveWallpaperService wm = this.engine.wallpaperContext;
                    LiveWallpaperEngine engine = this.engine;
                    if (!wm.needExtraCommunication) {
                        engine.pauseAndResetFirstFrame();
                        return;
                    }
                    return;
                }
                return;
            }
            LiveWallpaperService wm2 = this.engine.wallpaperContext;
            LiveWallpaperEngine engine2 = this.engine;
            if (!wm2.needExtraCommunication) {
                LiveWallpaperEngine.renderVideoFrame(engine2);
            }
        } else if (z && i == 4) {
            this.engine.stopPlayer();
            BaseRenderer baseRenderer2 = this.engine.renderer;
            if (baseRenderer2 != null && (baseRenderer2 instanceof LivePhotoRenderer)) {
                LivePhotoRenderer livePhotoRenderer = (LivePhotoRenderer) baseRenderer2;
                CoverAnimationCallback callback = new CoverAnimationCallback(this);
                if (livePhotoRenderer.coverAnimationEnabled) {
                    // Play the cover animation once playback has ended
                    livePhotoRenderer.renderDataState |= 1;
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
            LiveWallpaperService wm3 = this.engine.wallpaperContext;
            LiveWallpaperEngine engine3 = this.engine;
            if (!wm3.needExtraCommunication) {
                LiveWallpaperEngine.renderVideoFrame(engine3);
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException playbackEvent) {
        LogUtil.i("BaseWallpaperService", "onPlayerError, error " + playbackEvent.getMessage());
        LiveWallpaperEngine engine = this.engine;
        // Each error re-inits the player and bumps tryTimes, so errors one to three retry and
        // the fourth releases the player. Nothing here resets the count.
        if (engine.tryTimes >= 3) {
            engine.releasePlayer();
            return;
        }
        engine.initPlayer();
        this.engine.tryTimes++;
    }
}
