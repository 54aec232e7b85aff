/*
 * Runs one live wallpaper engine for six screen variants by switching on an integer type in each
 * overridden callback. Each callback either forwards to LiveWallpaperEngine unchanged or swaps in
 * per-variant SharedPrefUtils keys, resource folder keys and file names. Several path getters fall
 * back to a default location when the resolved file does not exist. For type 3, onCreate parses
 * the secondary apply info from secure settings into the service's fields. createGLSurfaceView and
 * handleVisibility then read the needExtraCommunication flag from that service, so they see the
 * value onCreate last stored. Display-change and command callbacks are filtered by foldable and
 * flip device state, so types 0 to 2 react to the inner or main screen and the other types to the
 * outer or secondary one.
 */
package livewallpaper;

import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceHolder;

import com.vivo.effectengine.livewallpaper.Utils.SharedPrefUtils;
import com.vivo.effectengine.utils.LogUtil;

import app.livewallpaper.LiveWallpaperServiceUtils;
import app.livewallpaper.engine.WallpaperAppHolder;

import com.vivo.effectengine.livewallpaper.Service.DesktopLockWallpaperService;
import com.vivo.effectengine.livewallpaper.Service.DesktopWallpaperService;
import com.vivo.effectengine.livewallpaper.Service.LockWallpaperService;
import com.vivo.effectengine.livewallpaper.Service.SecondaryDesktopLockWallpaperService;
import com.vivo.effectengine.livewallpaper.Service.SecondaryLockWallpaperService;
import com.vivo.effectengine.livewallpaper.Service.SecondaryWallpaperService;
import com.vivo.effectengine.livewallpaper.ThemeConstants;

import java.io.File;

import org.json.JSONObject;

import paths.PathResolver;

/**
 * Live wallpaper engine shared by the desktop, lock and secondary screen wallpaper services.
 * The {@link #type} selects the service variant whose settings keys and resource paths are used.
 */
public final class TypedWallpaperEngine extends LiveWallpaperEngine {

    /**
     * 0 desktop and lock, 1 desktop, 2 lock, 3 secondary desktop and lock,
     * 4 secondary lock, anything else secondary desktop.
     */
    public final int type;
    /**
     * The service passed to the base constructor. Branches cast it to the subclass that matches
     * the type, so the concrete service class must agree with the type or those casts throw
     * ClassCastException.
     */
    public final LiveWallpaperService service;

    /**
     * The type is stored without validation. Values outside 0 to 4 take each method's default
     * branch, and isVoiceOn, isVolumeOpen and enableVolume also test 5 explicitly.
     */
    public TypedWallpaperEngine(LiveWallpaperService service, int type) {
        super(service);
        this.type = type;
        this.service = service;
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        // Every type runs the base onCreate first. Only type 3 then does extra work, filling the
        // service's apply fields and flag from secure settings.
        switch (type) {
            case 0:
                super.onCreate(surfaceHolder);
                break;
            case 1:
                super.onCreate(surfaceHolder);
                break;
            case 2:
                super.onCreate(surfaceHolder);
                break;
            case 3: {
                super.onCreate(surfaceHolder);
                LogUtil.d("SecondaryLockWallpaperService", "SecondaryWallpaperService onSurfaceCreated: ");
                // Requires the service of a type-3 engine to be a
                // SecondaryDesktopLockWallpaperService; the later type-3 branches of
                // createGLSurfaceView, handleVisibility, getVideoPath and needPlayVideoWhenUnlock
                // rely on the same cast.
                SecondaryDesktopLockWallpaperService secondaryService = (SecondaryDesktopLockWallpaperService) service;
                // Apply info of the secondary screen wallpaper, stored as JSON in secure settings
                String applyInfo = Settings.Secure.getString(WallpaperAppHolder.getApplication().getContentResolver(),
                        "wallpaper_apply_info_secondary");
                LogUtil.d("SecondaryLockWallpaperService", "needExtracommunication jsnoStr=" + applyInfo);
                boolean needExtraCommunication = false;
                // A null or empty setting skips parsing, leaving needExtraCommunication false and
                // the service's apply fields untouched. For example,
                // {"applyScene":1,"service":"s","id":{"resId":"r"}} sets applyServiceName "s",
                // resourceId "r" and the flag to true. Missing keys give optInt 0 and optString
                // "".
                if (!TextUtils.isEmpty(applyInfo)) {
                    int applyScene = 0;
                    try {
                        JSONObject object = new JSONObject(applyInfo);
                        applyScene = object.optInt("applyScene");
                        secondaryService.applyServiceName = object.optString("service");
                        secondaryService.applyType = object.optString("applyType");
                        secondaryService.screenRange = object.optInt("screenRange");
                        // resId is read only when "id" holds a JSON object, so a missing or
                        // non-object "id" keeps the previous resourceId instead of throwing.
                        if (object.optJSONObject("id") != null) {
                            secondaryService.resourceId = object.getJSONObject("id").optString("resId");
                        }
                    } catch (Exception e) {
                        // A malformed string fails in the JSONObject constructor before any field
                        // is written, so applyScene stays 0 and the flag ends up false.
                        LogUtil.d("SecondaryLockWallpaperService", "needExtracommunication error=" + e.toString());
                    }
                    // Only applyScene 1 enables extra communication; 0, 2 or any other value
                    // leaves it false.
                    if (applyScene == 1) {
                        needExtraCommunication = true;
                    }
                }
                // Always overwrites the service flag, so a setting cleared since the last onCreate
                // resets it to false.
                secondaryService.needExtraCommunication = needExtraCommunication;
                LogUtil.d("SecondaryLockWallpaperService",
                        "SecondaryWallpaperService mNeedExtraCommunication: " + secondaryService.needExtraCommunication);
                break;
            }
            case 4:
                super.onCreate(surfaceHolder);
                break;
            default:
                super.onCreate(surfaceHolder);
                break;
        }
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        // No type changes surface creation; every branch forwards to the base method.
        switch (type) {
            case 0:
                super.onSurfaceCreated(surfaceHolder);
                break;
            case 1:
                super.onSurfaceCreated(surfaceHolder);
                break;
            case 2:
                super.onSurfaceCreated(surfaceHolder);
                break;
            case 3:
                super.onSurfaceCreated(surfaceHolder);
                break;
            case 4:
                super.onSurfaceCreated(surfaceHolder);
                break;
            default:
                super.onSurfaceCreated(surfaceHolder);
                break;
        }
    }

    @Override
    public final void createGLSurfaceView(SurfaceHolder surfaceHolder) {
        // Every type builds the GL surface through the base method first, so the renderer field is
        // set or left null before type 3 reads it.
        switch (type) {
            case 0:
                super.createGLSurfaceView(surfaceHolder);
                break;
            case 1:
                super.createGLSurfaceView(surfaceHolder);
                break;
            case 2:
                super.createGLSurfaceView(surfaceHolder);
                break;
            case 3:
                super.createGLSurfaceView(surfaceHolder);
                // Passes the flag onCreate stored on the service to the renderer. A null renderer
                // skips this, and the renderer then never receives the flag from this method.
                if (renderer != null) {
                    renderer.setNeedExtraCommunication(((SecondaryDesktopLockWallpaperService) service).needExtraCommunication);
                }
                break;
            case 4:
                super.createGLSurfaceView(surfaceHolder);
                break;
            default:
                super.createGLSurfaceView(surfaceHolder);
                break;
        }
    }

    @Override
    public final boolean isPlayOnce() {
        boolean playOnce;
        // Each type reads the play-style key that setPlayStyle writes for it. Type 4 has its own
        // "service_" key, separate from type 3, so renaming a key in one method without the other
        // loses the stored setting.
        switch (type) {
            case 0:
                // Only type 0 logs the value it reads; the other types return the stored boolean
                // directly.
                playOnce = SharedPrefUtils.getBoolenSPValue("play_style_desktop_lock");
                LogUtil.d("DesktopLockWallpaperService", "getCurrentPlayStyle: " + playOnce);
                return playOnce;
            case 1:
                return SharedPrefUtils.getBoolenSPValue("play_style_desktop");
            case 2:
                return SharedPrefUtils.getBoolenSPValue("play_style_lock");
            case 3:
                return SharedPrefUtils.getBoolenSPValue("play_style_secondary_lock");
            case 4:
                return SharedPrefUtils.getBoolenSPValue("service_play_style_secondary_lock");
            default:
                return SharedPrefUtils.getBoolenSPValue("play_style_secondary");
        }
    }

    @Override
    public final String getDescriptionPath() {
        String path;
        // Each type resolves its own description XML under its own resource key. Unlike the video
        // and frame getters there is no existence check or fallback, so the resolved path is
        // returned as is.
        switch (type) {
            case 0:
                path = PathResolver.resolve(LiveWallpaperService.appContext, "default_desktop_and_lock", new StringBuilder(), "/desktop_lock_information.xml");
                return path;
            case 1:
                path = PathResolver.resolve(LiveWallpaperService.appContext, "default_desktop", new StringBuilder(), "/desktop_information.xml");
                return path;
            case 2:
                path = PathResolver.resolve(LiveWallpaperService.appContext, "default_lock", new StringBuilder(), "/lock_information.xml");
                return path;
            case 3:
                path = PathResolver.resolve(LiveWallpaperService.appContext, "secondary_desktop_and_lock", new StringBuilder(), "/Secondary_desktop_lock_information.xml");
                return path;
            case 4:
                path = PathResolver.resolve(LiveWallpaperService.appContext, "secondary_lock", new StringBuilder(), "/Secondary_lock_information.xml");
                return path;
            default:
                path = PathResolver.resolve(LiveWallpaperService.appContext, "secondary_desktop", new StringBuilder(), "/Secondary_information.xml");
                return path;
        }
    }

    @Override
    public final String getVideoPath() {
        String path;
        // Each type resolves its own video file and, when nothing exists at that path, asks
        // LiveWallpaperServiceUtils for the default video of its service name. Each branch casts
        // the service to the class matching its type.
        switch (type) {
            case 0:
                path = PathResolver.resolve(LiveWallpaperService.appContext, "default_desktop_and_lock", new StringBuilder(), "/desktop_lock_livewallpaper_video.mp4");
                // new File(path).exists() is false for a missing file, so a variant with no
                // downloaded video still gets a playable default path.
                if (!new File(path).exists()) {
                    path = LiveWallpaperServiceUtils.getDefaultVideoPath(((DesktopLockWallpaperService) service).getServiceName());
                }
                return path;
            case 1:
                path = PathResolver.resolve(LiveWallpaperService.appContext, "default_desktop", new StringBuilder(), "/desktop_livewallpaper_video.mp4");
                if (!new File(path).exists()) {
                    path = LiveWallpaperServiceUtils.getDefaultVideoPath(((DesktopWallpaperService) service).getServiceName());
                }
                return path;
            case 2:
                path = PathResolver.resolve(LiveWallpaperService.appContext, "default_lock", new StringBuilder(), "/lock_livewallpaper_video.mp4");
                if (!new File(path).exists()) {
                    path = LiveWallpaperServiceUtils.getDefaultVideoPath(((LockWallpaperService) service).getServiceName());
                }
                return path;
            case 3:
                path = PathResolver.resolve(LiveWallpaperService.appContext, "secondary_desktop_and_lock", new StringBuilder(), "/Secondary_desktop_lock_livewallpaper_video.mp4");
                if (!new File(path).exists()) {
                    path = LiveWallpaperServiceUtils.getDefaultVideoPath(((SecondaryDesktopLockWallpaperService) service).getServiceName());
                }
                return path;
            case 4:
                path = PathResolver.resolve(LiveWallpaperService.appContext, "secondary_lock", new StringBuilder(), "/Secondary_lock_livewallpaper_video.mp4");
                if (!new File(path).exists()) {
                    path = LiveWallpaperServiceUtils.getDefaultVideoPath(((SecondaryLockWallpaperService) service).getServiceName());
                }
                return path;
            default:
                path = PathResolver.resolve(LiveWallpaperService.appContext, "secondary_desktop", new StringBuilder(), "/Secondary_livewallpaper_video.mp4");
                // The default branch, including type 5, casts to SecondaryWallpaperService, so any
                // type outside 0 to 4 needs that service class.
                if (!new File(path).exists()) {
                    path = LiveWallpaperServiceUtils.getDefaultVideoPath(((SecondaryWallpaperService) service).getServiceName());
                }
                LogUtil.d("SecondaryDesktopWallpaperService", "getFilePath: " + path);
                return path;
        }
    }

    @Override
    public final String getFirstFramePath() {
        String firstFramePath;
        // The first frame falls back to a file of the same name under the background path when the
        // resolved path is empty or missing. Type 1 instead tries two names before that fallback.
        switch (type) {
            case 0:
                firstFramePath = PathResolver.resolve(LiveWallpaperService.appContext, "default_desktop_and_lock", new StringBuilder(), "/livewallpaper_desktop_lock.png");
                if (TextUtils.isEmpty(firstFramePath) || !new File(firstFramePath).exists()) {
                    firstFramePath = LiveWallpaperServiceUtils.getBackgroundPath() + "/livewallpaper_desktop_lock.png";
                }
                return firstFramePath;
            case 1:
                // Type 1 builds paths from the raw resource root. With root R it tries
                // R/livewallpaper_desktop.png, then R/livewallpaper.png, and finally the
                // background path plus /livewallpaper.png, returning the first that exists or the
                // last one.
                firstFramePath = LiveWallpaperServiceUtils.getResRootPath(LiveWallpaperService.appContext, "default_desktop");
                String mediaPath = firstFramePath + "/livewallpaper_desktop.png";
                if (TextUtils.isEmpty(mediaPath) || !new File(mediaPath).exists()) {
                    mediaPath = firstFramePath + "/livewallpaper.png";
                    if (TextUtils.isEmpty(mediaPath) || !new File(mediaPath).exists()) {
                        mediaPath = LiveWallpaperServiceUtils.getBackgroundPath() + "/livewallpaper.png";
                    }
                }
                return mediaPath;
            case 2:
                firstFramePath = PathResolver.resolve(LiveWallpaperService.appContext, "default_lock", new StringBuilder(), "/livewallpaper_lock.png");
                if (TextUtils.isEmpty(firstFramePath) || !new File(firstFramePath).exists()) {
                    firstFramePath = LiveWallpaperServiceUtils.getBackgroundPath() + "/livewallpaper_lock.png";
                }
                return firstFramePath;
            case 3:
                firstFramePath = PathResolver.resolve(LiveWallpaperService.appContext, "secondary_desktop_and_lock", new StringBuilder(), "/livewallpaper_secondary_desktop_lock.png");
                if (TextUtils.isEmpty(firstFramePath) || !new File(firstFramePath).exists()) {
                    firstFramePath = LiveWallpaperServiceUtils.getBackgroundPath() + "/livewallpaper_secondary_desktop_lock.png";
                }
                return firstFramePath;
            case 4:
                firstFramePath = PathResolver.resolve(LiveWallpaperService.appContext, "secondary_lock", new StringBuilder(), "/livewallpaper_secondary_lock.png");
                if (TextUtils.isEmpty(firstFramePath) || !new File(firstFramePath).exists()) {
                    firstFramePath = LiveWallpaperServiceUtils.getBackgroundPath() + "/livewallpaper_secondary_lock.png";
                }
                return firstFramePath;
            default:
                firstFramePath = PathResolver.resolve(LiveWallpaperService.appContext, "secondary_desktop", new StringBuilder(), "/livewallpaper_secondary.png");
                if (TextUtils.isEmpty(firstFramePath) || !new File(firstFramePath).exists()) {
                    firstFramePath = LiveWallpaperServiceUtils.getBackgroundPath() + "/livewallpaper_secondary.png";
                }
                return firstFramePath;
        }
    }

    @Override
    public final String getCoverFramePath() {
        // Only type 0 checks that the cover frame exists and falls back to the background path;
        // types 1 to 4 and default return the resolved path even when no file is there.
        switch (type) {
            case 0: {
                String path = PathResolver.resolve(LiveWallpaperService.appContext, "default_desktop_and_lock", new StringBuilder(), "/coverframe_desktop_lock.png");
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    path = LiveWallpaperServiceUtils.getBackgroundPath() + "/coverframe_desktop_lock.png";
                }
                return path;
            }
            case 1:
                return PathResolver.resolve(LiveWallpaperService.appContext, "default_desktop", new StringBuilder(), "/coverframe_desktop.png");
            case 2:
                return PathResolver.resolve(LiveWallpaperService.appContext, "default_lock", new StringBuilder(), "/coverframe_lock.png");
            case 3:
                return PathResolver.resolve(LiveWallpaperService.appContext, "secondary_desktop_and_lock", new StringBuilder(), "/coverframe_secondary_desktop_lock.png");
            case 4:
                return PathResolver.resolve(LiveWallpaperService.appContext, "secondary_lock", new StringBuilder(), "/coverframe_secondary_lock.png");
            default:
                return PathResolver.resolve(LiveWallpaperService.appContext, "secondary_desktop", new StringBuilder(), "/coverframe_secondary_desktop.png");
        }
    }

    @Override
    public final String getEndFramePath() {
        // Same rule as getCoverFramePath: only type 0 falls back to the background path.
        switch (type) {
            case 0: {
                String path = PathResolver.resolve(LiveWallpaperService.appContext, "default_desktop_and_lock", new StringBuilder(), "/endframe_desktop_lock.png");
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    path = LiveWallpaperServiceUtils.getBackgroundPath() + "/endframe_desktop_lock.png";
                }
                return path;
            }
            case 1:
                return PathResolver.resolve(LiveWallpaperService.appContext, "default_desktop", new StringBuilder(), "/endframe_desktop.png");
            case 2:
                return PathResolver.resolve(LiveWallpaperService.appContext, "default_lock", new StringBuilder(), "/endframe_lock.png");
            case 3:
                return PathResolver.resolve(LiveWallpaperService.appContext, "secondary_desktop_and_lock", new StringBuilder(), "/endframe_secondary_desktop_lock.png");
            case 4:
                return PathResolver.resolve(LiveWallpaperService.appContext, "secondary_lock", new StringBuilder(), "/endframe_secondary_lock.png");
            default:
                return PathResolver.resolve(LiveWallpaperService.appContext, "secondary_desktop", new StringBuilder(), "/endframe_secondary_desktop.png");
        }
    }

    @Override
    public final boolean isVoiceOn() {
        // Voice is on only when the per-type stored flag and the base isVoiceOn are both true. For
        // example, stored true and base false gives false, and stored false gives false whatever
        // the base returns.
        boolean voiceOn = true;
        boolean defaultVoiceOn;
        switch (type) {
            case 0:
                // The base result is fetched before the preference is read, so the base method is
                // called on every branch that reaches this point.
                defaultVoiceOn = super.isVoiceOn();
                if (!SharedPrefUtils.getBoolenSPValue("voice_state_desktop_lock") || !defaultVoiceOn) {
                    voiceOn = false;
                }
                LogUtil.d("DesktopLockWallpaperService", "getVoiceState: " + voiceOn);
                return voiceOn;
            case 1:
                defaultVoiceOn = super.isVoiceOn();
                if (!SharedPrefUtils.getBoolenSPValue("voice_state_desktop") || !defaultVoiceOn) {
                    voiceOn = false;
                }
                LogUtil.d("DesktopWallpaperService", "getVoiceState: " + voiceOn);
                return voiceOn;
            case 2:
                defaultVoiceOn = super.isVoiceOn();
                if (!SharedPrefUtils.getBoolenSPValue("voice_state_lock") || !defaultVoiceOn) {
                    voiceOn = false;
                }
                LogUtil.d("LockWallpaperService", "getVoiceState: " + voiceOn);
                return voiceOn;
            case 3:
                defaultVoiceOn = super.isVoiceOn();
                if (!SharedPrefUtils.getBoolenSPValue("voice_state_secondary_lock") || !defaultVoiceOn) {
                    voiceOn = false;
                }
                LogUtil.d("SecondaryLockWallpaperService", "getVoiceState: " + voiceOn);
                return voiceOn;
            case 5:
                defaultVoiceOn = super.isVoiceOn();
                if (!SharedPrefUtils.getBoolenSPValue("voice_state_secondary") || !defaultVoiceOn) {
                    voiceOn = false;
                }
                LogUtil.d("SecondaryDesktopWallpaperService", "getVoiceState: " + voiceOn);
                return voiceOn;
            // Type 4 and any value other than 0, 1, 2, 3 and 5 return the base result with no
            // stored per-type flag applied.
            default:
                return super.isVoiceOn();
        }
    }

    @Override
    public final boolean isVolumeOpen() {
        // Type 5 reads the static SecondaryWallpaperService.sharedVolumeOpen, which is shared by
        // every type-5 engine. All other types use the base behaviour.
        switch (type) {
            case 5:
                return SecondaryWallpaperService.sharedVolumeOpen;
            default:
                return super.isVolumeOpen();
        }
    }

    @Override
    public final void setVoiceState(boolean voiceOn) {
        // Keys match the ones isVoiceOn reads for types 0 to 3, and the default branch writes the
        // "voice_state_secondary" key that type 5 reads. Type 4 writes its own "service_" key,
        // like its play-style key.
        switch (type) {
            case 0:
                SharedPrefUtils.putBoolenSPValue("voice_state_desktop_lock", voiceOn);
                return;
            case 1:
                SharedPrefUtils.putBoolenSPValue("voice_state_desktop", voiceOn);
                return;
            case 2:
                SharedPrefUtils.putBoolenSPValue("voice_state_lock", voiceOn);
                return;
            case 3:
                SharedPrefUtils.putBoolenSPValue("voice_state_secondary_lock", voiceOn);
                return;
            case 4:
                SharedPrefUtils.putBoolenSPValue("service_voice_state_secondary_lock", voiceOn);
                return;
            default:
                SharedPrefUtils.putBoolenSPValue("voice_state_secondary", voiceOn);
                return;
        }
    }

    @Override
    public final void handleVisibility(boolean visible) {
        // Only type 3 changes visibility handling; all other types use the base behaviour.
        switch (type) {
            case 3:
                LogUtil.d("SecondaryLockWallpaperService", "SecondaryLockEngine onVisibilityChanged : " + visible + ((SecondaryDesktopLockWallpaperService) service).getServiceName());
                try {
                    // The visible field is updated before branching, so it holds the latest value
                    // on flip devices, where the base method is not called.
                    this.visible = visible;
                    if (LiveWallpaperServiceUtils.isFlipDevice()) {
                        // On a flip device becoming visible restarts playback directly instead of
                        // going through the base method.
                        if (visible) {
                            playVideo();
                        } else {
                            // While extra communication is enabled, hiding the wallpaper leaves
                            // the player running; otherwise hiding stops it.
                            if (!((SecondaryDesktopLockWallpaperService) service).needExtraCommunication) {
                                LogUtil.d("SecondaryLockWallpaperService", "SecondaryLockEngine visibleChanged stop player");
                                stopPlayer();
                            }
                        }
                    } else {
                        // Devices that are not flip devices use the base visibility logic
                        // unchanged.
                        super.handleVisibility(visible);
                    }
                } catch (Exception e) {
                    // Any exception from playback or stopping is logged as a warning and not
                    // rethrown, so a visibility change never fails out of this callback.
                    LogUtil.w("SecondaryLockWallpaperService", "onVisibilityChanged error :" + e.getMessage());
                }
                break;
            default:
                super.handleVisibility(visible);
                break;
        }
    }

    @Override
    public final boolean needPlayVideoWhenUnlock() {
        // Types 0 and 3 compute the answer once and cache it in needPlayCache. Types 2 and 4
        // always answer false, and types 1, 5 and any other value always answer true.
        switch (type) {
            case 0: {
                // A needPlayCache below 0 means not yet computed; 1 and 0 hold the cached answer.
                // Once cached, a later change of the service set for 102 is not seen by this
                // engine.
                if (this.needPlayCache >= 0) {
                    return this.needPlayCache == 1;
                }
                boolean needPlay = false;
                // On devices that are not foldable the answer stays false and is cached as 0.
                if (LiveWallpaperServiceUtils.isFoldableDevice()) {
                    try {
                        // Playback is needed when the service name registered for the main lock
                        // screen differs from this service's class name. Equal names give false,
                        // and so does an exception, which is also cached.
                        if (!TextUtils.equals(LiveWallpaperServiceUtils.getWallpaperServiceName(((DesktopLockWallpaperService) service).service, ThemeConstants.SCREEN_INT_TYPE_MAIN_LOCK), ((DesktopLockWallpaperService) service).getClass().getName())) {
                            needPlay = true;
                        }
                    } catch (Exception e) {
                        LogUtil.w("DesktopLockWallpaperService", "needPlayVideoWhenUnlock: error" + e.getMessage());
                    }
                }
                this.needPlayCache = needPlay ? 1 : 0;
                return needPlay;
            }
            case 2:
                return false;
            case 3: {
                if (this.needPlayCache >= 0) {
                    return this.needPlayCache == 1;
                }
                boolean needPlay = false;
                if (LiveWallpaperServiceUtils.isFoldableDevice()) {
                    try {
                        // Same check as type 0, compared against the service registered for the
                        // secondary lock screen.
                        if (!TextUtils.equals(LiveWallpaperServiceUtils.getWallpaperServiceName(((SecondaryDesktopLockWallpaperService) service).service, ThemeConstants.SCREEN_INT_TYPE_SECONDARY_LOCK), ((SecondaryDesktopLockWallpaperService) service).getClass().getName())) {
                            needPlay = true;
                        }
                    } catch (Exception e2) {
                        LogUtil.w("SecondaryLockWallpaperService", "needPlayVideoWhenUnlock: error" + e2.getMessage());
                    }
                }
                this.needPlayCache = needPlay ? 1 : 0;
                return needPlay;
            }
            case 4:
                return false;
            default:
                // Types 1, 5 and any other unmatched value always play on unlock, with no caching
                // or device check.
                return true;
        }
    }

    @Override
    public final void setPlayStyle(boolean playOnce) {
        // Writes the per-type play-style key that isPlayOnce reads.
        switch (type) {
            case 0:
                LogUtil.d("DesktopLockWallpaperService", "setPlayStyle: " + playOnce);
                SharedPrefUtils.putBoolenSPValue("play_style_desktop_lock", playOnce);
                break;
            case 1:
                SharedPrefUtils.putBoolenSPValue("play_style_desktop", playOnce);
                break;
            case 2:
                SharedPrefUtils.putBoolenSPValue("play_style_lock", playOnce);
                break;
            case 3:
                SharedPrefUtils.putBoolenSPValue("play_style_secondary_lock", playOnce);
                break;
            case 4:
                SharedPrefUtils.putBoolenSPValue("service_play_style_secondary_lock", playOnce);
                break;
            default:
                SharedPrefUtils.putBoolenSPValue("play_style_secondary", playOnce);
                break;
        }
    }

    @Override
    public final void enableVolume() {
        switch (type) {
            // Type 5 sets the shared static flag read by isVolumeOpen, and other types set the
            // service's volumeOpen flag as the base does.
            case 5:
                SecondaryWallpaperService.sharedVolumeOpen = true;
                break;
            default:
                super.enableVolume();
                break;
        }
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        Display display;
        // Each type forwards a display change to the base only when the display belongs to its
        // screen, the display exists and the play style is play-once. Type 3 adds a filter on
        // display state.
        switch (type) {
            case 0:
                // Types 0 to 2, foldable: only when the inner screen is active and displayId is
                // the default display (0). Otherwise: always on a non-flip device, and on a flip
                // device only when displayId is not 1. For example, a flip device reporting
                // display 1 is ignored.
                if ((LiveWallpaperServiceUtils.isFoldableDevice() ? LiveWallpaperServiceUtils.isInnerScreen() && displayId == Display.DEFAULT_DISPLAY : !LiveWallpaperServiceUtils.isFlipDevice() || displayId != 1) && displayManager.getDisplay(displayId) != null && isPlayOnce()) {
                    LogUtil.d("DesktopLockWallpaperService", "do super onDisplayChanged");
                    super.onDisplayChanged(displayId);
                }
                break;
            case 1:
                if ((LiveWallpaperServiceUtils.isFoldableDevice() ? LiveWallpaperServiceUtils.isInnerScreen() && displayId == Display.DEFAULT_DISPLAY : !LiveWallpaperServiceUtils.isFlipDevice() || displayId != 1) && displayManager.getDisplay(displayId) != null && isPlayOnce()) {
                    LogUtil.d("DesktopWallpaperService", "do super onDisplayChanged");
                    super.onDisplayChanged(displayId);
                }
                break;
            case 2:
                if ((LiveWallpaperServiceUtils.isFoldableDevice() ? LiveWallpaperServiceUtils.isInnerScreen() && displayId == Display.DEFAULT_DISPLAY : !LiveWallpaperServiceUtils.isFlipDevice() || displayId != 1) && displayManager.getDisplay(displayId) != null && isPlayOnce()) {
                    LogUtil.d("LockWallpaperService", "do super onDisplayChanged");
                    super.onDisplayChanged(displayId);
                }
                break;
            case 3:
                // Types 3, 4 and default mirror this. Foldable: only when the outer screen is
                // active and displayId is 0. Otherwise: always on a non-flip device, and on a flip
                // device only for a displayId other than 0.
                if (LiveWallpaperServiceUtils.isFoldableDevice() ? !LiveWallpaperServiceUtils.isInnerScreen() && displayId == Display.DEFAULT_DISPLAY : !LiveWallpaperServiceUtils.isFlipDevice() || displayId != Display.DEFAULT_DISPLAY) {
                    display = displayManager.getDisplay(displayId);
                    if (display != null && isPlayOnce()) {
                        int state = display.getState();
                        LogUtil.i("SecondaryLockWallpaperService", "onDisplayChanged status: " + display.getState() + "mLastScreenMode = " + lastScreenState + ",displayId=" + displayId);
                        // Only ON, OFF and DOZE states count; other states such as DOZE_SUSPEND or
                        // UNKNOWN are ignored.
                        if (state == Display.STATE_ON || state == Display.STATE_OFF || state == Display.STATE_DOZE) {
                            // A state equal to lastScreenState is dropped, so repeated reports of
                            // the same state do not reach the base twice.
                            if (state != lastScreenState) {
                                LiveWallpaperService wallpaperService = service;
                                SecondaryDesktopLockWallpaperService secondaryDesktopLockWallpaperService;
                                // Turning on always reaches the base call below.
                                if (state == Display.STATE_ON) {
                                    secondaryDesktopLockWallpaperService = (SecondaryDesktopLockWallpaperService) wallpaperService;
                                } else if (state == Display.STATE_DOZE && lastScreenState == Display.STATE_ON) {
                                    // Going from ON to DOZE clears all pending handler work when
                                    // message 1001 is queued, and otherwise posts message 1002.
                                    // Either way the base call follows; a null handler skips this
                                    // step.
                                    if (handler != null) {
                                        if (handler.hasMessages(1001)) {
                                            handler.removeCallbacksAndMessages(null);
                                        } else {
                                            handler.sendEmptyMessage(1002);
                                        }
                                    }
                                } else {
                                    // OFF, or DOZE not coming from ON: a flip device returns here
                                    // without calling the base, while other devices fall through
                                    // to it. For example, OFF after ON on a flip device is only
                                    // logged.
                                    secondaryDesktopLockWallpaperService = (SecondaryDesktopLockWallpaperService) wallpaperService;
                                    if (LiveWallpaperServiceUtils.isFlipDevice()) {
                                        LogUtil.d("SecondaryLockWallpaperService", "already screen off");
                                        return;
                                    }
                                }
                                LogUtil.d("SecondaryLockWallpaperService", "do super onDisplayChanged");
                                super.onDisplayChanged(displayId);
                            }
                        }
                    }
                }
                break;
            case 4:
                // Type 4 and the default branch use the secondary screen filter without the state
                // checks that type 3 applies.
                if ((LiveWallpaperServiceUtils.isFoldableDevice() ? !LiveWallpaperServiceUtils.isInnerScreen() && displayId == Display.DEFAULT_DISPLAY : !LiveWallpaperServiceUtils.isFlipDevice() || displayId != Display.DEFAULT_DISPLAY) && displayManager.getDisplay(displayId) != null && isPlayOnce()) {
                    LogUtil.d("SecondaryLockWallpaperService", "do super onDisplayChanged");
                    super.onDisplayChanged(displayId);
                }
                break;
            default:
                if ((LiveWallpaperServiceUtils.isFoldableDevice() ? !LiveWallpaperServiceUtils.isInnerScreen() && displayId == Display.DEFAULT_DISPLAY : !LiveWallpaperServiceUtils.isFlipDevice() || displayId != Display.DEFAULT_DISPLAY) && displayManager.getDisplay(displayId) != null && isPlayOnce()) {
                    LogUtil.d("SecondaryDesktopWallpaperService", "do super onDisplayChanged");
                    super.onDisplayChanged(displayId);
                }
                return;
        }
    }

    @Override
    public final Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
        // Commands reach the base only on the screen this type serves; otherwise null is returned,
        // meaning no result bundle and no base handling.
        switch (type) {
            case 0:
                // Types 0 to 2 accept commands on any device that is not foldable, and on a
                // foldable only while the inner screen is active.
                if (!LiveWallpaperServiceUtils.isFoldableDevice() || LiveWallpaperServiceUtils.isInnerScreen()) {
                    return super.onCommand(action, x, y, z, extras, resultRequested);
                }
                return null;
            case 1:
                if (!LiveWallpaperServiceUtils.isFoldableDevice() || LiveWallpaperServiceUtils.isInnerScreen()) {
                    return super.onCommand(action, x, y, z, extras, resultRequested);
                }
                return null;
            case 2:
                if (!LiveWallpaperServiceUtils.isFoldableDevice() || LiveWallpaperServiceUtils.isInnerScreen()) {
                    return super.onCommand(action, x, y, z, extras, resultRequested);
                }
                return null;
            case 3:
                // Types 3, 4 and default accept commands on any device that is not foldable, and
                // on a foldable only while the inner screen is not active. So an unfolded foldable
                // sends commands to type 0 and returns null for type 3.
                if (!LiveWallpaperServiceUtils.isFoldableDevice() || !LiveWallpaperServiceUtils.isInnerScreen()) {
                    return super.onCommand(action, x, y, z, extras, resultRequested);
                }
                return null;
            case 4:
                if (!LiveWallpaperServiceUtils.isFoldableDevice() || !LiveWallpaperServiceUtils.isInnerScreen()) {
                    return super.onCommand(action, x, y, z, extras, resultRequested);
                }
                return null;
            default:
                if (!LiveWallpaperServiceUtils.isFoldableDevice() || !LiveWallpaperServiceUtils.isInnerScreen()) {
                    return super.onCommand(action, x, y, z, extras, resultRequested);
                }
                return null;
        }
    }
}
