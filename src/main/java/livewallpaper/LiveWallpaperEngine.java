/*
 * Plays a video as a live wallpaper through OpenGL. When a surface is created, the engine reads a
 * play-style file, builds a GL view with a video or live-photo renderer, and posts setup work to a
 * main-looper handler. initPlayer builds ExoPlayer lazily from the subclass's video path and hands
 * it to the renderer; playVideo, stopPlayer and releasePlayer start, tear down or reset it
 * together with audio focus. Visibility, display changes and wallpaper commands update visible,
 * displayState and keyguardShowing, which decide whether playback starts and whether the
 * live-photo blur animation runs. release undoes everything and nulls the handler, which a later
 * onSurfaceCreated recreates.
 */
package livewallpaper;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.animation.PathInterpolator;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.vivo.effectengine.livewallpaper.Utils.ResXmlParseUtils;
import com.vivo.effectengine.livewallpaper.Utils.SharedPrefUtils;
import com.vivo.effectengine.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import animation.AnimationPool;
import animation.AnimationRunnable;
import animation.InterpolatedAnimation;
import app.livephoto.BaseRenderer;
import app.livephoto.GlesVideoRenderer;
import app.livephoto.LivePhotoRenderer;
import app.livewallpaper.BoostFrameworkHolder;
import app.livewallpaper.LiveWallpaperServiceUtils;
import app.livewallpaper.PerfBoostFramework;
import app.livewallpaper.engine.EngineState;
import app.livewallpaper.engine.WallpaperAppHolder;
import app.livewallpaper.ipc.WallpaperHandler;
import app.wallpaper.state.PlayerState;
import callback.EngineHolder;

/**
 * Base engine for the live wallpaper services. Subclasses supply the media paths and say whether
 * they play once and whether they play the video on unlock. Most lifecycle work is posted to the
 * main-looper handler, so it runs in order on one thread. The display listener follows screen on
 * and off.
 */
public abstract class LiveWallpaperEngine extends WallpaperService.Engine implements DisplayManager.DisplayListener {
    private static final String TAG = "BaseWallpaperService";
    /**
     * Player volume. The code only writes 0 or 1: 1 after audio focus is granted or sound is
     * allowed, 0 when audio is off or other music is active. stopPlayer and release leave it
     * unchanged.
     */
    public float volume = 0.0f;
    public final LiveWallpaperService wallpaperContext;
    public AudioManager audioManager = null;
    /**
     * Written outside this class. playVideo and initPlayer read it to decide whether to ask for
     * focus again, and they clear it only when that new request is granted.
     */
    public boolean audioFocusLost = false;
    /**
     * A LivePhotoRenderer when the sub type is 8, otherwise a GlesVideoRenderer.
     * createGLSurfaceView creates it and release sets it to null.
     */
    public BaseRenderer renderer = null;
    /**
     * Passed to getResRootPath when onSurfaceCreated looks for information.xml in the user's
     * wallpaper directory.
     */
    public String mApplyRange;
    /**
     * Result of startBlurFrame. It is forced to false whenever the apply info is missing or its
     * blurOpened is not 0.
     */
    public boolean blurEnabled;
    public String resId;
    public ExoPlayer player;
    public AudioFocusListener audioFocusListener;
    public PlayerEventListener playerListener;
    public DefaultTrackSelector trackSelector = null;
    /**
     * Rotation, width and height are cached from the video metadata. A width of 0 means no parse
     * has been cached, so parseVideoMetadata runs again.
     */
    public int videoRotation = 0;
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int tryTimes = 0;
    /**
     * Last visibility. handleVisibility writes it, and so does onVisibilityChanged when no handler
     * exists. It decides whether looped playback starts in initPlayer and whether going-to-sleep
     * calls onScreenOff.
     */
    public boolean visible = false;
    /**
     * Updated from the keyguard commands in onCommand. It gates play-on-unlock playback and blur.
     */
    public boolean keyguardShowing;
    /**
     * Tracked only by pauseSurfaceViewLight and resumeSurfaceView. It starts as null, and null
     * counts as not resumed, so the first resumeSurfaceView calls onResume when the view and
     * renderer exist.
     */
    public EngineState surfaceState;
    /**
     * -1 means no on or off report has been seen yet. The first such report is only recorded, and
     * no message is posted for it.
     */
    public int lastScreenState = -1;
    public CountDownLatch readyLatch = null;
    public boolean hasAudio;
    /**
     * Same values as the display states: 2 for on and 1 for off. It starts at 2, so an onScreenOn
     * before any screen-off does nothing.
     */
    public int displayState = 2;
    public LiveSurfaceView glSurfaceView = null;
    /**
     * Bound to the main looper, so every message posted here runs on the main thread. release()
     * sets it to null, which is why most callers check it first; onSurfaceCreated makes a new one.
     */
    public WallpaperHandler handler = new WallpaperHandler(this, Looper.getMainLooper(), 3);
    /**
     * A new instance is made on every createGLSurfaceView. It carries subType and blurOpened to
     * the renderer, and startBlurFrame reads blurOpened from it.
     */
    public PlayerState wallpaperApplyInfo;
    /**
     * Set by setBlurOpened and copied into each new PlayerState. Only the value 0 lets
     * startBlurFrame turn blur on; the default -1 keeps it off.
     */
    public int blurOpened = -1;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Unregistered and nulled in release. onDisplayChanged dereferences it without a check.
     */
    public DisplayManager displayManager;
    public int needPlayCache = -1;
    /**
     * Set by onSurfaceChanged. handleVisibility clears it the first time the play-once variant is
     * visible afterwards, so playback starts at most once per surface change.
     */
    public boolean surfaceChangedPending;
    /**
     * The value 8 selects LivePhotoRenderer in createGLSurfaceView. A change takes effect only
     * when the next GL view is built.
     */
    public int wallpaperSubType;

    /**
     * WallpaperService.Engine is an inner class, so service.super() binds this engine to that
     * service instance. The same service is kept as wallpaperContext.
     */
    public LiveWallpaperEngine(LiveWallpaperService service) {
        service.super();
        this.wallpaperContext = service;
    }

    // Stops rendering the first frame and asks the handler to show video frames right away.
    public static void renderVideoFrame(LiveWallpaperEngine engine) {
        Handler handler = engine.handler;
        // A pending 1010 clears the whole queue, not just that message, so any other queued work
        // is dropped as well.
        if (handler != null && handler.hasMessages(1010)) {
            engine.handler.removeCallbacksAndMessages(null);
        }
        BaseRenderer baseRenderer = engine.renderer;
        if (baseRenderer != null) {
            baseRenderer.setRenderFirstFrame(false);
        }
        Handler frontHandler = engine.handler;
        if (frontHandler != null) {
            // Posted at the front, so 1012 runs before any message already waiting.
            frontHandler.sendMessageAtFrontOfQueue(Message.obtain(frontHandler, 1012));
        }
    }

    /**
     * Sound needs both the service's volumeOpen flag, which enableVolume sets, and the
     * "voice_state" setting.
     */
    public boolean isVolumeOpen() {
        return this.wallpaperContext.volumeOpen && isVoiceOn();
    }

    public boolean isVoiceOn() {
        // Boolean preference "voice_state". It is checked both for sound in isVolumeOpen and for
        // keeping audio tracks in initPlayer.
        return SharedPrefUtils.getBoolenSPValue("voice_state");
    }

    /**
     * Decides blurEnabled, then starts or cancels the live-photo blur animation. With blurOpened 0
     * and a LivePhotoRenderer, blur is on when forced or when the keyguard is hidden; other
     * renderers keep the old value. Example: blurOpened 0, forceBlur false and keyguard showing
     * give false, which clears bit 2 and drops the animation.
     */
    public final void startBlurFrame(boolean forceBlur) {
        PlayerState applyInfo = this.wallpaperApplyInfo;
        if (applyInfo != null && applyInfo.blurOpened == 0) {
            if (this.renderer instanceof LivePhotoRenderer) {
                boolean blur;
                if (!forceBlur) {
                    boolean locked = this.keyguardShowing;
                    LogUtil.i(TAG, "startBlurFrameIfNeed isKeyguardLocked :" + locked);
                    blur = !locked;
                } else {
                    blur = true;
                }
                this.blurEnabled = blur;
            }
        } else {
            this.blurEnabled = false;
        }
        BaseRenderer baseRenderer = this.renderer;
        if (baseRenderer instanceof LivePhotoRenderer) {
            LivePhotoRenderer livePhotoRenderer = (LivePhotoRenderer) baseRenderer;
            boolean blur = this.blurEnabled;
            LogUtil.i("LivePhotoRenderer", "startBlurFrame: " + blur + ",mRenderDataState" + livePhotoRenderer.renderDataState + livePhotoRenderer);
            if (livePhotoRenderer.blurSupported) {
                int renderDataState = livePhotoRenderer.renderDataState;
                if (blur) {
                    // bit 2 marks a running blur animation
                    if ((renderDataState & 2) != 0) {
                        return;
                    }
                    // Bit 2 is set before the runnable is posted, so a second call arriving while
                    // the animation runs returns early instead of starting another.
                    livePhotoRenderer.renderDataState = renderDataState | 2;
                    if (livePhotoRenderer.blurAnimation == null) {
                        livePhotoRenderer.blurAnimation = new InterpolatedAnimation();
                    }
                    InterpolatedAnimation animation = livePhotoRenderer.blurAnimation;
                    // Cubic ease curve with duration 900. Its start time is taken from
                    // elapsedRealtime now.
                    animation.interpolator = new PathInterpolator(0.17F, 0.0F, 0.13F, 1.0F);
                    animation.duration = 900.0F;
                    animation.startTime = SystemClock.elapsedRealtime();
                    if (livePhotoRenderer.animationPool == null) {
                        livePhotoRenderer.animationPool = new AnimationPool();
                    }
                    AnimationPool pool = livePhotoRenderer.animationPool;
                    // The animation is driven from the pool's own handler, not from this method,
                    // so this call returns at once.
                    pool.handler.post(new AnimationRunnable(pool, livePhotoRenderer.blurAnimation, livePhotoRenderer));
                } else {
                    // Clears bit 2 and drops the animation, so the next blur request builds a
                    // fresh one with a new start time.
                    livePhotoRenderer.renderDataState = renderDataState & ~2;
                    livePhotoRenderer.blurAnimation = null;
                }
                // blurState changes only on renderers that report blurSupported; the others keep
                // their previous value.
                livePhotoRenderer.blurState = blur;
                LogUtil.w("LivePhotoRenderer", "startBlurFrame: mBlurState==" + livePhotoRenderer.blurState);
            }
        }
    }

    /**
     * Replaces any GL view, requires GLES 3.0, makes a new PlayerState and renderer, and sets the
     * first-frame path. Live photos also get cover and end textures. The renderer is then attached
     * in render-when-dirty mode. It throws RuntimeException without an ActivityManager or below
     * GLES 3.0. onSurfaceCreated calls it before posting 1006.
     */
    public void createGLSurfaceView(SurfaceHolder holder) {
        LiveSurfaceView surfaceView = this.glSurfaceView;
        BaseRenderer newRenderer = null;
        if (surfaceView != null) {
            // The old view is detached and dropped before the new one is built, so the engine
            // holds one view at a time.
            surfaceView.detachSurface();
            this.glSurfaceView = null;
        }
        LiveWallpaperService service = this.wallpaperContext;
        this.glSurfaceView = new LiveSurfaceView(this, service.service);
        ActivityManager activityManager = (ActivityManager) service.getSystemService("activity");
        if (activityManager == null) {
            LogUtil.i(TAG, "activityManager == null");
            throw new RuntimeException("Cannot get ActivityManager");
        }
        // 196608 == 0x30000, i.e. OpenGL ES 3.0
        if (activityManager.getDeviceConfigurationInfo().reqGlEsVersion < 196608) {
            LogUtil.i(TAG, "Needs GLESv2 or higher");
            throw new RuntimeException("Needs GLESv2 or higher");
        }
        LogUtil.i(TAG, "Support GLESv3 :" + this.wallpaperApplyInfo);
        this.glSurfaceView.setEGLContextClientVersion(3);
        // A fresh apply info is built here. Only subType and blurOpened are copied in from this
        // engine's fields.
        PlayerState applyInfo = new PlayerState();
        this.wallpaperApplyInfo = applyInfo;
        int subType = applyInfo.subType = this.wallpaperSubType;
        applyInfo.blurOpened = this.blurOpened;
        if (holder != null) {
            LiveWallpaperService context = service.service;
            // Sub type 8 builds a LivePhotoRenderer sized to the current surface frame. Any other
            // value, including the default 0, builds a GlesVideoRenderer.
            if (subType == 8) {
                int width = holder.getSurfaceFrame().width();
                int height = holder.getSurfaceFrame().height();
                newRenderer = new LivePhotoRenderer(context, applyInfo, width, height);
            } else {
                newRenderer = new GlesVideoRenderer(context, applyInfo);
            }
        }
        this.renderer = newRenderer;
        // Gives the renderer a way back to this engine. release clears it before renderer.release.
        newRenderer.serviceCallback = new EngineHolder(this);
        String firstFramePath = getFirstFramePath();
        LogUtil.i(TAG, "createGLSurfaceView" + firstFramePath + "info: mWallpaperApplyInfo mSubtype=" + this.wallpaperSubType + ",mBlurOpened=" + this.blurOpened + service.getServiceName() + "mRenderer=" + this.renderer);
        BaseRenderer baseRenderer = this.renderer;
        baseRenderer.filePath = firstFramePath;
        LogUtil.i("BaseWallpaperRender", "setFirstFramePath: " + baseRenderer.filePath);
        BaseRenderer currentRenderer = this.renderer;
        if (currentRenderer instanceof LivePhotoRenderer) {
            LivePhotoRenderer livePhotoRenderer = (LivePhotoRenderer) currentRenderer;
            // load the cover frame into texture slot 3
            livePhotoRenderer.coverFramePath = getCoverFramePath();
            // 3553 is GL_TEXTURE_2D. 3042 enables blending with 770 and 771 (source alpha, one
            // minus source alpha). 10242 and 10243 set S and T wrap to 10497 (repeat), and 10241
            // and 10240 set the min and mag filters to 9729 (linear).
            GLES20.glBindTexture(3553, livePhotoRenderer.textures[3]);
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(770, 771);
            GLES20.glTexParameteri(3553, 10242, 10497);
            GLES20.glTexParameteri(3553, 10243, 10497);
            GLES20.glTexParameteri(3553, 10241, 9729);
            GLES20.glTexParameteri(3553, 10240, 9729);
            // decodeFile gives null for a missing or undecodable file. Then nothing is uploaded
            // and the texture keeps its previous contents.
            Bitmap bitmap = BitmapFactory.decodeFile(livePhotoRenderer.coverFramePath);
            LogUtil.i("LivePhotoRenderer", "mBitmapAlphaGrogramB: " + livePhotoRenderer.coverFramePath + "bitmap=" + bitmap);
            if (bitmap != null) {
                GLUtils.texImage2D(3553, 0, bitmap, 0);
                GLES20.glGenerateMipmap(3553);
                // texImage2D copies the pixels into GL, so the bitmap can be recycled right after
                // the mipmaps are generated.
                bitmap.recycle();
            }
            LogUtil.i("LivePhotoRenderer", "setCoverFramePath: " + livePhotoRenderer.coverFramePath);
            // load the end frame into texture slot 2
            LivePhotoRenderer endFrameRenderer = (LivePhotoRenderer) this.renderer;
            endFrameRenderer.endFramePath = getEndFramePath();
            // The end frame gets the same texture setup as the cover frame, but in slot 2.
            GLES20.glBindTexture(3553, endFrameRenderer.textures[2]);
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(770, 771);
            GLES20.glTexParameteri(3553, 10242, 10497);
            GLES20.glTexParameteri(3553, 10243, 10497);
            GLES20.glTexParameteri(3553, 10241, 9729);
            GLES20.glTexParameteri(3553, 10240, 9729);
            Bitmap endBitmap = BitmapFactory.decodeFile(endFrameRenderer.endFramePath);
            LogUtil.i("LivePhotoRenderer", "setEndFramePath endFramePath: " + endFrameRenderer.endFramePath + "bitmap=" + endBitmap);
            if (endBitmap != null) {
                GLUtils.texImage2D(3553, 0, endBitmap, 0);
                GLES20.glGenerateMipmap(3553);
                endBitmap.recycle();
            }
            LogUtil.i("LivePhotoRenderer", "setEndFramePath: " + endFrameRenderer.endFramePath);
        }
        // With false, GLSurfaceView releases the EGL context when onPause runs, as it does in
        // pauseSurfaceViewLight.
        this.glSurfaceView.setPreserveEGLContextOnPause(false);
        this.glSurfaceView.setRenderer(this.renderer);
        // Frames are drawn only after requestRender, so every path that changes what is shown has
        // to request a render.
        this.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public abstract String getFirstFramePath();

    public abstract String getCoverFramePath();

    public abstract String getEndFramePath();

    /**
     * true gives play-once handling: initPlayer starts through playVideo instead of looping, and
     * handleVisibility uses surfaceChangedPending.
     */
    public abstract boolean isPlayOnce();

    /**
     * Runs only while videoWidth is 0, so the first parse stays cached until release,
     * releasePlayer or a media reload resets it. A missing or non-numeric width, height or
     * rotation throws NumberFormatException, which initPlayer catches before any player is built.
     */
    public final void parseVideoMetadata(String filePath) throws IOException {
        if (this.videoWidth == 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
            } catch (RuntimeException e) {
                // A missing or unreadable file still frees the retriever.
                retriever.release();
                throw e;
            }
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String hasAudioValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            retriever.release();
            // hasAudio is true for any non-empty value other than the literal text "null".
            // extractMetadata returns null when the key is absent.
            this.hasAudio = !TextUtils.isEmpty(hasAudioValue) && !"null".equals(hasAudioValue);
            // Rotation is in degrees. All three values go to renderer.setVideoSize in initPlayer.
            this.videoRotation = Integer.parseInt(rotation);
            this.videoWidth = Integer.parseInt(width);
            this.videoHeight = Integer.parseInt(height);
        }
    }

    public abstract String getDescriptionPath();

    public abstract String getVideoPath();

    /**
     * Acts only when the state is not already 2, so repeated wake-ups do not replay the video. The
     * play-on-unlock variant plays only while the keyguard is hidden; other variants always play.
     * The state ends at 2 either way.
     */
    public final void onScreenOn() {
        if (this.displayState != 2) {
            LogUtil.i(TAG, "doScreenOnAction ");
            startBlurFrame(false);
            // Example: in the play-on-unlock variant with the keyguard showing, playback is
            // skipped here and left to the keyguard-dismiss commands.
            if (!needPlayVideoWhenUnlock() || !this.keyguardShowing) {
                playVideo();
            }
        }
        this.displayState = 2;
    }

    /**
     * Dispatches on the action string: flip-device animation start, keyguard show and hide
     * reports, mask to black, waking, going to sleep, and keyguard going away. Each action,
     * matched or not, is passed to the superclass and its result is returned.
     */
    @Override
    public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
        LiveWallpaperService service = this.wallpaperContext;
        LogUtil.i(TAG, "onCommand: " + action + service.getServiceName());
        if ("KeyguardWallpaperAnimStart".equals(action) && extras != null && LiveWallpaperServiceUtils.isFlipDevice()) {
            LogUtil.i(TAG, "get KEYGUARD_WALLPAPER_ANIMSTART");
            Handler handler2 = this.handler;
            // A pending 1009 is dropped before the first-frame mode is turned off.
            if (handler2 != null && handler2.hasMessages(1009)) {
                this.handler.removeMessages(1009);
            }
            BaseRenderer baseRenderer = this.renderer;
            if (baseRenderer != null) {
                // needExtraCommunication is cleared first, so the renderer is always given false
                // here. requestRender is needed because the view draws only on demand.
                service.needExtraCommunication = false;
                baseRenderer.setRenderFirstFrame(false);
                this.renderer.setNeedExtraCommunication(service.needExtraCommunication);
                GLSurfaceView surfaceView = this.glSurfaceView;
                if (surfaceView != null) {
                    surfaceView.requestRender();
                }
            }
        } else if ("com.vivo.systemui.keyguard".equals(action)) {
            if (extras != null) {
                // The keyguard flag is stored on both the engine and the renderer.
                boolean showing = extras.getBoolean("keyguard_showing");
                this.keyguardShowing = showing;
                BaseRenderer baseRenderer = this.renderer;
                if (baseRenderer != null) {
                    // The renderer is told whether the keyguard shows. When the keyguard
                    // is dismissed, blur is forced on and the play-on-unlock variant resumes
                    // playback.
                    baseRenderer.keyguardShowing = showing;
                }
                if (!showing) {
                    startBlurFrame(true);
                    if (needPlayVideoWhenUnlock() && isPlayOnce()) {
                        LogUtil.i(TAG, "onCommand:keyguard_dismiss");
                        playVideo();
                    }
                }
            }
        } else if ("com.vivo.systemui.keyguard.status.with.scene".equals(action)) {
            if (extras != null) {
                // This variant only records keyguardShowing and logs the extra flags. It does not
                // touch playback or blur.
                this.keyguardShowing = extras.getBoolean("keyguard_showing");
                LogUtil.i(TAG, "onCommand:com.vivo.systemui.keyguard_new isUnLockByFinger=" + extras.getBoolean("is_unlock_by_face_or_finger", false) + ",isUnLockAnimStart=" + extras.getBoolean("is_unlock_anim_start", false) + ",isUnlockKeyguardHide=" + extras.getBoolean("is_unlock_keyguard_hide", false) + ",isLauncherApp=" + extras.getBoolean("is_unlock_keyguard_hide", false) + ",animDuration=" + extras.getInt("anim_duration") + ",keyguard_showing=" + this.keyguardShowing);
            }
        } else if ("com.vivo.systemui.keyguard.mask.to.black".equals(action)) {
            // The state is marked off before the mask check, so the next onScreenOn acts even when
            // the mask is not showing.
            this.displayState = 1;
            if (extras != null && extras.getBoolean("mask_showing")) {
                // hold a performance lock while the player is torn down
                PerfBoostFramework boost = BoostFrameworkHolder.framework;
                int[] perfParams = PerfBoostFramework.PERF_PARAMS;
                // The boost lock is taken only when isMtk is set and both the manager and the
                // method were found. A failed invoke is only logged.
                if (boost.isMtk) {
                    Object boostInstance = boost.perfManager;
                    if (boostInstance != null) {
                        Method acquire = boost.acquireMethod;
                        if (acquire != null) {
                            try {
                                acquire.invoke(boostInstance, 12000, perfParams);
                            } catch (Exception e) {
                                LogUtil.w("VivoBoostFramework ", "perfLockAcquire method invoke failed!" + e);
                            }
                        }
                    }
                }
                // While the lock is held: live-photo state is reset, the renderer is switched to
                // first-frame mode, and the player is torn down. The lock is released only after
                // these steps.
                BaseRenderer baseRenderer2 = this.renderer;
                if (baseRenderer2 instanceof LivePhotoRenderer) {
                    ((LivePhotoRenderer) baseRenderer2).resetRenderState();
                }
                pauseAndResetFirstFrame();
                stopPlayer();
                PerfBoostFramework releaseBoost = BoostFrameworkHolder.framework;
                if (releaseBoost.isMtk) {
                    Object boostInstance = releaseBoost.perfManager;
                    if (boostInstance != null) {
                        Method release = releaseBoost.releaseMethod;
                        if (release != null) {
                            try {
                                release.invoke(boostInstance);
                            } catch (Exception e) {
                                LogUtil.w("VivoBoostFramework ", "perfLockRelease method invoke failed!" + e);
                            }
                        }
                    }
                }
            }
        } else if ("android.wallpaper.wakingup".equals(action)) {
            LogUtil.i(TAG, "onCommand: SCREEN_ON" + service.getServiceName());
            onScreenOn();
        } else if ("android.wallpaper.goingtosleep".equals(action)) {
            LogUtil.i(TAG, "onCommand: SCREEN_OFF" + service.getServiceName());
            // onScreenOff runs only while the wallpaper is not visible. displayState becomes 1 in
            // every case, so a later wake-up can replay the video.
            if (!this.visible) {
                onScreenOff();
            }
            this.displayState = 1;
        } else if ("android.wallpaper.keyguardgoingaway".equals(action)) {
            // Same steps as a keyguard-hidden report, but this action needs no extras.
            this.keyguardShowing = false;
            startBlurFrame(true);
            if (needPlayVideoWhenUnlock() && isPlayOnce()) {
                LogUtil.i(TAG, "onCommand:keyguard_going away");
                playVideo();
            }
        }
        return super.onCommand(action, x, y, z, extras, resultRequested);
    }

    /**
     * Tears down in dependency order. The listener is detached before the player is released, the
     * renderer callback is cleared before renderer.release, and then the view, handler and display
     * listener go. Each step null-checks, so a second call only repeats the resets. Video size
     * returns to 0 so the next initPlayer parses metadata again.
     */
    public final void release() {
        LogUtil.i(TAG, "onRelease ");
        ExoPlayer sourcePlayer = this.player;
        if (sourcePlayer != null) {
            // Removing the listener first means the released player can no longer call back into
            // this engine.
            sourcePlayer.removeListener(this.playerListener);
            this.playerListener = null;
            this.player.release();
            this.player = null;
        }
        AudioManager audioManager2 = this.audioManager;
        if (audioManager2 != null) {
            AudioFocusListener audioFocusListener2 = this.audioFocusListener;
            if (audioFocusListener2 != null) {
                audioManager2.abandonAudioFocus(audioFocusListener2);
                this.audioFocusListener = null;
            }
            this.audioManager = null;
        }
        BaseRenderer baseRenderer = this.renderer;
        if (baseRenderer != null) {
            baseRenderer.serviceCallback = null;
            baseRenderer.release();
            this.renderer = null;
        }
        LiveSurfaceView surfaceView = this.glSurfaceView;
        if (surfaceView != null) {
            surfaceView.detachSurface();
            this.glSurfaceView = null;
        }
        WallpaperHandler wallpaperHandler = this.handler;
        if (wallpaperHandler != null) {
            wallpaperHandler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        DisplayManager displayManager2 = this.displayManager;
        if (displayManager2 != null) {
            displayManager2.unregisterDisplayListener(this);
            this.displayManager = null;
        }
        // The service's currentEngine is set to null without checking which engine it refers to.
        this.wallpaperContext.currentEngine = null;
        this.tryTimes = 0;
        this.videoRotation = 0;
        this.videoWidth = 0;
        this.videoHeight = 0;
    }

    /**
     * true gives play-on-unlock: playback waits until the keyguard is hidden. For the play-once
     * variant, the keyguard-dismiss and going-away commands start it.
     */
    public abstract boolean needPlayVideoWhenUnlock();

    @Override
    public void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);
    }

    @Override
    public final void onDestroy() {
        LogUtil.i(TAG, "LiveWallpaperEngine onDestroy start.");
        // The engine's resources are released before the superclass finishes its own teardown.
        release();
        super.onDestroy();
    }

    @Override
    public final void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        // Only display states 1 (off) and 2 (on) matter; others, such as doze, are ignored. On a
        // change to on, 1001 is posted unless a 1002 is still pending; in that case the whole
        // queue is cleared instead. On a change to off, 1002 goes to the front unless a 1001 is
        // pending; otherwise the queue is cleared. The new state is recorded before the queue is
        // touched.
        Display display = this.displayManager.getDisplay(displayId);
        int status = display.getState();
        LogUtil.d(TAG, "onDisplayChanged status: " + display.getState() + "mLastScreenMode = " + this.lastScreenState + "currentservice=" + this.wallpaperContext.getServiceName() + ",displayId=" + displayId);
        if (status != Display.STATE_ON && status != Display.STATE_OFF) {
            return;
        }
        int lastState = this.lastScreenState;
        // Example: last state 2 and a report of 1 with no 1001 pending put 1002 at the front. If a
        // 1001 is still queued, both vanish instead.
        if (status != lastState && lastState != -1) {
            this.lastScreenState = status;
            if (status == Display.STATE_ON) {
                if (!this.handler.hasMessages(1002)) {
                    this.handler.sendEmptyMessage(1001);
                    return;
                }
            } else if (!this.handler.hasMessages(1001)) {
                WallpaperHandler wallpaperHandler = this.handler;
                wallpaperHandler.sendMessageAtFrontOfQueue(Message.obtain(wallpaperHandler, 1002));
                return;
            }
            // Reached when the opposite message is still pending. Clearing the queue and sending
            // nothing makes a quick off-on pair cancel out.
            this.handler.removeCallbacksAndMessages(null);
            return;
        }
        // Reached for the first report, when lastState is -1, or for a repeat of the same state.
        // The state is only recorded.
        this.lastScreenState = status;
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
    }

    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
    }

    /**
     * The new size is stored and surfaceChangedPending is set before 1008 is posted. This lets the
     * next visible handleVisibility of the play-once variant start playback.
     */
    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.w(TAG, "onSurfaceChanged width =" + width + ",height=" + height + this.wallpaperContext.getServiceName());
        super.onSurfaceChanged(holder, format, width, height);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.surfaceChangedPending = true;
        this.handler.sendEmptyMessage(1008);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        // The play-style file is looked up in this order. First the subclass's description path. If
        // that is empty or missing, information.xml in the user's wallpaper dir, using device-protected
        // storage on API 24+ so it can be read before first unlock. If that is missing too,
        // LiveWallpaperServiceUtils.buildInformationPath for this service. Parse errors are only
        // logged, and the GL view is built regardless.
        super.onSurfaceCreated(holder);
        LiveWallpaperService service = this.wallpaperContext;
        LogUtil.i(TAG, "onSurfaceCreated: " + service.getServiceName());
        String infoPath = getDescriptionPath();
        String serviceName = service.getServiceName();
        String applyRange = this.mApplyRange;
        try {
            if (TextUtils.isEmpty(infoPath) || !new File(infoPath).exists()) {
                infoPath = LiveWallpaperServiceUtils.getResRootPath(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? WallpaperAppHolder.getApplication().createDeviceProtectedStorageContext() : WallpaperAppHolder.getApplication(), applyRange) + "/information.xml";
            }
            String path = !new File(infoPath).exists() ? LiveWallpaperServiceUtils.buildInformationPath(serviceName) : infoPath;
            File file = new File(path);
            LogUtil.i("LiveWallpaperServiceUtils", "restorePlayStyle: file=" + file);
            if (file.exists()) {
                LogUtil.i("LiveWallpaperServiceUtils", "parse palystyle from xml");
                // The parser is handed this engine, together with the open file stream.
                ResXmlParseUtils.parse(new FileInputStream(file), this);
            }
        } catch (Exception e) {
            LogUtil.e("LiveWallpaperServiceUtils", "parse palystyle error" + e.toString());
        }
        // A surface created again after release gets a new handler for its setup.
        if (this.handler == null) {
            this.handler = new WallpaperHandler(this, Looper.getMainLooper(), 3);
        }
        // The view and renderer are built before 1006 is queued, so that message finds them in
        // place. The holder travels as the message object.
        createGLSurfaceView(holder);
        Message message = this.handler.obtainMessage();
        message.what = 1006;
        message.obj = holder;
        this.handler.sendMessage(message);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        LogUtil.i(TAG, "onSurfaceDestroyed():" + this.wallpaperContext.getServiceName());
        // A destroyed surface tears down the player, renderer, view and handler. Until the next
        // onSurfaceCreated, visibility changes are only stored.
        release();
    }

    @Override
    public final void onSurfaceRedrawNeeded(SurfaceHolder holder) {
        super.onSurfaceRedrawNeeded(holder);
        LogUtil.i(TAG, "onSurfaceRedrawNeeded: " + this.wallpaperContext.getServiceName());
        WallpaperHandler wallpaperHandler = this.handler;
        if (wallpaperHandler != null) {
            // 1011 is posted only while a handler exists; after release the redraw request is
            // dropped.
            wallpaperHandler.sendEmptyMessage(1011);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        // Visibility is handled as message 1007 on the handler, in order with other queued work,
        // rather than directly in this callback. After release there is nothing to play or stop,
        // so only the state is kept for the next surface.
        WallpaperHandler wallpaperHandler = this.handler;
        if (wallpaperHandler == null) {
            this.visible = isVisible;
            return;
        }
        Message msg = wallpaperHandler.obtainMessage();
        msg.what = 1007;
        msg.obj = Boolean.valueOf(isVisible);
        wallpaperHandler.sendMessage(msg);
    }

    /**
     * Loop-style variants play only when visible and in state 2; otherwise the player is torn down
     * and the GL thread is light-paused. For the play-once variant, surfaceChangedPending lets
     * playback start once after each surface change. The play-on-unlock variant plays when the
     * keyguard is hidden, and the other variant when it is showing. The flag is cleared whether or
     * not playback starts. Exceptions are logged, not thrown.
     */
    public void handleVisibility(boolean isVisible) {
        boolean shouldPlay;
        LogUtil.i(TAG, "LiveWallpaperEngine onVisibilityChanged : " + isVisible + this.wallpaperContext.getServiceName());
        try {
            this.visible = isVisible;
            if (!isPlayOnce()) {
                // Example: the loop variant is visible while displayState is 1. The player is torn
                // down and the GL view light-paused instead of played.
                if (!isVisible || this.displayState != 2) {
                    stopPlayer();
                    pauseSurfaceViewLight();
                } else {
                    playVideo();
                }
                return;
            }
            boolean keyGuard = this.keyguardShowing;
            if (this.visible) {
                startBlurFrame(false);
                BaseRenderer baseRenderer = this.renderer;
                // The GL view is resumed here only for the live-photo renderer while the keyguard
                // is showing.
                if (baseRenderer != null && (baseRenderer instanceof LivePhotoRenderer) && keyGuard) {
                    resumeSurfaceView();
                }
            } else if (!isPlayOnce()) {
                pauseSurfaceViewLight();
            }
            if (this.visible && this.surfaceChangedPending) {
                if (!needPlayVideoWhenUnlock()) {
                    // Example: the play-on-unlock variant with the keyguard showing gives
                    // shouldPlay false. The flag is still cleared, so playback is left to the
                    // keyguard commands.
                    shouldPlay = keyGuard;
                } else {
                    shouldPlay = !keyGuard;
                }
                if (shouldPlay) {
                    playVideo();
                }
                this.surfaceChangedPending = false;
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "onVisibilityChanged error :" + e.getMessage());
        }
    }

    /**
     * Frees the player and audio focus and resets the cached metadata, so the next initPlayer
     * parses again. Unlike stopPlayer, it neither stops playback first nor removes the listener,
     * and it keeps playerListener and trackSelector.
     */
    public final void releasePlayer() {
        LogUtil.i(TAG, "exoplayer onRelease ");
        ExoPlayer sourcePlayer = this.player;
        if (sourcePlayer != null) {
            sourcePlayer.release();
            this.player = null;
        }
        AudioManager audioManager2 = this.audioManager;
        if (audioManager2 != null) {
            AudioFocusListener audioFocusListener2 = this.audioFocusListener;
            if (audioFocusListener2 != null) {
                audioManager2.abandonAudioFocus(audioFocusListener2);
                this.audioFocusListener = null;
            }
            this.audioManager = null;
        }
        this.tryTimes = 0;
        this.videoRotation = 0;
        this.videoWidth = 0;
        this.videoHeight = 0;
    }

    /**
     * With no player, this hands off to initPlayer, which calls back here for the play-once
     * variant once a player exists. Focus is requested again only when it was lost, sound is on
     * and no other music is playing; the old request is dropped first. Unless the request is
     * granted, volume keeps its old value.
     */
    public final void playVideo() {
        LogUtil.i(TAG, "exoPlayer playVideo ");
        if (this.player == null) {
            initPlayer();
        } else {
            LogUtil.i(TAG, "mVolumeOpen " + isVolumeOpen() + "mAudioFocusLoss " + this.audioFocusLost);
            if (this.audioFocusLost && isVolumeOpen() && this.audioManager != null && this.audioFocusListener != null && !this.audioManager.isMusicActive()) {
                LogUtil.i(TAG, "audioManager.isMusicActive() " + this.audioManager.isMusicActive());
                this.audioManager.abandonAudioFocus(this.audioFocusListener);
                if (this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    this.volume = 1.0f;
                    this.audioFocusLost = false;
                }
            }
            LogUtil.i(TAG, "onVisibilityChanged true, volume set " + this.volume);
            // The volume is applied on every call, so a change made since initPlayer takes effect
            // here.
            this.player.setVolume(this.volume);
            this.player.setPlayWhenReady(true);
        }
    }

    /**
     * Puts the renderer into first-frame mode and posts 1012 to the back of the queue, unlike
     * renderVideoFrame, which puts it at the front. Any exception is only logged.
     */
    public final void pauseAndResetFirstFrame() {
        try {
            if (this.renderer != null) {
                this.renderer.setRenderFirstFrame(true);
            }
            if (this.handler != null) {
                this.handler.sendEmptyMessage(1012);
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "pauseAndresetFirstFrame error :" + e.getMessage());
        }
    }

    /**
     * Does nothing when already off and the renderer is already in first-frame mode; otherwise it
     * tears down the player and shows the first frame. displayState ends at 1 either way. It reads
     * renderer without a null check.
     */
    public final void onScreenOff() {
        if (this.displayState != 1 || !this.renderer.renderFirstFrame) {
            stopPlayer();
            BaseRenderer baseRenderer = this.renderer;
            if (baseRenderer instanceof LivePhotoRenderer) {
                ((LivePhotoRenderer) baseRenderer).resetRenderState();
            }
            pauseAndResetFirstFrame();
        }
        this.displayState = 1;
    }

    public final void stopPlayer() {
        ExoPlayer sourcePlayer = this.player;
        if (sourcePlayer != null) {
            // The stop runs only while the player is set to play. Listener removal, focus release
            // and the release run for any non-null player. trackSelector is cleared even when
            // there is no player.
            if (sourcePlayer.getPlayWhenReady()) {
                LogUtil.i(TAG, "Player stopping");
                this.player.setPlayWhenReady(false);
                this.player.stop();
            }
            AudioManager audioManager2 = this.audioManager;
            if (audioManager2 != null) {
                AudioFocusListener audioFocusListener2 = this.audioFocusListener;
                if (audioFocusListener2 != null) {
                    audioManager2.abandonAudioFocus(audioFocusListener2);
                    this.audioFocusListener = null;
                }
                this.audioManager = null;
            }
            // The player is re-read from the field after the stop, then detached and released.
            ExoPlayer releasingPlayer = this.player;
            releasingPlayer.removeListener(this.playerListener);
            this.playerListener = null;
            this.player.release();
            this.player = null;
        }
        this.trackSelector = null;
    }

    /**
     * Light-pauses the GL view unless it is already in onPause or onPauseLight, or the view or
     * renderer is missing. A pending 1012 is removed before the pause.
     */
    public final void pauseSurfaceViewLight() {
        LogUtil.i(TAG, "pauseSurfaceViewLight : " + this.surfaceState);
        EngineState engineState = this.surfaceState;
        if (engineState != EngineState.onPause && engineState != EngineState.onPauseLight && this.glSurfaceView != null && this.renderer != null) {
            WallpaperHandler wallpaperHandler = this.handler;
            if (wallpaperHandler != null && wallpaperHandler.hasMessages(1012)) {
                this.handler.removeMessages(1012);
            }
            this.glSurfaceView.onPause();
            this.surfaceState = EngineState.onPauseLight;
        }
    }

    public abstract void setVoiceState(boolean enabled);

    public abstract void setPlayStyle(boolean enabled);

    /**
     * Resumes the GL view when it is not marked onResume. When it is marked, a reflective read of
     * the GL thread's pause flag catches a pause done elsewhere. A render is requested whenever
     * the view and renderer exist, even if no resume happened.
     */
    public final void resumeSurfaceView() {
        boolean needResume;
        LogUtil.i(TAG, "resumeSurfaceView : " + this.surfaceState);
        EngineState engineState = this.surfaceState;
        EngineState resumedState = EngineState.onResume;
        boolean glPaused = false;
        if (engineState != resumedState) {
            needResume = true;
        } else {
            needResume = false;
        }
        if (!needResume) {
            LiveSurfaceView surfaceView = this.glSurfaceView;
            // read GLSurfaceView.mGLThread.mPaused to find out whether the GL thread is really paused
            try {
                Field paused = Class.forName("android.opengl.GLSurfaceView$GLThread").getDeclaredField("mPaused");
                paused.setAccessible(true);
                Field glThread = GLSurfaceView.class.getDeclaredField("mGLThread");
                glThread.setAccessible(true);
                // If the reflection fails, glPaused stays false and the view is not resumed; only
                // a render is requested.
                glPaused = paused.getBoolean(glThread.get(surfaceView));
            } catch (Exception e) {
                LogUtil.w("ReflectionUnit", "getField exception, e = " + e.getMessage());
            }
            LogUtil.i(TAG, "resumeSurfaceView GL mPaused : " + glPaused);
            needResume = glPaused;
        }
        if (needResume && this.glSurfaceView != null && this.renderer != null) {
            WallpaperHandler wallpaperHandler = this.handler;
            if (wallpaperHandler != null && wallpaperHandler.hasMessages(1010)) {
                // A pending 1010 is removed before the view resumes.
                this.handler.removeMessages(1010);
            }
            this.glSurfaceView.onResume();
            this.surfaceState = resumedState;
        }
        GLSurfaceView surfaceView = this.glSurfaceView;
        if (surfaceView != null && this.renderer != null) {
            surfaceView.requestRender();
        } else {
            LogUtil.w(TAG, "resumeSurfaceView glSurfaceView =" + this.glSurfaceView + ",mRenderer=" + this.renderer);
        }
    }

    /**
     * Tears down any player, reads the video path, parses its metadata, then builds the track
     * selector, the data source factory and ExoPlayer with the event listener. It then sets up
     * audio or silence, passes size and player to the renderer, prepares the file, and starts
     * playback. Any exception is logged and swallowed, which can leave some fields set.
     */
    public final void initPlayer() {
        LiveWallpaperService service = this.wallpaperContext;
        try {
            if (this.player != null) {
                stopPlayer();
            }
            if (this.player == null) {
                service.videoPath = getVideoPath();
                LiveWallpaperService context = service.service;
                LogUtil.i(TAG, "initPlayer: mFilePath=" + service.videoPath + ";" + service.getServiceName());
                if (TextUtils.isEmpty(service.videoPath)) {
                    // An empty video path ends the whole app process, so no player is built.
                    Process.killProcess(Process.myPid());
                    return;
                }
                parseVideoMetadata(service.videoPath);
                this.trackSelector = new DefaultTrackSelector(context);
                service.dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()));
                ExoPlayer newPlayer = this.player = new ExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                        .setTrackSelector(this.trackSelector).setLoadControl(new DefaultLoadControl()).build();
                if (this.playerListener == null) {
                    this.playerListener = new PlayerEventListener(this);
                }
                newPlayer.addListener(this.playerListener);
                // Sound is set up only when the voice setting is on and the video has an audio
                // track. Otherwise the silent branch below runs.
                if (isVoiceOn() && this.hasAudio) {
                    if (this.audioFocusListener == null) {
                        this.audioFocusListener = new AudioFocusListener(this);
                    }
                    // A null audioManager means no focus request is held yet, so this first
                    // request asks for transient focus. Volume becomes 1 only if the request is
                    // granted.
                    if (this.audioManager == null) {
                        LogUtil.i(TAG, "setMediaContent requestAudioFocus.");
                        this.audioManager = (AudioManager) service.getSystemService("audio");
                        if (this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            this.volume = 1.0f;
                        }
                    } else {
                        LogUtil.i(TAG, "mVolumeOpen " + isVolumeOpen() + "mAudioFocusLoss " + this.audioFocusLost);
                        if (this.audioFocusLost && isVolumeOpen()) {
                            AudioManager audioManager2 = this.audioManager;
                            if (audioManager2 != null) {
                                if (!audioManager2.isMusicActive()) {
                                    LogUtil.i(TAG, "audioManager.isMusicActive() " + this.audioManager.isMusicActive());
                                    this.audioManager.abandonAudioFocus(this.audioFocusListener);
                                    if (this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                        this.volume = 1.0f;
                                        this.audioFocusLost = false;
                                    }
                                } else {
                                    // Other music is playing, so the video stays muted and the
                                    // focus request is not repeated.
                                    this.volume = 0.0f;
                                }
                            }
                        } else if (isVolumeOpen() && !this.audioFocusLost && this.audioManager != null) {
                            // Focus is still held from before, so sound resumes at full volume.
                            this.volume = 1.0f;
                        }
                    }
                } else {
                    // In the silent path, any focus is abandoned, volume is set to 0, and each
                    // renderer index whose type is audio is disabled in the track selector.
                    AudioManager audioManager3 = this.audioManager;
                    if (audioManager3 != null) {
                        AudioFocusListener audioFocusListener2 = this.audioFocusListener;
                        if (audioFocusListener2 != null) {
                            audioManager3.abandonAudioFocus(audioFocusListener2);
                        }
                        this.audioManager = null;
                    }
                    this.volume = 0.0f;
                    // disable every audio track renderer (track type 1)
                    int count = this.player.getRendererCount();
                    for (int index = 0; index < count; index++) {
                        if (this.player.getRendererType(index) == C.TRACK_TYPE_AUDIO) {
                            DefaultTrackSelector trackSelector = this.trackSelector;
                            trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(index, true));
                        }
                    }
                }
                LogUtil.i(TAG, "---videoWidth--" + this.videoWidth + " , videoHeight ---" + this.videoHeight + " ,videoRotation -- " + this.videoRotation);
                // Size and rotation reach the renderer before the player does.
                this.renderer.setVideoSize(this.videoWidth, this.videoHeight, this.videoRotation);
                this.renderer.setSourcePlayer(this.player);
                this.player.setVolume(this.volume);
                // If the file is missing, the player exists but is never prepared, so nothing
                // plays.
                if (new File(service.videoPath).exists()) {
                    DataSource.Factory dataSourceFactory = service.dataSourceFactory;
                    Uri uri = Uri.parse(service.videoPath);
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                            .createMediaSource(MediaItem.fromUri(uri));
                    this.player.setMediaSource(mediaSource);
                    this.player.prepare();
                }
                // The play-once variant starts through playVideo and its audio-focus logic. The
                // other variant is looped and plays only while visible, posting 1012.
                if (isPlayOnce()) {
                    playVideo();
                } else {
                    // loop the whole video
                    this.player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    // The looped variant starts only while the wallpaper is visible. It then posts
                    // 1012 to the back of the queue.
                    if (this.visible) {
                        this.player.setPlayWhenReady(true);
                        WallpaperHandler wallpaperHandler = this.handler;
                        if (wallpaperHandler != null) {
                            wallpaperHandler.sendEmptyMessage(1012);
                        }
                    } else {
                        this.player.setPlayWhenReady(false);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "initPlayer error :" + e.getMessage());
        }
    }

    /**
     * Only turns the flag on; nothing here turns it off again.
     */
    public void enableVolume() {
        // Sets the service-wide volumeOpen flag, which isVolumeOpen needs together with the voice
        // setting.
        this.wallpaperContext.volumeOpen = true;
    }

    /**
     * Takes effect on the next createGLSurfaceView; the current renderer is not replaced.
     */
    public final void setWallpaperSubType(int subType) {
        LogUtil.i(TAG, "setWallpaperSubType: " + subType + this.wallpaperContext.getServiceName());
        this.wallpaperSubType = subType;
    }

    /**
     * Copied into the next PlayerState. The value 0 allows blur in startBlurFrame.
     */
    public final void setBlurOpened(int visibility) {
        LogUtil.i(TAG, "setBlurOpened: " + visibility + this.wallpaperContext.getServiceName());
        this.blurOpened = visibility;
    }
}
