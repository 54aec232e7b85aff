/*
 * Feeds ExoPlayer callbacks into LiveWallpaperEngine and its renderer. A loop restart resets the
 * renderer's frame counters and may request a render; every state change is first copied onto the
 * renderer and then splits on isPlayOnce. Looping wallpapers render video when ready and pause and
 * reset when idle, while play-once wallpapers render when ready, and at the end stop the player
 * and either start a 500 ms cover animation on a LivePhotoRenderer or call pauseSurfaceViewLight.
 * Errors re-create the player a limited number of times before releasing it.
 */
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
    public void onPositionDiscontinuity(int reason) {
        // Only reason 0, the automatic transition of a loop restart, is handled: counters become 0
        // rendered and 1 available. Play-once wallpapers stop there; others request one GL render.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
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
            // The surface view may not exist yet, in which case the restart is not drawn.
            if (gLSurfaceView != null) {
                gLSurfaceView.requestRender();
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        LogUtil.i("BaseWallpaperService", "onPlayerStateChanged playWhenReady=" + playWhenReady + ",playbackState=" + playbackState + this.engine.wallpaperContext.getServiceName());
        BaseRenderer baseRenderer = this.engine.renderer;
        if (baseRenderer != null) {
            LogUtil.i("BaseWallpaperRender", "setPlayState=" + playWhenReady + ",playbackState" + playbackState);
            // Both fields are written before any branch, so the renderer reflects the latest state
            // even when a branch below returns early.
            baseRenderer.playWhenReady = playWhenReady;
            baseRenderer.playbackState = playbackState;
        }
        // Loop-style wallpapers: playWhenReady when ready switches the renderer to video frames,
        // and not playWhenReady when idle pauses and resets the first frame. Both are skipped
        // while the service needs extra communication.
        if (!this.engine.isPlayOnce()) {
            if (!playWhenReady || playbackState != Player.STATE_READY) {
                if (!playWhenReady && playbackState == Player.STATE_IDLE) {
                    if (!this.engine.wallpaperContext.needExtraCommunication) {
                        this.engine.pauseAndResetFirstFrame();
                        return;
                    }
                    return;
                }
                return;
            }
            if (!this.engine.wallpaperContext.needExtraCommunication) {
                LiveWallpaperEngine.renderVideoFrame(this.engine);
            }
        } else if (playWhenReady && playbackState == Player.STATE_ENDED) {
            // The player is stopped before the cover animation starts, so the animation is drawn
            // over a halted video.
            this.engine.stopPlayer();
            BaseRenderer baseRenderer2 = this.engine.renderer;
            if (baseRenderer2 != null && (baseRenderer2 instanceof LivePhotoRenderer)) {
                LivePhotoRenderer livePhotoRenderer = (LivePhotoRenderer) baseRenderer2;
                // When coverAnimationEnabled is false this callback is never attached, and neither
                // the animation nor pauseSurfaceViewLight runs for a LivePhotoRenderer.
                CoverAnimationCallback callback = new CoverAnimationCallback(this);
                if (livePhotoRenderer.coverAnimationEnabled) {
                    // Play the cover animation once playback has ended
                    livePhotoRenderer.renderDataState |= 1;
                    livePhotoRenderer.coverAnimation = new InterpolatedAnimation();
                    livePhotoRenderer.coverAnimation.interpolator = new PathInterpolator(0.17f, 0.0f, 0.13f, 1.0f);
                    InterpolatedAnimation animation = livePhotoRenderer.coverAnimation;
                    animation.duration = 500.0f;
                    animation.startTime = SystemClock.elapsedRealtime();
                    // Any earlier pool is cancelled and dropped so only one animation pool drives
                    // the renderer at a time.
                    AnimationPool previousPool = livePhotoRenderer.animationPool;
                    if (previousPool != null) {
                        previousPool.cancel();
                        livePhotoRenderer.animationPool = null;
                    }
                    AnimationPool pool = new AnimationPool();
                    livePhotoRenderer.animationPool = pool;
                    // The callback is attached before the runnable is posted, so it is in place
                    // for the pool's first step.
                    pool.callback = callback;
                    pool.handler.post(new AnimationRunnable(pool, livePhotoRenderer.coverAnimation, livePhotoRenderer));
                }
            } else {
                this.engine.pauseSurfaceViewLight();
            }
        } else if (playWhenReady && playbackState == Player.STATE_READY) {
            // Unlike the ended case, rendering here is skipped while the service needs extra
            // communication.
            if (!this.engine.wallpaperContext.needExtraCommunication) {
                LiveWallpaperEngine.renderVideoFrame(this.engine);
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        LogUtil.i("BaseWallpaperService", "onPlayerError, error " + error.getMessage());
        LiveWallpaperEngine engine = this.engine;
        // Each error re-inits the player and bumps tryTimes, so errors one to three retry and
        // the fourth releases the player. Nothing here resets the count.
        if (engine.tryTimes >= 3) {
            // Once released, later errors keep landing here because tryTimes stays at 3 or more.
            engine.releasePlayer();
            return;
        }
        engine.initPlayer();
        this.engine.tryTimes++;
    }
}
