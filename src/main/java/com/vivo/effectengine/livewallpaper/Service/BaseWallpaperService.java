package com.vivo.effectengine.livewallpaper.Service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.vivo.effectengine.livewallpaper.GLES30WallpaperRenderer;
import com.vivo.effectengine.livewallpaper.GLWallpaperRenderer;
import com.vivo.effectengine.livewallpaper.GlSurfaceViewState;
import com.vivo.effectengine.livewallpaper.ReflectionUnit;
import com.vivo.effectengine.livewallpaper.ThemeLiveApp;
import com.vivo.effectengine.livewallpaper.Utils.Utils;
import com.vivo.effectengine.livewallpaper.Utils.VivoBoostFramework;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import vivo.util.VLog;

public abstract class BaseWallpaperService extends WallpaperService {

    protected boolean mNeedExtraCommunication;
    public boolean mVolumeOpen = false;
    protected MediaSource mVideoSource;
    protected String mFilePath;
    private static final String TAG = "BaseWallpaperService";

    protected DataSource.Factory mDataSourceFactory;
    protected Context mContext = this;
    private static final int UNZIP_PERF_TIME_OUT = 12 * 1000;
    protected static final String LIVEWALLPAPER_VOLUM_STATUS = "volumeStatus";

    protected final String KEYGUARD_WALLPAPER_ANIMSTART = "KeyguardWallpaperAnimStart";
    public static final String ACTION_DO_UNLOCK = "com.vivo.systemui.keyguard";
    public static final String ACTION_FULL_AOD_KEYGUARD_MASK_TO_BLACK = "com.vivo.systemui.keyguard.mask.to.black";
    protected final String WALLPAPER_WAKING_UP = "android.wallpaper.wakingup";
    protected final String WALLPAPER_GOING_TO_SLEEP = "android.wallpaper.goingtosleep";

    protected static boolean mNeedPlayOnce;
    public static boolean mIsPlayOnce;
    public static boolean mHasReadPlayStyleFromSP;
    protected static boolean isServiceVisible;

    protected static Context mDeContext;

    protected static LiveWallpaperEngine mBaseLiveWallpaperEngine;

    protected abstract boolean needPlayVideoWhenUnlock();

    protected abstract boolean getCurrentPlayStyle();

    public abstract void setPlayStyle(boolean start);

    protected abstract String getFilePath();

    protected abstract String getFirstFramePath();

    protected abstract String getOuterFramePath();

    protected abstract String getDescriptionPath();

    public abstract void setVoiceState(boolean isVoiceOpen);

    public static void resetPlayerState(String packagename, String wallpaperid) {
        mNeedPlayOnce = false;
        mHasReadPlayStyleFromSP = false;
    }

    protected void onBroadCastCommunication() {
        // nothing
    }

    /**
     * On Android N and later, preferences are read from device-protected storage, so the sound
     * setting can be read before the user unlocks.
     */
    public BaseWallpaperService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mDeContext = ThemeLiveApp.getInstance().createDeviceProtectedStorageContext();
        } else {
            mDeContext = ThemeLiveApp.getInstance();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 移除主进程中待执行的退出消息
        Handler handler = ThemeLiveApp.getHandler();
        // onDestroy posts message 9 with a 300 ms delay. A new service created within that window
        // cancels it, and every other pending message on that handler as well.
        if (handler != null && handler.hasMessages(9)) {
            VLog.e(TAG, "remove kill self message");
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        VLog.d(TAG, "onDestroy.");
        super.onDestroy();
        try {
            // 延迟发送退出消息
            Handler handler = ThemeLiveApp.getHandler();
            if(handler != null) {
                // It is delayed so that a service recreated within 300 ms can still cancel the
                // exit in onCreate.
                handler.sendEmptyMessageDelayed(9, 300L);
            }
        } catch (Exception e2) {
            VLog.e(TAG, "error e2 " + e2.getMessage());
        }

    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Static, so it holds only the most recently created engine. setLivePaperChange reaches
        // only that engine.
        mBaseLiveWallpaperEngine = new LiveWallpaperEngine();
        return mBaseLiveWallpaperEngine;
    }

    public static void setLivePaperChange(boolean isDatachange, boolean hasMessage) {
        // Both arguments are only logged, and the media is always reloaded.
        VLog.d(TAG, "setLivePaperChange" + isDatachange + ",hasSound=" + hasMessage);
        if (mBaseLiveWallpaperEngine != null) {
            VLog.d(TAG, "setMediaContent");
            mBaseLiveWallpaperEngine.setMediaContent();
        }
    }
    protected void setVolumeState(boolean isBinded) {
        mVolumeOpen = isBinded;
    }

    protected boolean getVolumeState() {
        // True only when the flag is set and the stored sound setting is on.
        return mVolumeOpen && getVoiceState();
    }

    protected void initData() {
        Utils.initStateFromXml(getDescriptionPath(), this);
    }

    protected String getSPVolumeKey() {
        return LIVEWALLPAPER_VOLUM_STATUS;
    }

    protected boolean getVoiceState() {
        SharedPreferences sp = mDeContext.getSharedPreferences("LiveWallpaperMusicStatus",
                Context.MODE_PRIVATE);
        // Stored as an int: 1 means sound on, and a missing key counts as off.
        return sp.getInt("isHaveSound", 0) == 1 ? true : false;
    }

    public class LiveWallpaperEngine extends Engine implements AudioManager.OnAudioFocusChangeListener, DisplayManager.DisplayListener {

        private float volume = 0.f;
        protected SimpleExoPlayer exoPlayer;
        private String filePath = "";
        private AudioManager audioManager = null;
        private boolean mAudioFocusLoss = false;
        protected GLWallpaperRenderer mRenderer = null;
        private SurfaceHolder surfaceHolder;
        private GLWallpaperSurfaceView glSurfaceView = null;
        private DefaultTrackSelector trackSelector = null;
        private long mCurrentPos;
        protected int mLastScreenMode;

        private int videoRotation=0;
        private int videoWidth=0;
        private int videoHeight=0;

        private final int MSG_ON_SURFACE_CREATED = 1006;
        private final int MSG_VISIBLECHANGED = 1007;
        private final int MSG_ON_SURFACE_CHANGED = 1008;
        private final int MSG_ON_START_PLAY_MEDIA = 1009;
        private final int MSG_ON_PAUSE_SURFACEVIEW = 1010;
        private final int MSG_ON_RESUME_SURFACEVIEW = 1012;
        private final int MSG_ON_SURFACE_REDRAW_NEEDED = 1011;
        protected final static int SCREEN_OFF = 1;
        protected final static int SCREEN_ON = 2;
        protected final static int MSG_SCREEN_OFF = 1002;
        protected final static int MSG_SCREEN_ON = 1001;
        private int tryTimes = 0;

        private GlSurfaceViewState mGlSurfaceViewState;
        private int mSurfaceChangedWidth;
        private int mSurfaceChangedHeight;
        private CountDownLatch mRedrawNeededLatch = null;
        protected DisplayManager mDisplayManager;
        private int mDisplayState = SCREEN_ON;
        private CountDownLatch mRequesterLatch = null;

        /**
         * Bound to the main looper, so engine callbacks that post here run their work in order on
         * the main thread.
         */
        protected Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SCREEN_ON:   // ON
                        // 对于没有息屏显示视频的消息丢弃
                        if (!needPlayVideoWhenUnlock()) {
                            playVideo();
                        }
                        break;
                    case MSG_SCREEN_OFF:    // OFF
                        // The player is released, not paused. The next playVideo builds a new one,
                        // and the first frame is shown meanwhile.
                        stopPlayer();
                        resetFirstFrame();
                        break;
                    case MSG_ON_SURFACE_CREATED:
                        SurfaceHolder holder = (SurfaceHolder) msg.obj;
                        surfaceCreated(holder);
                        break;
                    case MSG_VISIBLECHANGED:
                        boolean visible = (boolean) msg.obj;
                        visibleChanged(visible);
                        break;
                    case MSG_ON_SURFACE_CHANGED:
                        surfaceChanged();
                        break;
                    case MSG_ON_START_PLAY_MEDIA:
                        startPlayMedia();
                        break;
                    case MSG_ON_PAUSE_SURFACEVIEW:
                        VLog.d(TAG, "get onPause surfaceView msg");
                        pauseSurfaceView();
                        break;
                    case MSG_ON_RESUME_SURFACEVIEW:
                        VLog.d(TAG, "get onResume surfaceView msg");
                        resumeSurfaceView();
                        break;
                    case MSG_ON_SURFACE_REDRAW_NEEDED:
                        VLog.d(TAG, "redrawNeeded");
                        renderWhenRedrawNeeded();
                        break;
                }
            }
        };

        /**
         * Runs on the main thread and blocks it for up to 500 ms until the renderer counts down
         * the latch, so the surface has content before the system shows it. If the wait times out,
         * the method carries on anyway. If onRelease already dropped the view but the renderer
         * still exists, a new view is built around that same renderer.
         */
        private void renderWhenRedrawNeeded() {
            try {
                if (glSurfaceView == null && mRenderer != null) {
                    glSurfaceView = new GLWallpaperSurfaceView(mContext);
                    glSurfaceView.setEGLContextClientVersion(3);
                    glSurfaceView.setRenderer(mRenderer);
                    glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
                if (glSurfaceView != null && mRenderer != null) {
                    mRedrawNeededLatch = new CountDownLatch(1);
                    if (mRenderer != null) {
                        mRenderer.setRedrawNeededLatch(mRedrawNeededLatch);
                    }
                    resumeSurfaceView();
                    mRedrawNeededLatch.await(500, TimeUnit.MILLISECONDS);
                }
            } catch (Exception e) {
                VLog.d(TAG, "onSurfaceRedrawNeeded: e" + e.getMessage());
            }
            VLog.d(TAG, "onSurfaceRedrawNeeded has finished " + hashCode());
        }

        private void resumeSurfaceView() {
            VLog.d(TAG, "resumeSurfaceView : " + mGlSurfaceViewState);
            // The tracked state can say onResume while the GL thread is really paused. In that
            // case GLSurfaceView's own mPaused field, read by reflection, decides whether onResume
            // is needed.
            boolean result = mGlSurfaceViewState != GlSurfaceViewState.onResume;
            if (!result) {
                result = ReflectionUnit.getGLsurfaceViewField(glSurfaceView, "mPaused");
                VLog.d(TAG, "resumeSurfaceView GL mPaused : " + result);
            }
            if (result && glSurfaceView != null && mRenderer != null) {
                // Drops a queued pause so it cannot run after this resume and undo it.
                // pauseSurfaceView does the same to queued resumes.
                if (mHandler != null && mHandler.hasMessages(MSG_ON_PAUSE_SURFACEVIEW)) {
                    mHandler.removeMessages(MSG_ON_PAUSE_SURFACEVIEW);
                }
                glSurfaceView.onResume();
                mGlSurfaceViewState = GlSurfaceViewState.onResume;
            }
            // 手动调用requestRender额外绘制一帧
            if (glSurfaceView != null && mRenderer != null) {
                requestRender();
            }
        }

        private void pauseSurfaceView() {
            VLog.d(TAG, "pauseSurfaceView : " + mGlSurfaceViewState);
            if (mGlSurfaceViewState != GlSurfaceViewState.onPause && glSurfaceView != null && mRenderer != null) {
                if (mHandler != null && mHandler.hasMessages(MSG_ON_RESUME_SURFACEVIEW)) {
                    mHandler.removeMessages(MSG_ON_RESUME_SURFACEVIEW);
                }
                glSurfaceView.onPause();
                mGlSurfaceViewState = GlSurfaceViewState.onPause;
            }
        }

        /**
         * Blocks the calling thread until the renderer counts down the latch or 500 ms pass. The
         * elapsed time includes the requestRender call itself. If it goes past 500 ms,
         * GLSurfaceView's internal flags are logged to show why no frame was drawn.
         */
        private void requestRender() {
            if (glSurfaceView != null) {
                mRequesterLatch = new CountDownLatch(1);
                if (mRenderer != null) {
                    mRenderer.setRequestLatch(mRequesterLatch);
                }
                long time = System.currentTimeMillis();
                glSurfaceView.requestRender();
                try {
                    if (mRequesterLatch != null) {
                        mRequesterLatch.await(500, TimeUnit.MILLISECONDS);
                        if (System.currentTimeMillis() - time > 500) {
                            boolean mHaveEglContext = ReflectionUnit.getGLsurfaceViewField(glSurfaceView, "mHaveEglContext");
                            boolean mHaveEglSurface = ReflectionUnit.getGLsurfaceViewField(glSurfaceView, "mHaveEglSurface");
                            boolean mFinishedCreatingEglSurface = ReflectionUnit.getGLsurfaceViewField(glSurfaceView, "mFinishedCreatingEglSurface");
                            boolean mPaused = ReflectionUnit.getGLsurfaceViewField(glSurfaceView, "mPaused");
                            boolean mHasSurface = ReflectionUnit.getGLsurfaceViewField(glSurfaceView, "mHasSurface");
                            boolean mSurfaceIsBad = ReflectionUnit.getGLsurfaceViewField(glSurfaceView, "mSurfaceIsBad");
                            boolean mWaitingForSurface = ReflectionUnit.getGLsurfaceViewField(glSurfaceView, "mWaitingForSurface");
                            boolean mRequestRender = ReflectionUnit.getGLsurfaceViewField(glSurfaceView, "mRequestRender");
                            VLog.e(TAG, "requestRender: time out "
                                    + "mHaveEglContext:" + mHaveEglContext + ", mHaveEglSurface: " + mHaveEglSurface
                                    + ",mFinishedCreatingEglSurface: " + mFinishedCreatingEglSurface + ", mPaused: " + mPaused
                                    + ", mHasSurface: " + mHasSurface + ", mSurfaceIsBad: " + mSurfaceIsBad + ", mWaitingForSurface: " + mWaitingForSurface
                                    + ", mRequestRender: " + mRequestRender);
                        }
                    }
                } catch (Exception e) {
                    VLog.d(TAG, "requestRender: error " + e.getMessage());
                }

            } else {
                VLog.d(TAG, "requestRender glSurfaceView is error ");
            }
        }

        private void surfaceCreated(SurfaceHolder holder) {
            if (holder != null) {
                int width = holder.getSurfaceFrame().width();
                int height = holder.getSurfaceFrame().height();
                VLog.d(TAG, "---width---" + width + " ,height--");
                mRenderer.setScreenSize(width, height);
                initPlayer(true);
                // A null handler delivers display callbacks on this thread's looper. onRelease
                // unregisters the listener.
                mDisplayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
                if (mDisplayManager != null) {
                    mDisplayManager.registerDisplayListener(this, null);
                }
            }
        }

        private void surfaceChanged() {
            if (mRenderer != null) {
                mRenderer.setScreenSize(mSurfaceChangedWidth, mSurfaceChangedHeight);
            }
            if (mHandler != null) {
                // Put at the front of the queue so the resize is drawn before any pause or other
                // work already waiting.
                mHandler.sendMessageAtFrontOfQueue(Message.obtain(mHandler,
                        MSG_ON_RESUME_SURFACEVIEW));
            }
        }

        protected void visibleChanged(boolean visible) {
            VLog.d(TAG, "LiveWallpaperEngine onVisibilityChanged : " + visible+ this);
            try {
                // Static, so the last visibility reported by any engine applies to every engine's
                // initPlayer.
                isServiceVisible = visible;
                // 对于非息屏显示的，需要播放或者暂停
                if (BaseWallpaperService.this.getCurrentPlayStyle() == false) {
                    if (visible && mDisplayState == SCREEN_ON) {
                        playVideo();
                    } else {
                        stopPlayer();
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, "onVisibilityChanged error :" + e.getMessage());
            }
        }

        @Override
        public void onDisplayChanged(int displayId) {
            Display display = mDisplayManager.getDisplay(displayId);
            if (display == null) {
                return;
            }
            int screenMode = display.getState();
            VLog.i(TAG, "onDisplayChanged status: " + display.getState()
                    + "mLastScreenMode = " + mLastScreenMode + "currentservice=" + this + ",displayId=" + displayId);
            // Doze and suspend states are ignored. mLastScreenMode stores Display states and
            // starts at 0, so the first ON or OFF always gets through.
            if (screenMode != Display.STATE_ON && screenMode != Display.STATE_OFF) {
                // 目前只关注 on 和 off
                return;
            }
            if (screenMode == mLastScreenMode) {
                return;
            }
            mLastScreenMode = screenMode;
            if (screenMode == Display.STATE_ON) {
                // A pending message for the opposite state means the screen flipped back before
                // that message ran, so the two cancel out. removeCallbacksAndMessages(null) clears
                // every pending message of this handler, not only the opposite one.
                if (mHandler.hasMessages(MSG_SCREEN_OFF)) {
                    mHandler.removeCallbacksAndMessages(null);
                } else {
                    mHandler.sendEmptyMessage(MSG_SCREEN_ON);
                }
            } else {
                if (mHandler.hasMessages(MSG_SCREEN_ON)) {
                    mHandler.removeCallbacksAndMessages(null);
                } else {
                    mHandler.sendEmptyMessage(MSG_SCREEN_OFF);
                }
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.surfaceHolder = surfaceHolder;
            // Each new engine resets the apply type.
            Utils.mApplyType = Utils.NOT_INIT;
        }

        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }

        public void setMediaContent() {
            try {
                // This is a full rebuild. If it throws, everything is released, including the GL
                // view.
                stopPlayer();
                initPlayer(true);
            } catch (Exception e) {
                VLog.e(TAG, " error : " + e.getMessage());
                onRelease();
            }
        }

        /**
         * The result is cached. Metadata is read only while videoWidth is 0, and onRelease resets
         * it to 0. The locals shadow the fields, so the fields change only after all three values
         * parse. A missing file or missing key throws, and initPlayer then gives up building the
         * player.
         */
        private void getVideoMetadata(String filePath) throws IOException {
            if (videoWidth == 0) {
                int videoRotation;
                int videoWidth;
                int videoHeight;
                // 对文件解析获取分辨率
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(filePath);
                } catch (RuntimeException e) {
                    mmr.release();
                    throw e;
                }
                String videoRotation_s = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                String videoWidth_s = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String videoHeight_s = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                mmr.release();

                videoRotation = Integer.parseInt(videoRotation_s);
                videoWidth = Integer.parseInt(videoWidth_s);
                videoHeight = Integer.parseInt(videoHeight_s);

                this.videoRotation=videoRotation;
                this.videoWidth=videoWidth;
                this.videoHeight=videoHeight;
            }
        }

        protected void stopPlayer() {
            if (exoPlayer != null) {
                // stop is called only when playback was requested. The player is always released
                // and nulled, and the source and track selector are dropped with it.
                if (exoPlayer.getPlayWhenReady()) {
                    VLog.d(TAG, "Player stopping");
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.stop();
                }
                exoPlayer.release();
                exoPlayer = null;
            }
            mVideoSource = null;
            trackSelector = null;
        }

        private void initPlayer(boolean visible) {
            VLog.d(TAG, "exoplayer init .");
            try {
                // After this call exoPlayer is always null, so the block below always builds a
                // fresh player.
                if (exoPlayer != null) {
                    stopPlayer();
                }
                if (exoPlayer == null) {

                    mFilePath = getFilePath();

                    getVideoMetadata(mFilePath);

                    VLog.d(TAG, "initPlayer: mFilePath=" + mFilePath+this);
                    trackSelector = new DefaultTrackSelector();
                    mDataSourceFactory = new DefaultDataSourceFactory(mContext,
                            Util.getUserAgent(mContext, mContext.getPackageName()), null);
                    exoPlayer = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);
                    exoPlayer.addListener(new Player.EventListener() {
                        @Override
                        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                        }

                        @Override
                        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                        }

                        /**
                         * Called when the player starts or stops loading the source.
                         *
                         * @param isLoading Whether the source is currently being loaded.
                         */
                        @Override
                        public void onLoadingChanged(boolean isLoading) {

                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            VLog.d(TAG, "onPlayerStateChanged playWhenReady=" + playWhenReady + ",playbackState=" + playbackState);
                            // Play-once style (getCurrentPlayStyle true): reaching the end
                            // releases the player, and READY starts rendering. Loop style: READY
                            // starts rendering, and IDLE with playWhenReady false (after a stop)
                            // brings back the first frame. In both styles nothing happens while
                            // the renderer still waits for its extra communication.
                            if (BaseWallpaperService.this.getCurrentPlayStyle()) {
                                if (playWhenReady && playbackState == Player.STATE_ENDED) {
                                    stopPlayer();
                                } else if (playWhenReady && playbackState == Player.STATE_READY) {
                                    if (mNeedExtraCommunication == false) {
                                        startRender();
                                    }
                                }
                            } else {
                                if (playWhenReady && playbackState == Player.STATE_READY) {
                                    if (mNeedExtraCommunication == false) {
                                        startRender();
                                    }
                                } else if (playWhenReady == false && playbackState == Player.STATE_IDLE) {
                                    if (mNeedExtraCommunication == false) {
                                        // pause的时候，对于非息屏显示，应该重置首帧显示。
                                        resetFirstFrame();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onRepeatModeChanged(int repeatMode) {

                        }

                        @Override
                        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            VLog.d(TAG, "onPlayerError, error " + error.getMessage());
                            // tryTimes is reset only by onRelease. Errors one to three each
                            // rebuild the player, and the fourth releases everything, including
                            // the GL view.
                            if (tryTimes >= 3) {
                                onRelease();
                            } else {
                                initPlayer(true);
                                tryTimes++;
                            }
                        }

                        /**
                         * Called when a position discontinuity occurs without a change to the timeline. A position
                         * discontinuity occurs when the current window or period index changes (see {@link
                         * #onTimelineChanged(Timeline, Object, int)}), playback jumps within the period currently
                         * being played (as a result of a seek being performed, or when the source inserts a
                         * discontinuity internally), or when playback stops to wait for a buffer of the same kind to
                         * be re-established (for example, when a buffer being re-established by a video renderer is
                         * consumed by the playback of some audio).
                         *
                         * @param reason The {@link DiscontinuityReason} responsible for the discontinuity.
                         */
                        @Override
                        public void onPositionDiscontinuity(int reason) {
                            // A period transition happens when REPEAT_MODE_ALL jumps back to the
                            // start. The renderer's frame counter restarts at 0 for each loop.
                            if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
                                if (mRenderer != null) {
                                    mRenderer.setRendorFrame(0);
                                }
                                // pause状态，循环播放的视频需要更新最后一帧
                                if (!BaseWallpaperService.this.getCurrentPlayStyle()) {
                                    if(glSurfaceView != null) {
                                        glSurfaceView.requestRender();
                                    }
                                }
                            }
                        }

                        /**
                         * Called when the current playback parameters change. The playback parameters may change due
                         * to a call to {@link ExoPlayer#setPlaybackParameters(PlaybackParameters)}, or the player
                         * itself may change them (for example, if audio playback switches to passthrough mode, where
                         * speed adjustment is no longer possible).
                         *
                         * @param playbackParameters The playback parameters.
                         */
                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                        }

                        @Override
                        public void onSeekProcessed() {

                        }
                    });
                    // With sound on, transient focus is requested once, when audioManager is still
                    // null. The volume becomes 1 only if focus is granted; otherwise it keeps its
                    // earlier value, which starts at 0.
                    if (getVoiceState()) {
                        if (audioManager == null) {
                            VLog.d(TAG, "setMediaContent requestAudioFocus.");
                            audioManager = (AudioManager) BaseWallpaperService.this.getSystemService(AUDIO_SERVICE);
                            int audioFocus = audioManager.requestAudioFocus(this,
                                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                volume = 1.0f;
                            }
                        } else {
                            VLog.d(TAG, "mVolumeOpen " + getVolumeState() + "mAudioFocusLoss " + mAudioFocusLoss);
                            // 控制中心是开启状态
                            if (mAudioFocusLoss && getVolumeState()) {
                                // 有音频机制的lwp
                                if (audioManager != null) {
                                    if (!audioManager.isMusicActive()) {
                                        VLog.d(TAG, "audioManager.isMusicActive() " + audioManager.isMusicActive());
                                        audioManager.abandonAudioFocus(this);
                                        int audioFocus = audioManager.requestAudioFocus(this,
                                                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                                        if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                            volume = 1.0f;
                                            mAudioFocusLoss = false;
                                        }
                                    } else {
                                        // 系统音频管理有其他播放源在播放，mute lwp声音
                                        volume = 0.f;
                                    }
                                }
                            } else if (getVolumeState() && !mAudioFocusLoss) {
                                // 服务状态开启，并且没有失去音频焦点，播放
                                if (audioManager != null) {
                                    volume = 1.0f;
                                }
                            }
                        }
                    } else {
                        // 没有音频机制的lwp
                        if (audioManager != null) {
                            audioManager.abandonAudioFocus(this);
                            audioManager = null;
                        }
                        volume = 0.f;
                        // With sound off, every audio renderer is also disabled, so the audio
                        // track is not decoded at all.
                        int rendererCount = exoPlayer.getRendererCount();
                        for (int i = 0; i < rendererCount; i++) {
                            if (exoPlayer.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                                trackSelector.setParameters(trackSelector
                                        .buildUponParameters().setRendererDisabled(i, true));
                            }
                        }
                    }
                    VLog.d(TAG, "---videoWidth--" + videoWidth + " , videoHeight ---" +
                            videoHeight + " ,videoRotation -- " + videoRotation);
                    mRenderer.setVideoSizeAndRotation(videoWidth, videoHeight, videoRotation);
                    mRenderer.setSourcePlayer(exoPlayer);
                    exoPlayer.setVolume(volume);
                    // With no file, nothing is prepared. The player stays idle, and setting
                    // playWhenReady later does not start playback.
                    if (new File(mFilePath).exists()) {
                        MediaSource source = new ExtractorMediaSource.Factory(mDataSourceFactory)
                                .createMediaSource(Uri.parse(mFilePath));
                        mVideoSource = source;
                        exoPlayer.prepare(mVideoSource);
                    }
                    // In play-once style, playVideo finds the new player and starts it. Loop style
                    // repeats forever and starts only if the last reported visibility was true.
                    if (BaseWallpaperService.this.getCurrentPlayStyle()) {
                        playVideo();
                    } else {
                        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                        if (isServiceVisible == true) {
                            exoPlayer.setPlayWhenReady(true);
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(MSG_ON_RESUME_SURFACEVIEW);
                            }
                        } else {
                            exoPlayer.setPlayWhenReady(false);
                        }
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, "initPlayer error :" + e.getMessage());
            }
        }

        private void startRender() {
            // A pending pause would stop this start. This clears every pending message of the
            // handler, not only that pause.
            if (mHandler != null && mHandler.hasMessages(MSG_ON_PAUSE_SURFACEVIEW)) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mRenderer != null) {
                // false switches the renderer from the first-frame image to video frames.
                // resetFirstFrame sets it back to true. Both post a resume so the change is drawn.
                mRenderer.setRenderFristFrame(false);
            }
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_ON_RESUME_SURFACEVIEW);
            }
        }

        private void resetFirstFrame() {
            try {
                if (mRenderer != null) {
                    mRenderer.setRenderFristFrame(true);
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_ON_RESUME_SURFACEVIEW);
                }
            } catch (Exception e) {
                VLog.d(TAG, "pauseAndresetFirstFrame error :" + e.getMessage());
            }
        }

        public void playVideo() {
            VLog.d(TAG, "exoPlayer playVideo ");
            // With no player, initPlayer decides for itself whether to play. In play-once style it
            // calls back here; in loop style it plays only when visible.
            if (exoPlayer == null) {
                initPlayer(true);
            } else if (exoPlayer != null) {
                // 控制中心是开启状态
                VLog.d(TAG, "mVolumeOpen " + getVolumeState() + "mAudioFocusLoss " + mAudioFocusLoss);
                // Same regain-focus rule as in initPlayer. The stored volume is applied even when
                // focus is not regained.
                if (mAudioFocusLoss && getVolumeState()) {
                    // 有音频机制的lwp
                    if (audioManager != null) {
                        if (!audioManager.isMusicActive()) {
                            VLog.d(TAG, "audioManager.isMusicActive() " + audioManager.isMusicActive());
                            audioManager.abandonAudioFocus(this);
                            int audioFocus = audioManager.requestAudioFocus(this,
                                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                volume = 1.0f;
                                mAudioFocusLoss = false;
                            }
                        }
                    }
                }
                VLog.d(TAG, "onVisibilityChanged true, volume set " + volume);
                exoPlayer.setVolume(volume);
                exoPlayer.setPlayWhenReady(true);
            }
        }

        public void resetPosition() {
            mCurrentPos = 0;
        }

        /**
         * True only while the player is buffering or ready with playWhenReady set. Ended, idle and
         * released players count as not playing.
         */
        public boolean isPlaying() {
            return exoPlayer != null && exoPlayer.getPlaybackState() != Player.STATE_ENDED
                    && exoPlayer.getPlaybackState() != Player.STATE_IDLE
                    && exoPlayer.getPlayWhenReady();
        }

        /**
         * Releases the player, audio focus, GL view, queued messages and display listener.
         * mRenderer is kept. The retry count and cached video size are reset, so a later
         * initPlayer re-reads the metadata.
         */
        public void onRelease() {
            VLog.d(TAG, "exoplayer onRelease ");
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }
            if (audioManager != null) {
                audioManager.abandonAudioFocus(this);
                audioManager = null;
            }
            if (mRenderer != null) {
                mRenderer.setOnRenderListener(null);
            }
            if (glSurfaceView != null) {
                glSurfaceView.onDestroy();
                glSurfaceView = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mDisplayManager != null) {
                mDisplayManager.unregisterDisplayListener(this);
            }
            tryTimes = 0;

            //恢复初值
            videoRotation=0;
            videoWidth=0;
            videoHeight=0;
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                     float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            VLog.d(TAG, "onSurfaceChanged width =" + width + ",height=" + height);
            super.onSurfaceChanged(holder, format, width, height);
            // The size is stored here and applied later on the main thread, so only the latest
            // size is used if several changes arrive first.
            mSurfaceChangedWidth = width;
            mSurfaceChangedHeight = height;
            mHandler.sendEmptyMessage(MSG_ON_SURFACE_CHANGED);
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            super.onSurfaceRedrawNeeded(holder);
            VLog.d(TAG, "onSurfaceRedrawNeeded: " + hashCode());
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_ON_SURFACE_REDRAW_NEEDED);
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            VLog.d(TAG, "onSurfaceCreated: " + this);
            // createGLSurfaceView runs here synchronously, so mRenderer exists before
            // MSG_ON_SURFACE_CREATED is handled. surfaceCreated uses mRenderer without a null
            // check.
            initData();
            createGLSurfaceView();
            Message message = mHandler.obtainMessage();
            message.what = MSG_ON_SURFACE_CREATED;
            message.obj = holder;
            mHandler.sendMessage(message);
        }

        protected void createGLSurfaceView() {
            // Any earlier view is shut down first so its GL thread does not keep running.
            if (glSurfaceView != null) {
                glSurfaceView.onDestroy();
                glSurfaceView = null;
            }
            glSurfaceView = new GLWallpaperSurfaceView(mContext);
            // Check if the system supports OpenGL ES 3.0.
            final ActivityManager activityManager = (ActivityManager) BaseWallpaperService.this.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                VLog.d(TAG, "activityManager == null");
                throw new RuntimeException("Cannot get ActivityManager");
            }
            final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
            // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 means OpenGL
            // ES 3.0. Below that an exception is thrown and leaves onSurfaceCreated.
            if (configurationInfo.reqGlEsVersion >= 0x30000){
                VLog.d(TAG, "Support GLESv3");
                glSurfaceView.setEGLContextClientVersion(3);
                mRenderer = new GLES30WallpaperRenderer(mContext, true);
            } else {
                VLog.d(TAG, "Needs GLESv2 or higher");
                throw new RuntimeException("Needs GLESv2 or higher");
            }
            if (mRenderer != null) {
                mRenderer.setOnRenderListener(new GLWallpaperRenderer.OnRenderListener() {
                    @Override
                    public void onRender() {
                        // 请求绘制下一帧
                        if (glSurfaceView != null) {
                            glSurfaceView.requestRender();
                        }
                    }

                    @Override
                    public void onPause() {
                        VLog.d(TAG, "renser onPause  ===");
                        // pause surfaceview 也需要异步调用，在render里回调回来
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_ON_PAUSE_SURFACEVIEW);
                        }
                    }

                    @Override
                    public void onCommunication() {
                        VLog.d(TAG, "onCommunication");
                        onBroadCastCommunication();
                        // 延迟2秒开始播放
                        if (mHandler != null) {
                            // Playback starts 2 seconds after the renderer reports. The
                            // KEYGUARD_WALLPAPER_ANIMSTART command on flip devices cancels this
                            // delay and starts at once.
                            mHandler.sendEmptyMessageDelayed(MSG_ON_START_PLAY_MEDIA, 2000);
                        }
                    }
                });
                String firstFramePath = getFirstFramePath();
                VLog.d(TAG, "createGLSurfaceView: " + firstFramePath + this);
                mRenderer.setFirstFramePath(firstFramePath);
                // Keeping the EGL context across pause lets textures survive the pause and resume
                // cycles above. RENDERMODE_WHEN_DIRTY draws only on requestRender, so continuous
                // playback depends on onRender asking for the next frame.
                glSurfaceView.setPreserveEGLContextOnPause(true);
                glSurfaceView.setRenderer(mRenderer);
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            VLog.d(TAG, "onSurfaceDestroyed():" + this);
            onRelease();
        }

        @Override
        public void onDestroy() {
            VLog.d(TAG, "LiveWallpaperEngine onDestroy start.");
            onRelease();
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_VISIBLECHANGED;
            message.obj = visible;
            mHandler.sendMessage(message);
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            VLog.d(TAG, "onCommand: " + action);
            if (KEYGUARD_WALLPAPER_ANIMSTART.equals(action) && extras != null && Utils.isVivoFlipDevice()) {
                VLog.d(TAG, "get KEYGUARD_WALLPAPER_ANIMSTART");
                if (mHandler != null) {
                    if (mHandler.hasMessages(MSG_ON_START_PLAY_MEDIA)) {
                        mHandler.removeMessages(MSG_ON_START_PLAY_MEDIA);
                    }
                }
                startPlayMedia();
            } else if (ACTION_DO_UNLOCK.equals(action)) {
                // Plays only once the keyguard is no longer showing, for wallpapers that wait for
                // unlock, in play-once style.
                if (extras != null && !extras.getBoolean("keyguard_showing") && needPlayVideoWhenUnlock() && BaseWallpaperService.this.getCurrentPlayStyle()) {
                    VLog.d(TAG, "onCommand:keyguard_dismiss");
                    playVideo();
                }
            } else if (ACTION_FULL_AOD_KEYGUARD_MASK_TO_BLACK.equals(action)) {
                // SCREEN_OFF makes visibleChanged stop the player instead of playing, until
                // WALLPAPER_WAKING_UP sets it back.
                mDisplayState = SCREEN_OFF;
                if (extras != null) {
                    boolean maskShowing = extras.getBoolean("mask_showing");
                    if (maskShowing) {
                        // The boost covers the reset and the stop. The 12 second timeout limits
                        // how long the lock can be held.
                        VivoBoostFramework.getInstance().perfLockAcquire(UNZIP_PERF_TIME_OUT,
                                VivoBoostFramework.BOOST_PARAMVAL_BIG_CORES_SUB_HIGH_FREQUENCY);
                        resetFirstFrame();
                        stopPlayer();
                        VivoBoostFramework.getInstance().perfLockRelease();
                    }
                }
            } else if (WALLPAPER_WAKING_UP.equals(action)) {
                VLog.d(TAG, "onCommand: SCREEN_ON" + this);
                mDisplayState = SCREEN_ON;
                // 对于没有息屏显示视频的消息丢弃
                if (!needPlayVideoWhenUnlock()) {
                    playVideo();
                }

            } else if (WALLPAPER_GOING_TO_SLEEP.equals(action)) {
                VLog.d(TAG, "onCommand: SCREEN_OFF" + this);
                // Only the flag changes here. Stopping the player is left to the display listener
                // and visibility changes.
                mDisplayState = SCREEN_OFF;
            }
            // The superclass result is always returned, whether or not the action matched.
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        private void startPlayMedia() {
            if (mRenderer != null) {
                // 设置不需要额外的回调
                mNeedExtraCommunication = false;
                mRenderer.setRenderFristFrame(false);
                mRenderer.setNeedExtraCommunication(mNeedExtraCommunication);
                if (glSurfaceView != null) {
                    glSurfaceView.requestRender();
                }
            }
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            VLog.d(TAG, "LiveWallpaperEngine onAudioFocusChange : " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (exoPlayer != null) {
                        // The volume field is kept in sync so that playVideo reapplies the same
                        // level.
                        volume = 0.2f;
                        exoPlayer.setVolume(0.2f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (exoPlayer != null) {
                        volume = 0.f;
                        exoPlayer.setVolume(0.f);
                    }
                    break;
                //  因为系统音量管理的某个应用程序损失了相当长一段时间的音频焦点。
                //  你必须停止playing.You不会得到向AUDIOFOCUS_GAIN（得到瞬态丢失时）的任何呼叫，
                //  即使你把暂停它，如果你决定继续播放，你应该手动重新启动播放。
                case AudioManager.AUDIOFOCUS_LOSS:
                    // After a permanent loss, no GAIN arrives on its own. The flag makes the next
                    // playVideo or initPlayer ask for focus again once no other music is active.
                    mAudioFocusLoss = true;
                    setVolumeState(true);
                    if (exoPlayer != null) {
                        volume = 0.f;
                        exoPlayer.setVolume(0.f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (exoPlayer != null) {
                        //正常设置音量
                        volume = 1.f;
                        exoPlayer.setVolume(1f);
                    }
                    break;
                default:
            }
        }

        public class GLWallpaperSurfaceView extends GLSurfaceView {
            private static final String TAG = "GLWallpaperSurface";

            public GLWallpaperSurfaceView(Context context) {
                super(context);
            }

            // 使用壁纸引擎的 SurfaceHolder 进行绘制
            @Override
            public SurfaceHolder getHolder() {
                return LiveWallpaperEngine.this.getSurfaceHolder();
            }

            /**
             * GLWallpaperSurfaceView is never attached to a window, so it never gets a real
             * detach. This calls onDetachedFromWindow by hand to make GLSurfaceView stop its GL
             * thread. Anything that drops this view without calling it leaves that thread running.
             */
            void onDestroy() {
                super.onDetachedFromWindow();
            }
        }
    }
}
