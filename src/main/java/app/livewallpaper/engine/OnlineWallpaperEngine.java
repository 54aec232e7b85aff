/*
 * Runs a live-wallpaper engine whose files and settings follow the apply range in mApplyRange:
 * "default_lock", "default_desktop", "default_desktop_and_lock", or anything else, which takes the
 * generic names. Path getters build names under getResRootPath and fall back when files are
 * missing. Paired setters and getters share per-range preference keys for play style and voice.
 * needPlayVideoWhenUnlock works out its answer once and caches it. onSurfaceCreated registers the
 * receiver with LocalBroadcaster and onSurfaceDestroyed removes it, so media-change broadcasts
 * reach it only between those two calls.
 */
package app.livewallpaper.engine;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.app.wallpaper.WallpaperDescription;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceHolder;

import com.vivo.effectengine.livewallpaper.Utils.SharedPrefUtils;
import com.vivo.effectengine.utils.LogUtil;

import com.vivo.effectengine.livewallpaper.OnlineLiveWallpaperService;
import com.vivo.effectengine.livewallpaper.ThemeConstants;

import app.livewallpaper.LiveWallpaperServiceUtils;
import app.livewallpaper.ipc.LocalBroadcaster;
import app.livewallpaper.ipc.ReceiverRegistration;

import livewallpaper.LiveWallpaperEngine;
import livewallpaper.LiveWallpaperService;

import prefs.PreferenceMigration;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class OnlineWallpaperEngine extends LiveWallpaperEngine {
    /**
     * One receiver per engine, created with it. The same instance is the key added in
     * onSurfaceCreated and the identity matched on removal in onSurfaceDestroyed, so replacing it
     * between those calls would leave the first registration in place.
     */
    public final MediaContentReceiver receiver = new MediaContentReceiver(this);
    /**
     * Kept as the concrete service type for three uses: its service name picks the default video,
     * its class name is compared with the main lock screen's service in getFirstFramePath, and it
     * is the context for LocalBroadcaster.
     */
    public final OnlineLiveWallpaperService service;

    @Override // livewallpaper.LiveWallpaperEngine
    public final void createGLSurfaceView(SurfaceHolder surfaceHolder) {
        super.createGLSurfaceView(surfaceHolder);
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final String getCoverFramePath() {
        Context context = LiveWallpaperService.appContext;
        String tag = this.mApplyRange;
        String root = LiveWallpaperServiceUtils.getResRootPath(context, tag);
        String str = root + "/coverframe.png";
        // Example: for "default_desktop" the result is root + "/coverframe_desktop.png", and null,
        // empty or any other range keeps "/coverframe.png". The file's existence is not checked
        // here.
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, "default_lock")) {
                str = root + "/coverframe_lock.png";
            } else if (TextUtils.equals(tag, "default_desktop")) {
                str = root + "/coverframe_desktop.png";
            } else if (TextUtils.equals(tag, "default_desktop_and_lock")) {
                str = root + "/coverframe_desktop_lock.png";
            }
        }
        return str;
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final String getEndFramePath() {
        Context context = LiveWallpaperService.appContext;
        String tag = this.mApplyRange;
        String root = LiveWallpaperServiceUtils.getResRootPath(context, tag);
        String str = root + "/endframe.png";
        // Uses the same range-to-suffix choice as the cover frame and again returns the path
        // whether or not the file exists.
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, "default_lock")) {
                str = root + "/endframe_lock.png";
            } else if (TextUtils.equals(tag, "default_desktop")) {
                str = root + "/endframe_desktop.png";
            } else if (TextUtils.equals(tag, "default_desktop_and_lock")) {
                str = root + "/endframe_desktop_lock.png";
            }
        }
        return str;
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final String getFirstFramePath() {
        Context context = LiveWallpaperService.appContext;
        String tag = this.mApplyRange;
        String root = LiveWallpaperServiceUtils.getResRootPath(context, tag);
        try {
            // The foldable branch returns its own path. Any exception inside it is logged and
            // falls through to the range-based lookup below, as on other devices.
            if (LiveWallpaperServiceUtils.isFoldableDevice()) {
                // An applyLockSupport of -1 or less means the theme meta value has not been read
                // yet. The first read is stored there for later calls.
                int metaDataValue = LiveWallpaperServiceUtils.applyLockSupport;
                if (metaDataValue <= -1) {
                    metaDataValue = LiveWallpaperServiceUtils.getThemeMetaInt(WallpaperAppHolder.getApplication().getApplicationContext(), "themeres.support.livewallpaper_apply_lock");
                    LiveWallpaperServiceUtils.applyLockSupport = metaDataValue;
                }
                LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "getFirstFramePath metaDataValue = " + metaDataValue);
                // With meta value 1 and secure setting "support_default_video_name" equal to 1 (an
                // absent setting reads as -1), the range-free livewallpaper.png under root wins,
                // else the copy under the background path. Any other combination goes on to the
                // service-name check.
                if (metaDataValue == 1) {
                    int value = Settings.Secure.getInt(context.getContentResolver(), "support_default_video_name", -1);
                    LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "getFirstFramePath value = " + value);
                    if (value == 1) {
                        String defaultFramePath = root + "/livewallpaper.png";
                        if (new File(defaultFramePath).exists()) {
                            return defaultFramePath;
                        }
                        return LiveWallpaperServiceUtils.getBackgroundPath() + "/livewallpaper.png";
                    }
                }
                String serviceName = LiveWallpaperServiceUtils.getWallpaperServiceName(this.service.service, ThemeConstants.SCREEN_INT_TYPE_MAIN_LOCK);
                LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "getFirstFramePath: serviceName=" + serviceName + ",this==" + this.service.getClass().getName());
                String framePath;
                // Picks the primary or secondary frame depending on whether the service name
                // reported for the main lock screen equals this service's class name.
                if (TextUtils.equals(serviceName, this.service.getClass().getName())) {
                    framePath = root + "/livewallpaper_desktop_lock.png";
                } else {
                    framePath = root + "/livewallpaper_secondary_desktop_lock.png";
                }
                // A missing frame falls back to the background path's livewallpaper.png, whose
                // existence is not checked.
                if (!new File(framePath).exists()) {
                    return LiveWallpaperServiceUtils.getBackgroundPath() + "/livewallpaper.png";
                }
                return framePath;
            }
        } catch (Exception e) {
            LogUtil.e("ExampleTheme_Live_OnlineLiveWallpaperService", "getFirstFramePath=" + e.toString());
        }
        // Example: for "default_desktop" this tries root + "/livewallpaper_desktop.png" and, if
        // that file is absent, returns getBackgroundPath() + "/livewallpaper.png".
        String str = root + "/livewallpaper.png";
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, "default_lock")) {
                str = root + "/livewallpaper_lock.png";
            } else if (TextUtils.equals(tag, "default_desktop")) {
                str = root + "/livewallpaper_desktop.png";
            } else if (TextUtils.equals(tag, "default_desktop_and_lock")) {
                str = root + "/livewallpaper_desktop_lock.png";
            }
        }
        if (!new File(str).exists()) {
            str = LiveWallpaperServiceUtils.getBackgroundPath() + "/livewallpaper.png";
        }
        return str;
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final String getDescriptionPath() {
        Context context = LiveWallpaperService.appContext;
        String tag = this.mApplyRange;
        String root = LiveWallpaperServiceUtils.getResRootPath(context, tag);
        String str = root + "/information.xml";
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, "default_lock")) {
                str = root + "/lock_information.xml";
            } else if (TextUtils.equals(tag, "default_desktop")) {
                str = root + "/desktop_information.xml";
            } else if (TextUtils.equals(tag, "default_desktop_and_lock")) {
                str = root + "/desktop_lock_information.xml";
            }
        }
        try {
            // A missing range file triggers a preference migration on API 24 (N) and above, then
            // falls back to the generic information.xml without checking that it exists. If the
            // migration throws, the fallback is skipped and the missing range path is returned.
            if (!new File(str).exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    PreferenceMigration.migrate(context, WallpaperAppHolder.getApplication(),
                            PreferenceManager.getDefaultSharedPreferencesName(WallpaperAppHolder.getApplication()));
                }
                str = root + "/information.xml";
            }
        } catch (Exception e) {
            LogUtil.w("ExampleTheme_Live_OnlineLiveWallpaperService", "getFilePath error on:" + e.getMessage());
        }
        return str;
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final String getVideoPath() {
        Context context = LiveWallpaperService.appContext;
        String tag = this.mApplyRange;
        String root = LiveWallpaperServiceUtils.getResRootPath(context, tag);
        String str = root + "/livewallpaper_video.mp4";
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, "default_lock")) {
                str = root + "/lock_livewallpaper_video.mp4";
            } else if (TextUtils.equals(tag, "default_desktop")) {
                str = root + "/desktop_livewallpaper_video.mp4";
            } else if (TextUtils.equals(tag, "default_desktop_and_lock")) {
                str = root + "/desktop_lock_livewallpaper_video.mp4";
            }
        }
        try {
            // Fallback chain: the range file, then root + "/livewallpaper_video.mp4", then
            // getDefaultVideoPath for this service's name. Example: "default_lock" with neither
            // lock_livewallpaper_video.mp4 nor the generic video present returns the default video
            // path. If the migration throws, both later steps are skipped and the range path is
            // returned.
            if (!new File(str).exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    PreferenceMigration.migrate(context, WallpaperAppHolder.getApplication(),
                            PreferenceManager.getDefaultSharedPreferencesName(WallpaperAppHolder.getApplication()));
                }
                str = root + "/livewallpaper_video.mp4";
            }
            if (!new File(str).exists()) {
                str = LiveWallpaperServiceUtils.getDefaultVideoPath(this.service.getServiceName());
            }
        } catch (Exception e) {
            LogUtil.w("ExampleTheme_Live_OnlineLiveWallpaperService", "getFilePath error on:" + e.getMessage());
        }
        LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "getFilePath= " + str + " ; mode=" + tag);
        return str;
    }

    // The result is cached in needPlayCache; a negative value means it has not been computed yet.
    @Override // livewallpaper.LiveWallpaperEngine
    public final boolean needPlayVideoWhenUnlock() {
        // needPlayCache 1 means true and 0 means false. Once set it is reused on every later call
        // and never recomputed here.
        int cached = this.needPlayCache;
        LiveWallpaperService liveWallpaperService = this.wallpaperContext;
        LogUtil.d("BaseWallpaperService", "needPlayVideoWhenUnlock: " + cached + liveWallpaperService.getServiceName());
        int current = this.needPlayCache;
        boolean needPlay = false;
        if (current >= 0) {
            needPlay = current == 1;
        } else {
            try {
                // This is the key of the secure setting read below. Its value is a JSON apply
                // record, compared against this engine's resId or applyType.
                String settingsKey = LiveWallpaperServiceUtils.getSettingsKey(1001, 1);
                boolean isLock = false;
                boolean isDesktop = false;
                String serviceName = null;
                String expectedResId = null;
                // The range decides the route. "default_lock" leaves needPlay false with no
                // lookups and "default_desktop" makes it true. Any other non-empty range checks
                // the record's id.resId against this engine's resId. An empty range uses an empty
                // expected id, which switches the record check to applyType.
                if (!TextUtils.isEmpty(this.mApplyRange)) {
                    if (TextUtils.equals(this.mApplyRange, "default_lock")) {
                        isLock = true;
                    } else if (TextUtils.equals(this.mApplyRange, "default_desktop")) {
                        isDesktop = true;
                    } else {
                        serviceName = liveWallpaperService.getServiceName();
                        expectedResId = this.resId;
                    }
                } else {
                    serviceName = liveWallpaperService.getServiceName();
                    expectedResId = "";
                }
                if (isDesktop) {
                    needPlay = true;
                } else if (!isLock) {
                    LiveWallpaperService wallpaperContext = liveWallpaperService.service;
                    // Without a service reference the answer stays false.
                    if (wallpaperContext != null) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(wallpaperContext);
                        boolean lockWallpaperExists;
                        try {
                            WallpaperManager lockWallpaperManager = WallpaperManager.getInstance(wallpaperContext);
                            // lockScreenWallpaperExists is reached by reflection. A missing
                            // method, a null result, a result whose text is not "true" (case
                            // ignored) or an exception all count as no lock wallpaper, which
                            // leaves needPlay false.
                            Method method = ReflectionUtils.findMethod(lockWallpaperManager.getClass(), "lockScreenWallpaperExists");
                            if (method != null) {
                                Object result = ReflectionUtils.invokeSafely(method, lockWallpaperManager);
                                lockWallpaperExists = result != null && Boolean.parseBoolean(result.toString());
                            } else {
                                lockWallpaperExists = false;
                            }
                        } catch (Exception e) {
                            LogUtil.e("WallpaperUtils", "getLockStatusFromWM: " + e.toString());
                            lockWallpaperExists = false;
                        }
                        if (lockWallpaperExists) {
                            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
                            // The active wallpaper must come from a service with this engine's
                            // service name. A null WallpaperInfo or another service leaves
                            // needPlay false.
                            if (wallpaperInfo != null && TextUtils.equals(wallpaperInfo.getServiceName(), serviceName)) {
                                String applyInfo = Settings.Secure.getString(WallpaperAppHolder.getApplication().getContentResolver(), settingsKey);
                                boolean matches = true;
                                try {
                                    // An empty or absent record keeps matches true. Example:
                                    // expected resId "abc" with {"id":{"resId":"abc"}} gives true,
                                    // while {"id":{"resId":"xyz"}} or no "id" gives false. With no
                                    // expected id, {"applyType":3} gives false and other records
                                    // give true. Unparseable JSON gives false.
                                    if (!TextUtils.isEmpty(applyInfo)) {
                                        JSONObject jsonObject = new JSONObject(applyInfo);
                                        if (!TextUtils.isEmpty(expectedResId)) {
                                            JSONObject idObject = jsonObject.optJSONObject("id");
                                            if (idObject == null || !TextUtils.equals(idObject.optString("resId"), expectedResId)) {
                                                matches = false;
                                            }
                                        } else if (jsonObject.optInt("applyType") == 3) {
                                            matches = false;
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtil.e("WallpaperUtils", "getPlayVideoWhenUnlock error= " + e.getMessage());
                                    matches = false;
                                }
                                needPlay = matches;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception here keeps needPlay at its value so far.
                LogUtil.d("BaseWallpaperService", "needPlayVideoWhenUnlock: error" + e.getMessage());
            }
            LogUtil.d("BaseWallpaperService", "mApplyRange=" + this.mApplyRange + ", needPlayVideoWhenUnlock=" + needPlay);
            // A false produced by a failed lookup is cached as 0 the same way as a computed
            // answer.
            this.needPlayCache = needPlay ? 1 : 0;
        }
        return needPlay;
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final boolean isPlayOnce() {
        // Reads the same per-range key that setPlayStyle writes.
        String str;
        if (!TextUtils.isEmpty(this.mApplyRange)) {
            if (TextUtils.equals(this.mApplyRange, "default_lock")) {
                str = "play_style_lock";
            } else if (TextUtils.equals(this.mApplyRange, "default_desktop")) {
                str = "play_style_desktop";
            } else if (TextUtils.equals(this.mApplyRange, "default_desktop_and_lock")) {
                str = "play_style_desktop_lock";
            } else {
                str = "play_style";
            }
        } else {
            str = "play_style";
        }
        boolean playStyle = SharedPrefUtils.getBoolenSPValue(str);
        LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "getCurrentPlayStyle: " + playStyle);
        return playStyle;
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final boolean isVoiceOn() {
        // Reads the same per-range key that setVoiceState writes.
        String str;
        if (!TextUtils.isEmpty(this.mApplyRange)) {
            if (TextUtils.equals(this.mApplyRange, "default_lock")) {
                str = "voice_state_lock";
            } else if (TextUtils.equals(this.mApplyRange, "default_desktop")) {
                str = "voice_state_desktop";
            } else if (TextUtils.equals(this.mApplyRange, "default_desktop_and_lock")) {
                str = "voice_state_desktop_lock";
            } else {
                str = "voice_state";
            }
        } else {
            str = "voice_state";
        }
        boolean voiceState = SharedPrefUtils.getBoolenSPValue(str);
        LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "getVoiceState: " + voiceState);
        return voiceState;
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
        return super.onCommand(action, x, y, z, extras, resultRequested);
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final void onDisplayChanged(int displayId) {
        // Display 1 is ignored outright. Of the others, only display 0 triggers any handler work,
        // and only for play-once wallpapers.
        if (displayId == 1) {
            return;
        }
        // isPlayOnce reads preferences on every display change, so a play-style change applies
        // from the next event.
        if (isPlayOnce()) {
            LogUtil.i("ExampleTheme_Live_OnlineLiveWallpaperService", "handleDisplayChange begin");
            // getDisplay returns null for an unknown id, which ends the handling.
            Display display = this.displayManager.getDisplay(displayId);
            if (display == null) {
                return;
            }
            LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "displayId=" + displayId);
            if (displayId == Display.DEFAULT_DISPLAY) {
                int state = display.getState();
                LogUtil.i("ExampleTheme_Live_OnlineLiveWallpaperService", "onDisplayChanged status: " + display.getState() + "mLastScreenMode = " + this.lastScreenState);
                // States other than ON and OFF, such as doze, are ignored and do not update
                // lastScreenState.
                if (state != Display.STATE_ON && state != Display.STATE_OFF) {
                    return;
                }
                // A repeat of the last recorded state does nothing, so only transitions post
                // messages.
                if (state == this.lastScreenState) {
                    return;
                }
                this.lastScreenState = state;
                // ON posts 1001 unless a 1002 is pending. In that case the handler's whole queue
                // of messages and callbacks is cleared and nothing is posted, so a quick
                // off-then-on cancels out. With a null handler, an ON state falls into the else
                // branch and returns there.
                if (state == Display.STATE_ON && this.handler != null) {
                    if (this.handler.hasMessages(1002)) {
                        this.handler.removeCallbacksAndMessages(null);
                        return;
                    }
                    this.handler.sendEmptyMessage(1001);
                } else {
                    if (this.handler == null) {
                        return;
                    }
                    // Turning off while a 1001 message is pending clears the whole queue instead
                    // of posting 1002.
                    if (this.handler.hasMessages(1001)) {
                        this.handler.removeCallbacksAndMessages(null);
                        return;
                    }
                    this.handler.sendEmptyMessage(1002);
                }
            }
        }
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreated(surfaceHolder);
        IntentFilter intentFilter = new IntentFilter("wallpaper_changed_action_without_restartEngine");
        LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(this.service);
        MediaContentReceiver mediaContentReceiver = this.receiver;
        // Under the receivers lock, one new registration is added both to the receiver's own list
        // and to the list for each filter action, so the two maps stay in step for
        // onSurfaceDestroyed. Calling this again without onSurfaceDestroyed adds a second
        // registration for the same receiver.
        synchronized (broadcaster.receivers) {
            ReceiverRegistration receiverRegistration = new ReceiverRegistration(mediaContentReceiver, intentFilter);
            ArrayList<ReceiverRegistration> arrayList = broadcaster.receivers.get(mediaContentReceiver);
            if (arrayList == null) {
                arrayList = new ArrayList<>(1);
                broadcaster.receivers.put(mediaContentReceiver, arrayList);
            }
            arrayList.add(receiverRegistration);
            // The filter holds one action, so this loop adds a single entry to the actions map.
            for (int i = 0; i < intentFilter.countActions(); i++) {
                String action = intentFilter.getAction(i);
                ArrayList<ReceiverRegistration> arrayList2 = broadcaster.actions.get(action);
                if (arrayList2 == null) {
                    arrayList2 = new ArrayList<>(1);
                    broadcaster.actions.put(action, arrayList2);
                }
                arrayList2.add(receiverRegistration);
            }
        }
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.onSurfaceDestroyed(surfaceHolder);
        MediaContentReceiver mediaContentReceiver = this.receiver;
        LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(this.service);
        synchronized (broadcaster.receivers) {
            // The receiver's entry is removed first. A second call, or one with no prior
            // registration, finds null and does nothing.
            ArrayList<ReceiverRegistration> remove = broadcaster.receivers.remove(mediaContentReceiver);
            if (remove != null) {
                for (int size = remove.size() - 1; size >= 0; size--) {
                    ReceiverRegistration receiverRegistration = remove.get(size);
                    receiverRegistration.dead = true;
                    for (int i = 0; i < receiverRegistration.filter.countActions(); i++) {
                        String action = receiverRegistration.filter.getAction(i);
                        ArrayList<ReceiverRegistration> arrayList = broadcaster.actions.get(action);
                        if (arrayList != null) {
                            // Walks backwards so that remove(index) never shifts an entry not yet
                            // visited. Matching by receiver identity drops every registration of
                            // this receiver for the action, duplicates included, and flags each
                            // one dead.
                            for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                                ReceiverRegistration receiverRegistration2 = arrayList.get(size2);
                                if (receiverRegistration2.receiver == mediaContentReceiver) {
                                    receiverRegistration2.dead = true;
                                    arrayList.remove(size2);
                                }
                            }
                            // Emptied action lists are removed, so the actions map keeps only
                            // actions that still have registrations.
                            if (arrayList.size() <= 0) {
                                broadcaster.actions.remove(action);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final void setVoiceState(boolean voiceOn) {
        String str;
        LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "setVoiceState: " + voiceOn);
        // Uses the same key choice as isVoiceOn. Empty, null and unknown ranges share plain
        // "voice_state", separate from the three range-specific keys.
        if (!TextUtils.isEmpty(this.mApplyRange)) {
            if (TextUtils.equals(this.mApplyRange, "default_lock")) {
                str = "voice_state_lock";
            } else if (TextUtils.equals(this.mApplyRange, "default_desktop")) {
                str = "voice_state_desktop";
            } else if (TextUtils.equals(this.mApplyRange, "default_desktop_and_lock")) {
                str = "voice_state_desktop_lock";
            } else {
                str = "voice_state";
            }
        } else {
            str = "voice_state";
        }
        SharedPrefUtils.putBoolenSPValue(str, voiceOn);
    }

    @Override // livewallpaper.LiveWallpaperEngine
    public final void setPlayStyle(boolean playOnce) {
        String str;
        LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "setPlayStyle: " + playOnce + ", mApplyRange=" + this.mApplyRange);
        // Uses the same key choice as isPlayOnce, so a value written under one range is read back
        // only by an engine in the same range group.
        if (!TextUtils.isEmpty(this.mApplyRange)) {
            if (TextUtils.equals(this.mApplyRange, "default_lock")) {
                str = "play_style_lock";
            } else if (TextUtils.equals(this.mApplyRange, "default_desktop")) {
                str = "play_style_desktop";
            } else if (TextUtils.equals(this.mApplyRange, "default_desktop_and_lock")) {
                str = "play_style_desktop_lock";
            } else {
                str = "play_style";
            }
        } else {
            str = "play_style";
        }
        SharedPrefUtils.putBoolenSPValue(str, playOnce);
    }

    /**
     * This constructor sets neither mApplyRange nor resId, so both stay as the superclass
     * constructor left them.
     */
    public OnlineWallpaperEngine(OnlineLiveWallpaperService onlineLiveWallpaperService) {
        super(onlineLiveWallpaperService);
        this.service = onlineLiveWallpaperService;
        LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "OnlineDefaultEngine");
    }

    public OnlineWallpaperEngine(OnlineLiveWallpaperService onlineLiveWallpaperService, WallpaperDescription wallpaperDescription) {
        super(onlineLiveWallpaperService);
        this.service = onlineLiveWallpaperService;
        // The description is read only when it is non-null and the SDK is 36 or higher. Otherwise
        // this constructor does the same as the first one apart from logging.
        if (!(wallpaperDescription == null || Build.VERSION.SDK_INT < 36)) {
            List<CharSequence> description = wallpaperDescription.getDescription();
            if (description != null && !description.isEmpty()) {
                // Only the first description entry is used, and it must be JSON carrying
                // "applyMode". If parsing fails, mWallpaperApplyInfo is not set either, because it
                // comes after the parse. Its subtype and blur-opened values reach the renderer
                // through the next createGLSurfaceView.
                String descriptionText = description.get(0).toString();
                if (!TextUtils.isEmpty(descriptionText)) {
                    try {
                        // Example: {"applyMode":"default_lock"} sets mApplyRange to
                        // "default_lock". optString returns "" when "applyMode" is absent, which
                        // sends every path and key lookup to the generic names.
                        this.mApplyRange = new JSONObject(descriptionText).optString("applyMode");
                        this.wallpaperApplyInfo = LiveWallpaperServiceUtils.parseApplyInfo(wallpaperDescription);
                        setWallpaperSubType(this.wallpaperApplyInfo.subType);
                        setBlurOpened(this.wallpaperApplyInfo.blurOpened);
                    } catch (Exception e) {
                        LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "OnlineDefaultEngine descriptionList" + e.getMessage());
                    }
                }
                LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "OnlineDefaultEngine mApplyRange=" + this.mApplyRange);
            }
            // The id is read as JSON carrying "resId". A missing key gives "", and unparseable
            // text leaves resId unchanged. needPlayVideoWhenUnlock compares this resId with the
            // apply record.
            String id = wallpaperDescription.getId();
            LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "OnlineDefaultEngine idInfo=" + id);
            if (!TextUtils.isEmpty(id)) {
                try {
                    this.resId = new JSONObject(id).optString("resId");
                } catch (Exception e) {
                    LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "OnlineDefaultEngine idInfo" + e.getMessage());
                }
            }
        }
    }
}
