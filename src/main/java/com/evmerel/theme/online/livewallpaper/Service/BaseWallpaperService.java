/*
 * Plays a video file as an animated wallpaper. Each engine decodes the file with ExoPlayer and
 * hands the player to a GLES 3.0 renderer, which draws into the wallpaper surface through a
 * GLSurfaceView. Engine callbacks for surface creation, size and visibility, and display on/off
 * events, become messages on a main-looper Handler, so player creation, playback and pausing run
 * in the order the callbacks arrived. The surface comes first: onSurfaceCreated loads the
 * description and builds the GL view, and only then does the queued message set the screen size,
 * build the player and register for display events. Subclasses supply the paths and the play-once
 * or loop style; a stored sound flag decides whether audio is decoded, and audio focus changes set
 * the volume.
 */
package com.evmerel.theme.online.livewallpaper.Service;

import android.app.ActivityManager;
import android.content.Context;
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
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.SurfaceHolder;

import com.evmerel.theme.online.livewallpaper.GLES30WallpaperRenderer;
import com.evmerel.theme.online.livewallpaper.GLWallpaperRenderer;
import com.evmerel.theme.online.livewallpaper.ThemeLiveApp;
import com.evmerel.theme.online.livewallpaper.Utils.Utils;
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

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import vivo.util.VLog;

/**
 * Subclasses decide what is played: getFilePath is read on every player build and
 * getFirstFramePath on every GL view build. A subclass can therefore switch videos by returning a
 * new path and then triggering setMediaContent.
 */
public abstract class BaseWallpaperService extends WallpaperService {
    private static final String TAG = "BaseWallpaperService";
    /**
     * The service itself serves as the context for the GL view, the player and the data source
     * factory.
     */
    protected Context mContext = this;
    /**
     * Static, so every service instance shares it; getVoiceState reads the sound preference
     * through it.
     */
    protected static Context mDeContext = null;
    /**
     * Written by visibleChanged and read by initPlayer to decide whether a looping video starts at
     * once. Because it is static, the last engine to report visibility sets it for all engines.
     */
    protected static boolean isServiceVisible = false; // 壁纸是否可见
    protected static boolean mNeedPlayOnce = false; // 判断当前是否为播放一次
    public static boolean mHasReadPlayStyleFromSP = false;
    public static boolean mIsPlayOnce;
    /**
     * Only ever set to true here, by setVolumeState from the AUDIOFOCUS_LOSS case. It counts only
     * when the stored sound flag is also on, as getVolumeState shows.
     */
    public boolean mVolumeOpen = false; // 声音开关，用于通知保持音量状态
    protected static final String LIVEWALLPAPER_VOLUM_STATUS = "volumeStatus";

    protected String mFilePath;
    protected DataSource.Factory mDataSourceFactory;
    protected MediaSource mVideoSource;
    /**
     * Holds the most recently created engine; each onCreateEngine call replaces it, so
     * setLivePaperChange reaches only the newest engine.
     */
    protected static LiveWallpaperEngine mBaseLiveWallpaperEngine;
    /**
     * startPlayMedia sets it to false and passes it to the renderer.
     */
    protected boolean mNeedExtraCommunication; // 确认是否需要额外的通信


    protected final String KEYGUARD_WALLPAPER_ANIMSTART = "KeyguardWallpaperAnimStart";
    protected final String WALLPAPER_WAKING_UP = "android.wallpaper.wakingup";
    protected final String WALLPAPER_GOING_TO_SLEEP = "android.wallpaper.goingtosleep";

    /**
     * Picks the context whose SharedPreferences getVoiceState reads. On API 24 and later this is
     * device-protected storage, which Android makes readable before the user first unlocks the
     * device.
     */
    public BaseWallpaperService() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            mDeContext = ThemeLiveApp.getInstance().createDeviceProtectedStorageContext();
        } else {
            mDeContext = ThemeLiveApp.getInstance();
        }
    }

    /**
     * 抽象方法，实现desc.xml文件的路径
     *
     * @return desc.xml文件的路径
     */
    protected abstract String getDescriptionPath();

    /**
     * 抽象方法，实现视频路径
     *
     * @return 视频的路径
     */
    protected abstract String getFilePath();

    /**
     * 抽象方法
     *
     * @return 内画面第一帧图片的路径
     */
    protected abstract String getFirstFramePath();

    /**
     * 抽象方法
     *
     * @return 外画面第一帧图片的路径
     */
    protected abstract String getOuterFramePath();

    /**
     * 保存声音状态的key，用于保存和读取
     *
     * @return 保存声音状态的key
     */
    protected String getSPVolumeKey() {
        // Subclasses may override it to keep a separate volume key.
        return LIVEWALLPAPER_VOLUM_STATUS;
    }

    /**
     * 抽象方法，用于获取当前的播放模式
     *
     * @return true表示播放一次，false表示循环播放
     */
    protected abstract boolean getCurrentPlayStyle();

    /**
     * 设置播放模式
     */
    public abstract void setPlayStyle(boolean isPlayOnce);

    public abstract void setVoiceState(boolean isHaveVoice);

    /**
     * 通知开机动画更改状态
     */
    protected void onBroadCastCommunication() {
    }

    /**
     * 重置播放状态
     */
    public static void resetPlayerState(String context, String picId) {
        // Only clears the two static play-style flags; neither argument affects what happens.
        mNeedPlayOnce = false;
        mHasReadPlayStyleFromSP = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Handler mHandler = ThemeLiveApp.getHandler();
        // onDestroy posts message 9 to the app handler with a 300 ms delay, so a service created
        // inside that window cancels it. removeCallbacksAndMessages(null) clears every pending
        // message and callback on that shared handler, not just message 9.
        if (mHandler != null && mHandler.hasMessages(9)) {
            VLog.e(TAG, "remove kill self message");
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        VLog.d(TAG, "onDestroy.");
        super.onDestroy();
        try {
            Handler mHandler = ThemeLiveApp.getHandler();
            if (mHandler != null) {
                // Posted delayed rather than at once, so that an onCreate arriving within 300 ms
                // can still remove it. Any exception is only logged, so onDestroy never throws
                // from here.
                mHandler.sendEmptyMessageDelayed(9, 300);
            }
        } catch (Exception e) {
            VLog.e(TAG, "error e2 " + e.getMessage());
        }
    }

    /**
     * Both arguments are only logged. The reload goes through the static engine and does nothing
     * when no engine has been created yet.
     */
    public static void setLivePaperChange(boolean bool, boolean hasSound) {
        VLog.d(TAG, "setLivePaperChange" + bool + ",hasSound=" + hasSound);
        if (mBaseLiveWallpaperEngine != null) {
            VLog.d(TAG, "setMediaContent");
            mBaseLiveWallpaperEngine.setMediaContent();
        }
    }

    protected void setVolumeState(boolean bool) {
        mVolumeOpen = bool;
    }

    protected boolean getVolumeState() {
        // Both conditions must hold. For example, with mVolumeOpen true but isHaveSound stored as
        // 0, this returns false.
        return mVolumeOpen && getVoiceState();
    }


    @Override
    public Engine onCreateEngine() {
        // A new engine is built for each request, and the static field then points to it.
        mBaseLiveWallpaperEngine = new LiveWallpaperEngine();
        return mBaseLiveWallpaperEngine;
    }


    public class LiveWallpaperEngine extends Engine implements
            AudioManager.OnAudioFocusChangeListener, DisplayManager.DisplayListener {

        /**
         * Null until initPlayer builds it; stopPlayer and onRelease release it and set it back to
         * null. A null player therefore means the next playVideo rebuilds everything.
         */
        protected SimpleExoPlayer exoPlayer;
        /**
         * Volume handed to the player: 1.0 with focus, 0.2 while ducked, 0.0 when muted.
         * pauseVideo mutes the player without changing this field, so playVideo can restore it.
         */
        private float volume = 0;
        private String filePath = "";
        private AudioManager audioManager = null;
        // 音频焦点是否丢失
        private boolean mAudioFocusLoss = false;
        protected GLWallpaperRenderer mRenderer = null;
        private SurfaceHolder surfaceHolder;
        private GLWallpaperSurfaceView glSurfaceView = null;
        private DefaultTrackSelector trackSelector = null;
        private long mCurrentPos;
        private int videoRotation = 0;
        /**
         * Counts player rebuilds after playback errors; only onRelease resets it.
         */
        private int tryTimes;
        /**
         * Zero means the metadata has not been read yet; getVideoMetadata skips reading while it
         * is non-zero.
         */
        private int videoWidth = 0;
        private int videoHeight = 0;
        /**
         * Stored by onSurfaceChanged and consumed later, when the handler runs surfaceChanged.
         */
        private int mSurfaceChangedWidth;
        private int mSurfaceChangedHeight;
        protected DisplayManager mDisplayManager;
        /**
         * The last accepted display state, so a repeated on or off report does not queue a second
         * message.
         */
        protected int mLastScreenMode;

        /**
         * Compared with Display.getState(); these match Display.STATE_OFF (1) and STATE_ON (2).
         * Other states, such as doze, are ignored.
         */
        protected final static int SCREEN_OFF = 0x00000001;
        protected final static int SCREEN_ON = 0x00000002;
        protected final static int MSG_SCREEN_ON = 1001;
        protected final static int MSG_SCREEN_OFF = 1002;
        private final int MSG_ON_SURFACE_CREATED = 1006;
        private final int MSG_VISIBLECHANGED = 1007;
        private final int MSG_ON_SURFACE_CHANGED = 1008;
        private final int MSG_ON_START_PLAY_MEDIA = 1009;


        public LiveWallpaperEngine() {
            tryTimes = 0;
        }

        /**
         * Destroys any earlier view first, so only one GL view and render thread belong to the
         * engine. It requires GLES 3.0 and throws otherwise; onSurfaceCreated does not catch that
         * exception.
         */
        protected void createGLSurfaceView() {
            if (glSurfaceView != null) {
                glSurfaceView.onDestroy();
                glSurfaceView = null;
            }
            glSurfaceView = new GLWallpaperSurfaceView(mContext);
            ActivityManager activityManager =
                    (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (activityManager == null) {
                VLog.d(TAG, "activityManager == null");
                throw new RuntimeException("Cannot get ActivityManager");
            }
            ConfigurationInfo configurationInfo =
                    activityManager.getDeviceConfigurationInfo();
            // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 is version
            // 3.0.
            if (configurationInfo.reqGlEsVersion >= 0x30000) {
                VLog.d(TAG, "Support GLESv3");
                glSurfaceView.setEGLContextClientVersion(3);
                mRenderer = new GLES30WallpaperRenderer(mContext, true);
            } else {
                VLog.d(TAG, "Needs GLESv2 or higher");
                throw new RuntimeException("Needs GLESv2 or higher");
            }
            // The renderer calls back for two things: onCommunication runs the subclass hook and
            // schedules startPlayMedia 2 s later, and onRender asks for a frame.
            mRenderer.setOnRenderListener(new GLWallpaperRenderer.OnRenderListener() {
                @Override
                public void onCommunication() {
                    VLog.d(TAG, "onCommunication");
                    onBroadCastCommunication();
                    // This is the engine's mHandler field; it is initialised when the engine is
                    // constructed, so it is set here even though it is declared further down.
                    if (mHandler != null) {
                        // A KeyguardWallpaperAnimStart command in onCommand removes this delayed
                        // message and starts playback at once instead.
                        mHandler.sendEmptyMessageDelayed(MSG_ON_START_PLAY_MEDIA, 2000);
                    }
                }

                @Override
                public void onRender() {
                    if (glSurfaceView != null) {
                        glSurfaceView.requestRender();
                    }
                }
            });

            // 获取第一帧路径
            String firstFramePath = getFirstFramePath();
            VLog.d(TAG, "createGLSurfaceView: " + firstFramePath + this);
            // Set before setRenderer, so the path is already known when the render thread starts.
            mRenderer.setFirstFramePath(firstFramePath);

            // Keeps the EGL context across the onPause calls made by stopPlayer and pauseVideo, so
            // GL resources survive a pause.
            glSurfaceView.setPreserveEGLContextOnPause(true);
            glSurfaceView.setRenderer(mRenderer);
            // Frames are drawn only on requestRender, which comes from onRender, surfaceChanged,
            // loop wrap-around, startPlayMedia and redraw requests.
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }

        /**
         * Every engine callback and display event is funnelled through this main-looper handler,
         * so all player and GL view work runs on one thread in arrival order.
         */
        protected Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_ON_SURFACE_CREATED:
                        SurfaceHolder holder = (SurfaceHolder)msg.obj;
                        surfaceCreated(holder);
                        break;
                    case MSG_VISIBLECHANGED:
                        boolean isVisible = (boolean) msg.obj;
                        visibleChanged(isVisible);
                        break;
                    case MSG_ON_SURFACE_CHANGED:
                        surfaceChanged();
                        break;
                    case MSG_SCREEN_OFF:
                        pauseVideo();
                        break;
                    case MSG_SCREEN_ON:
                        // When Utils.needPlayVideoWhenUnlock() is true, screen-on leaves the
                        // player paused, and something else has to resume it.
                        if (!Utils.needPlayVideoWhenUnlock()) {
                            playVideo();
                        }
                        break;
                    case MSG_ON_START_PLAY_MEDIA:
                        startPlayMedia();
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * Uses the size stored by onSurfaceChanged, then resumes the GL view and asks for a frame
         * at the new size.
         */
        private void surfaceChanged() {
            if (mRenderer != null) {
                // 将新的屏幕尺寸传入渲染器
                mRenderer.setScreenSize(mSurfaceChangedWidth, mSurfaceChangedHeight);
            }

            if (glSurfaceView != null) {
                glSurfaceView.onResume();
                glSurfaceView.requestRender();
            }
        }

        /**
         * Only loop mode reacts to visibility: visible plays, hidden fully releases the player
         * through stopPlayer. In play-once mode the flag is stored and nothing else changes.
         */
        protected void visibleChanged(boolean visible) {
            VLog.d(TAG, "LiveWallpaperEngine onVisibilityChanged : " + visible + this);

            try {
                isServiceVisible = visible;   // 是否当前壁纸可见（绘制）
                if (!getCurrentPlayStyle()) {
                    if (BaseWallpaperService.isServiceVisible) {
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
        public void onDisplayChanged(int i) {
            Display display = mDisplayManager.getDisplay(i);
            int screenMode = display.getState();
            VLog.i(TAG, "onDisplayChanged status: " + display.getState() + "mLastScreenMode = " + mLastScreenMode);
            // Only on and off reports that differ from the last accepted one get through. For
            // example, with mLastScreenMode 2, a report of 3 is ignored and a report of 1 is
            // accepted.
            if ((screenMode == SCREEN_ON || screenMode == SCREEN_OFF) && screenMode != mLastScreenMode) {
                mLastScreenMode = screenMode;
                if (screenMode == SCREEN_ON) {
                    // A quick toggle cancels out: if OFF is still queued when ON arrives, the
                    // queue is cleared and nothing is sent, so the player keeps its state.
                    // Clearing with null also drops any other pending messages, such as a queued
                    // visibility change.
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
        }

        @Override
        public void onDisplayAdded(int i) {

        }

        @Override
        public void onDisplayRemoved(int i) {

        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.surfaceHolder = surfaceHolder;
            Utils.mApplyType = Utils.NOT_INIT;  // 必须重置参数
        }

        /**
         * 设置数据源内容，实质调用初始化播放器的方法
         */
        public void setMediaContent() {
            // initPlayer catches its own exceptions, so this catch and its onRelease mainly cover
            // failures in stopPlayer.
            try {
                stopPlayer();
                // The new file's size and rotation are read again.
                videoWidth = 0;
                initPlayer(true);
            } catch (Exception e) {
                VLog.e(TAG, " error : " + e.getMessage());
                onRelease();
            }
        }

        private void getVideoMetadata(String videoPath) throws IOException {
            // Metadata is read once. It is read again only after onRelease or setMediaContent sets
            // videoWidth back to 0. A missing key yields null and parseInt throws. initPlayer's
            // catch then logs it and no player is created.
            if (videoWidth == 0) {
                // If setDataSource fails, the retriever is released before the exception is
                // rethrown, so it is freed on both paths.
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                try {
                    retr.setDataSource(videoPath);
                } catch (RuntimeException e) {
                    retr.release();
                    throw e;
                }
                String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION); // 视频旋转方向
                String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 视频宽
                String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 视频高
                retr.release();
                videoRotation = Integer.parseInt(rotation);
                videoWidth = Integer.parseInt(width);
                videoHeight = Integer.parseInt(height);
            }
        }

        /**
         * A full teardown rather than a pause. The player is stopped only if it was set to play,
         * but it is always released and set to null, the GL view is paused, and the source and
         * selector are dropped.
         */
        protected void stopPlayer() {
            if (exoPlayer != null) {
                if (exoPlayer.getPlayWhenReady()) {
                    VLog.d(TAG, "Player stopping");
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.stop();
                }
                exoPlayer.release();
                exoPlayer = null;
            }

            if (glSurfaceView != null) {
                glSurfaceView.onPause();
            }

            mVideoSource = null;
            trackSelector = null;
        }

        /**
         * Builds a new player from the current path: it reads the metadata, sets up audio, gives
         * size, rotation and player to the renderer, prepares the file if it exists, then starts
         * it according to the play style. Any exception is logged and returns without rethrowing.
         */
        private void initPlayer(boolean isMediaSetChange) {
            VLog.d(TAG, "exoplayer init .");
            try {
                if (exoPlayer != null) {
                    stopPlayer();

                }

                if (exoPlayer == null) {
                    // 设置播放视频的路径
                    mFilePath = getFilePath();
                    // 获取视频的Metadata
                    getVideoMetadata(mFilePath);

                    VLog.d(TAG, "initPlayer: mFilePath=" + mFilePath + this);

                    //创建TrackSelector实例
                    trackSelector = new DefaultTrackSelector();
                    mDataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, mContext.getPackageName()), null);

                    // SimpleExoplayer用于支持媒体数据的接口
                    exoPlayer = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);

                    // 设置Player状态监听器
                    exoPlayer.addListener(new Player.EventListener() {
                        @Override
                        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

                        }

                        @Override
                        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {

                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            VLog.d(TAG, "onPlayerStateChanged playWhenReady=" + playWhenReady + ",playbackState=" + playbackState);
                            // In play-once mode the player is released when the video ends, so the
                            // next playVideo builds a new one.
                            if (playbackState == Player.STATE_ENDED && getCurrentPlayStyle()) {
                                stopPlayer();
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
                            // tryTimes grows only after the rebuild returns. With 0 at the first
                            // error, errors one to three each rebuild the player, raising it to 3,
                            // and the fourth error releases everything.
                            if (tryTimes >= 3) {
                                onRelease();
                            } else {
                                initPlayer(true);
                                tryTimes++;
                            }
                        }

                        @Override
                        public void onPositionDiscontinuity(int reason) {
                            // A period transition marks the loop wrapping to the start, so the
                            // renderer's frame counter goes back to 0. In loop mode a frame is
                            // requested straight away.
                            if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
                                if (mRenderer != null) {
                                    mRenderer.setRendorFrame(0);
                                }
                                if (!getCurrentPlayStyle()) {
                                    if (glSurfaceView != null) {
                                        glSurfaceView.requestRender();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                        }

                        @Override
                        public void onSeekProcessed() {

                        }

                    });

                    // With sound on, the first build asks for transient focus and uses volume 1.0
                    // only if it is granted. Later builds ask again only after a focus loss and
                    // while no other music is playing, or else mute. If neither branch applies,
                    // the previous volume stays.
                    if (getVoiceState()) {
                        if (audioManager == null) {
                            VLog.d(TAG, "setMediaContent requestAudioFocus.");
                            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); // 音量管理
                            AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = this;
                            int result = audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                volume = 1.0f;
                            }
                        } else {
                            VLog.d(TAG, "mVolumeOpen " + getVolumeState()
                                    + "mAudioFocusLoss " + mAudioFocusLoss);
                            if (mAudioFocusLoss && getVolumeState()) {
                                if (audioManager != null) {
                                    if (!audioManager.isMusicActive()) {
                                        VLog.d(TAG, "audioManager.isMusicActive() " + audioManager.isMusicActive());
                                        audioManager.abandonAudioFocus(this);
                                        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                            volume = 1.0f;
                                            mAudioFocusLoss = false;
                                        }
                                    } else {
                                        volume = 0.0f;
                                    }
                                }
                            } else if (getVolumeState() && !mAudioFocusLoss) {
                                if (audioManager != null) {
                                    volume = 1.0f;
                                }
                            }
                        }
                    } else {
                        // With sound off, focus is given up and each audio renderer is disabled in
                        // the track selector, so no audio track is selected at all.
                        if (audioManager != null) {
                            audioManager.abandonAudioFocus(this);
                            audioManager = null;
                        }
                        volume = 0.0f;
                        int i = exoPlayer.getRendererCount();
                        for (int j = 0; j < i; j++) {
                            if (exoPlayer.getRendererType(j) == C.TRACK_TYPE_AUDIO) {
                                trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(j, true));
                            }
                        }
                    }

                    VLog.d(TAG, "---videoWidth--" + videoWidth + " , videoHeight ---" + videoHeight + " ,videoRotation -- " + videoRotation);
                    // The values come from getVideoMetadata; they stay at 0 only if that read
                    // never succeeded, since parse failures end initPlayer before this point.
                    mRenderer.setVideoSizeAndRotation(videoWidth, videoHeight, videoRotation);
                    mRenderer.setSourcePlayer(exoPlayer);
                    exoPlayer.setVolume(volume);

                    // If the file is missing, the player is never prepared and stays idle, so
                    // isPlaying reports false.
                    if (new File(mFilePath).exists()) {
                        mVideoSource = new ExtractorMediaSource.Factory(mDataSourceFactory).createMediaSource(Uri.parse(mFilePath));
                        exoPlayer.prepare(mVideoSource);
                    }

                    // Play-once mode starts regardless of visibility; playVideo finds the new
                    // player and sets it to play. Loop mode repeats forever and starts only if the
                    // wallpaper is visible.
                    if (getCurrentPlayStyle()) { // 播放一次的切换处理
                        playVideo();
                    } else {
                        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                        if (isServiceVisible) {
                            exoPlayer.setPlayWhenReady(true);
                            if (glSurfaceView != null) {
                                glSurfaceView.onResume();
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

        /**
         * With no player this only rebuilds it, and initPlayer applies the play style and
         * visibility. With a player, it retries audio focus after a loss, resumes the GL view,
         * restores the stored volume and plays.
         */
        public void playVideo() {
            VLog.d(TAG, "exoPlayer playVideo ");
            if (exoPlayer == null) {
                initPlayer(true);
            } else {
                if (exoPlayer != null) {
                    VLog.d(TAG, "mVolumeOpen " + getVolumeState()
                            + "mAudioFocusLoss " + mAudioFocusLoss);
                    if (mAudioFocusLoss && getVolumeState()) {
                        if (audioManager != null) {
                            if (!audioManager.isMusicActive()) {
                                VLog.d(TAG, "audioManager.isMusicActive() " + audioManager.isMusicActive());
                                audioManager.abandonAudioFocus(this);
                                int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                    volume = 1.0f;
                                    mAudioFocusLoss = false;
                                }
                            }
                        }
                    }

                    VLog.d(TAG, "onVisibilityChanged true, volume set " + volume);
                    if (mRenderer != null) {
                        glSurfaceView.onResume();
                    }
                    exoPlayer.setVolume(volume);
                    exoPlayer.setPlayWhenReady(true);
                }
            }
        }

        public void resetPosition() {
            mCurrentPos = 0;
        }

        /**
         * True only when a player exists, its state is buffering or ready, and it is set to play
         * when ready.
         */
        public boolean isPlaying() {
            if (exoPlayer != null) {
                if (exoPlayer.getPlaybackState() != Player.STATE_ENDED && exoPlayer.getPlaybackState() != Player.STATE_IDLE) {
                    return exoPlayer.getPlayWhenReady();
                }
                return false;
            }
            return false;
        }

        /**
         * Mutes the player but keeps the volume field, so the next playVideo restores it. In
         * play-once mode it also rewinds to 0 and resets the frame counter, so the next play
         * starts from the first frame.
         */
        public void pauseVideo() {
            VLog.d(TAG, "exoPlayer pauseVideo ");
            if (exoPlayer != null) {  // pause
                if (volume != 0) {
                    VLog.d(TAG, "onVisibilityChanged false, volume set 0");
                    exoPlayer.setVolume(0);
                }

                if (mRenderer != null) {
                    glSurfaceView.onPause();
                }

                if (getCurrentPlayStyle()) {
                    exoPlayer.seekTo(0L);
                    mRenderer.setRendorFrame(0);
                    exoPlayer.setPlayWhenReady(false);
                } else {
                    exoPlayer.setPlayWhenReady(false);
                }
            }
        }

        /**
         * Releases everything the engine owns: player, audio focus, render listener, GL view,
         * pending messages and the display listener. Clearing the counters and video size means
         * the next initPlayer reads the metadata again.
         */
        public void onRelease() {
            VLog.d(TAG, "exoplayer onRelease ");
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }

            if (audioManager != null) {
                audioManager.abandonAudioFocus(this); // 释放音量焦点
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
            videoRotation = 0;
            videoWidth = 0;
            videoHeight = 0;
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }


        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            VLog.d(TAG, "onSurfaceChanged width =" + width + ",height=" + height);
            super.onSurfaceChanged(holder, format, width, height);
            mSurfaceChangedWidth = width;
            mSurfaceChangedHeight = height;
            mHandler.sendEmptyMessage(MSG_ON_SURFACE_CHANGED);
        }

        /**
         * Created afresh for each redraw request and handed to the renderer, which is expected to
         * count it down after drawing.
         */
        private CountDownLatch latch = null;

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            super.onSurfaceRedrawNeeded(holder);
            VLog.d(TAG, "onSurfaceRedrawNeeded: " + hashCode());

            latch = new CountDownLatch(1);
            if (mRenderer != null) {
                mRenderer.setLatch(latch);
            }

            if (glSurfaceView == null) {
                glSurfaceView = new GLWallpaperSurfaceView(mContext);
            }

            glSurfaceView.onResume();
            glSurfaceView.requestRender();

            try {
                // An interruption is only logged, and the method returns early.
                latch.await(500, TimeUnit.MILLISECONDS); // 等待渲染器完成绘制，最多500毫秒
            } catch (InterruptedException e) {
                VLog.d(TAG, "onSurfaceRedrawNeeded: e" + e.toString());
            }
            VLog.d(TAG, "onSurfaceRedrawNeeded has finished " + hashCode());
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            VLog.d(TAG, "onSurfaceCreated: " + this);
            initData();
            createGLSurfaceView();
            Message message = mHandler.obtainMessage();
            message.what = MSG_ON_SURFACE_CREATED;
            message.obj = holder;
            mHandler.sendMessage(message);
        }

        /**
         * Sets the renderer's size from the surface frame before building the player. Display
         * events are watched only from this point, and a null handler delivers them on this
         * thread's looper, the main one.
         */
        private void surfaceCreated(SurfaceHolder holder) {
            if (holder != null) {
                int width = holder.getSurfaceFrame().width();
                int height = holder.getSurfaceFrame().height();
                VLog.d(TAG, "---width---" + width + " ,height--");
                mRenderer.setScreenSize(width, height);
                initPlayer(true);

                mDisplayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
                if (mDisplayManager != null) {
                    mDisplayManager.registerDisplayListener(this, null);
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // onDestroy releases again afterwards; by then most fields are null, so the second
            // pass does little.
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
        public void onVisibilityChanged(final boolean visible) {
            // Queued rather than handled at once, so a visibility change that arrives right after
            // surface creation runs after the player has been built.
            Message message = mHandler.obtainMessage();
            message.what = MSG_VISIBLECHANGED;
            message.obj = visible;
            mHandler.sendMessage(message);
        }

        /**
         * 接收发给壁纸的命令，收到KeyguardWallpaperAnimStart时开始播放
         *
         * @param action          命令标识符
         * @param x               x坐标
         * @param y               y坐标
         * @param z               z值
         * @param extras          命令附带的bundle
         * @param resultRequested 是否需要返回结果
         * @return 父类处理的结果
         */
        @Override
        public Bundle onCommand(String action, int x, int y,
                                int z, Bundle extras, boolean resultRequested) {
            // Only this action with non-null extras starts playback early; every command still
            // goes to the superclass.
            if (KEYGUARD_WALLPAPER_ANIMSTART.equals(action)) {
                if (extras != null) {
                    VLog.d(TAG, "get KEYGUARD_WALLPAPER_ANIMSTART");
                    if (mHandler != null && mHandler.hasMessages(MSG_ON_START_PLAY_MEDIA)) {
                        mHandler.removeMessages(MSG_ON_START_PLAY_MEDIA);
                    }
                    startPlayMedia();
                }
            }

            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        /**
         * Clears the renderer's extra-communication flag and requests a frame; it has no effect
         * while the renderer is null.
         */
        private void startPlayMedia() {
            if (mRenderer != null) {
                mNeedExtraCommunication = false;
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
                case AudioManager.AUDIOFOCUS_GAIN:// 获得焦点
                    if (exoPlayer != null) {
                        volume = 1.0f;
                        exoPlayer.setVolume(volume);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:// 失去焦点
                    mAudioFocusLoss = true;
                    setVolumeState(true);
                    if (exoPlayer != null) {
                        volume = 0.0f;
                        exoPlayer.setVolume(volume);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时失去焦点
                    if (exoPlayer != null) {
                        volume = 0.0f;
                        exoPlayer.setVolume(volume);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 暂时失去焦点，但可降低音量继续播放
                    if (exoPlayer != null) {
                        volume = 0.2f;
                        exoPlayer.setVolume(volume);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Never attached to a window; it draws into the engine's surface through the overridden
         * getHolder.
         */
        private class GLWallpaperSurfaceView extends GLSurfaceView {
            private static final String TAG = "GLWallpaperSurface";

            public GLWallpaperSurfaceView(Context context) {
                super(context);
            }

            // 使用壁纸引擎的SurfaceHolder进行绘制
            @Override
            public SurfaceHolder getHolder() {
                // getSurfaceHolder belongs to the enclosing Engine, so GL output goes to the
                // wallpaper surface.
                return getSurfaceHolder();
            }

            void onDestroy() {
                // 通过detach结束GL渲染线程
                super.onDetachedFromWindow();
            }
        }
    }

    /**
     * Passes the subclass's description path and the service to Utils.initStateFromXml; it runs on
     * every surface creation.
     */
    protected void initData() {
        Utils.initStateFromXml(getDescriptionPath(), this);
    }

    protected boolean getVoiceState() {
        // Read from preferences on every call, never cached. Sound counts as on only when
        // isHaveSound is stored as 1; a missing key defaults to 0, which means off.
        return mDeContext.getSharedPreferences("LiveWallpaperMusicStatus", Context.MODE_PRIVATE).getInt("isHaveSound", 0) == 1;
    }


}
