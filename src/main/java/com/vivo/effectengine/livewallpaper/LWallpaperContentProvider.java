/*
 * Serves live wallpaper asset files and a sound and music status row to other apps. openFile takes
 * the asset name from the URI path and resolves an apply mode through getApplyMode. It then
 * resolves a directory through getWallpaperDirectory, recreates that mode's target file empty and
 * hands back a read-write descriptor for the caller to fill. query reads sound and music flags
 * from preferences and SharedPrefUtils into a one-row cursor. getApplyMode keeps its support
 * lookup in the static LiveWallpaperServiceUtils.cacheFlag, so later calls reuse it; insert,
 * update, delete and getType do nothing.
 */
package com.vivo.effectengine.livewallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.effectengine.livewallpaper.Utils.SharedPrefUtils;
import com.vivo.effectengine.livewallpaper.Utils.VivoIoUtils;
import com.vivo.effectengine.utils.LogUtil;

import app.livewallpaper.engine.WallpaperAppHolder;

import app.livewallpaper.LiveWallpaperServiceUtils;

import java.io.File;

import org.json.JSONObject;

public class LWallpaperContentProvider extends ContentProvider {

    /**
     * Returns the mode string that chooses which file variant openFile uses for one asset kind.
     * When the theme meta value themeres.support.Livewallpaper_use_settings_apply_mode is 1, the
     * secure setting LiveWallpaperEnginApplyMode is parsed as JSON and the entry under key is
     * used. Otherwise, or when that lookup fails or yields an empty string, defaultMode is
     * returned. Example: a setting of {"VIDEO":"default_lock"} gives default_lock for key VIDEO
     * and gives defaultMode for key BACKGROUND, because optString falls back to it.
     */
    public static String getApplyMode(Context ctx, String key, String defaultMode) {
        // The support value is read once and cached; -1 means not read yet
        int state = LiveWallpaperServiceUtils.cacheFlag;
        boolean useSettings;
        // Any cached value of 0 or more counts as already read, and only exactly 1 turns the
        // settings lookup on.
        if (state > -1) {
            useSettings = state == 1;
        } else {
            // If the meta lookup itself returns -1, the cache still reads as unread, and the
            // lookup repeats on the next call.
            LiveWallpaperServiceUtils.cacheFlag = LiveWallpaperServiceUtils.getThemeMetaInt(ctx, "themeres.support.Livewallpaper_use_settings_apply_mode");
            useSettings = LiveWallpaperServiceUtils.cacheFlag == 1;
        }
        String useSettingsApplyMode = null;
        String mode = defaultMode;
        if (useSettings) {
            // Any exception while reading or parsing the setting is logged and leaves
            // useSettingsApplyMode null, so the default path below is taken.
            try {
                String useSettingsApplyModeString = Settings.Secure.getString(ctx.getContentResolver(), "LiveWallpaperEnginApplyMode");
                LogUtil.i("LWallpaperContentProvider", key + "-openFile:useSettingsApplyMode=" + useSettingsApplyModeString);
                useSettingsApplyMode = new JSONObject(useSettingsApplyModeString).optString(key, defaultMode);
            } catch (Exception e) {
                LogUtil.w("LWallpaperContentProvider", "getOpenFileApplyMode" + e.getLocalizedMessage());
            }
        }
        // An empty result also falls back to defaultMode. If defaultMode is null, null is
        // returned, which makes openFile's switch throw and return no descriptor.
        if (TextUtils.isEmpty(useSettingsApplyMode)) {
            LogUtil.i("LWallpaperContentProvider", key + "-openFile: defaultMode=" + defaultMode);
        } else {
            mode = useSettingsApplyMode;
        }
        return mode;
    }

    /**
     * Returns the app's files directory on unsupported versions, or the theme effect path from
     * LiveWallpaperServiceUtils on supported ones. On the supported path it also sets a secure
     * flag LW_WRITE_BBK_CORE_PATH_ plus the mode, using "default" when mode is empty. Example:
     * mode default_lock writes LW_WRITE_BBK_CORE_PATH_default_lock = 1.
     */
    public static String getWallpaperDirectory(Context ctx, String mode) {
        String wallpaperDirectory = ctx.getFilesDir().getAbsolutePath();
        if (LiveWallpaperServiceUtils.isSupportedVersion()) {
            String key = "LW_WRITE_BBK_CORE_PATH_" + (TextUtils.isEmpty(mode) ? "default" : mode);
            // A missing key reads as -1, so the flag is written the first time each mode is seen
            // and left untouched afterwards.
            if (Settings.Secure.getInt(ctx.getContentResolver(), key, -1) != 1) {
                Settings.Secure.putInt(ctx.getContentResolver(), key, 1);
                LogUtil.i("LWallpaperContentProvider", "putBooleanSPValue: mode=" + key);
            }
            // On supported versions the effect path fully replaces the files directory, so files
            // for every mode land there.
            wallpaperDirectory = LiveWallpaperServiceUtils.getThemeEffectPath(ctx);
            File dir = new File(wallpaperDirectory);
            // Only a directory that does not exist yet is created and opened up here.
            if (!dir.exists()) {
                VivoIoUtils.createDirectory(dir, 0);
                VivoIoUtils.applyPermissions(dir);
            }
        }
        return wallpaperDirectory;
    }

    /**
     * Does no setup; every call below resolves its context, settings and paths on demand.
     */
    @Override
    public final boolean onCreate() {
        return false;
    }

    /**
     * Maps the URI path to one target file, using substring tests in a fixed order:
     * livewallpaper_video, then information, livewallpaper.png, coverWallpaper.png and
     * endFrame.png. Each branch resolves an apply mode under its own settings key and picks a
     * directory. It then deletes any existing file, recreates it empty, applies permissions and
     * returns a read-write descriptor. Null is returned for an empty path, a path with ../, an
     * unmatched name or any exception.
     */
    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) {
        String directory;
        try {
            String path = uri.getPath();
            // A null path makes both checks false, so the method falls through to return null. A
            // path with ../ anywhere is refused before any file work.
            if (!TextUtils.isEmpty(path) && path.contains("../")) {
                LogUtil.i("LWallpaperContentProvider", "path contains ../ ,just exit.".concat(path));
                return null;
            } else if (!TextUtils.isEmpty(path)) {
                // From Android N on, settings and files are reached through device protected
                // storage, which is available before the user first unlocks the device.
                Context ctx = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getContext().createDeviceProtectedStorageContext() : getContext();
                // The video name is tested first, so a path containing both livewallpaper_video
                // and, say, information goes to the video branch.
                if (!path.contains("livewallpaper_video")) {
                    if (path.contains("information")) {
                        // Example: with settings support off and the open mode "rw", apply_mode
                        // becomes "rw". No case matches, so the default branch picks directory +
                        // /information.xml.
                        String apply_mode = getApplyMode(ctx, "DESCRIPTION", mode);
                        LogUtil.i("LWallpaperContentProvider", "openFile: mode=".concat(String.valueOf(apply_mode)));
                        directory = getWallpaperDirectory(ctx, apply_mode);
                        String wallpaperPath = "";
                        // A null apply_mode makes this switch throw NullPointerException, which
                        // the outer catch turns into a null result.
                        switch (apply_mode) {
                            case "default_desktop":
                                wallpaperPath = directory + "/desktop_information.xml";
                                break;
                            case "default_lock":
                                wallpaperPath = directory + "/lock_information.xml";
                                break;
                            case "default":
                                wallpaperPath = directory + "/information.xml";
                                break;
                            case "default_desktop_and_lock":
                                wallpaperPath = directory + "/desktop_lock_information.xml";
                                break;
                            case "secondary_desktop":
                                wallpaperPath = directory + "/Secondary_information.xml";
                                break;
                            case "secondary_desktop_and_lock":
                                wallpaperPath = directory + "/Secondary_desktop_lock_information.xml";
                                break;
                            case "secondary_lock":
                                wallpaperPath = directory + "/Secondary_lock_information.xml";
                                break;
                            default:
                                LogUtil.i("LWallpaperContentProvider", "set information default mode=" + apply_mode);
                                wallpaperPath = directory + "/information.xml";
                                break;
                        }
                        LogUtil.i("LWallpaperContentProvider", "openFile: information path =" + wallpaperPath);
                        File file = new File(wallpaperPath);
                        // Deleting and then recreating leaves the caller an empty file to write,
                        // so no bytes from the previous asset remain.
                        if (file.exists()) {
                            file.delete();
                        }
                        // If delete did not remove the file, creation and applyPermissions are
                        // skipped and the old file is opened as it is.
                        if (!file.exists()) {
                            file.createNewFile();
                            VivoIoUtils.applyPermissions(file);
                        }
                        // The caller gets a readable and writable descriptor.
                        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
                    } else if (path.contains("livewallpaper.png")) {
                        // Same steps as the information branch, with settings key BACKGROUND and
                        // livewallpaper*.png file names.
                        String apply_mode = getApplyMode(ctx, "BACKGROUND", mode);
                        LogUtil.i("LWallpaperContentProvider", "openFile: mode=".concat(String.valueOf(apply_mode)));
                        directory = getWallpaperDirectory(ctx, apply_mode);
                        String wallpaperPath = "";
                        switch (apply_mode) {
                            case "default_desktop":
                                wallpaperPath = directory + "/livewallpaper_desktop.png";
                                break;
                            case "default_lock":
                                wallpaperPath = directory + "/livewallpaper_lock.png";
                                break;
                            case "default":
                                wallpaperPath = directory + "/livewallpaper.png";
                                break;
                            case "default_desktop_and_lock":
                                wallpaperPath = directory + "/livewallpaper_desktop_lock.png";
                                break;
                            case "secondary_desktop":
                                wallpaperPath = directory + "/livewallpaper_secondary.png";
                                break;
                            case "secondary_desktop_and_lock":
                                wallpaperPath = directory + "/livewallpaper_secondary_desktop_lock.png";
                                break;
                            case "secondary_lock":
                                wallpaperPath = directory + "/livewallpaper_secondary_lock.png";
                                break;
                            default:
                                LogUtil.i("LWallpaperContentProvider", "set livewallpaper.png default mode=" + apply_mode);
                                wallpaperPath = directory + "/livewallpaper.png";
                                break;
                        }
                        LogUtil.i("LWallpaperContentProvider", "openFile: background path =" + wallpaperPath);
                        File file = new File(wallpaperPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                            VivoIoUtils.applyPermissions(file);
                        }
                        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
                    } else if (path.contains("coverWallpaper.png")) {
                        // Settings key COVER_WALLPAPER. The URI name coverWallpaper.png is stored
                        // under coverframe*.png names, and unlike the other branches the resolved
                        // mode is not logged.
                        String apply_mode = getApplyMode(ctx, "COVER_WALLPAPER", mode);
                        directory = getWallpaperDirectory(ctx, apply_mode);
                        String wallpaperPath = "";
                        switch (apply_mode) {
                            case "default_desktop":
                                wallpaperPath = directory + "/coverframe_desktop.png";
                                break;
                            case "default_lock":
                                wallpaperPath = directory + "/coverframe_lock.png";
                                break;
                            case "default":
                                wallpaperPath = directory + "/coverframe.png";
                                break;
                            case "default_desktop_and_lock":
                                wallpaperPath = directory + "/coverframe_desktop_lock.png";
                                break;
                            case "secondary_desktop":
                                wallpaperPath = directory + "/coverframe_secondary_desktop.png";
                                break;
                            case "secondary_desktop_and_lock":
                                wallpaperPath = directory + "/coverframe_secondary_desktop_lock.png";
                                break;
                            case "secondary_lock":
                                wallpaperPath = directory + "/coverframe_secondary_lock.png";
                                break;
                            default:
                                LogUtil.i("LWallpaperContentProvider", "set livewallpaper.png default mode=" + apply_mode);
                                wallpaperPath = directory + "/coverframe.png";
                                break;
                        }
                        LogUtil.i("LWallpaperContentProvider", "openFile: coverWallpaper path =" + wallpaperPath);
                        File file = new File(wallpaperPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                            VivoIoUtils.applyPermissions(file);
                        }
                        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
                    } else if (path.contains("endFrame.png")) {
                        // Settings key END_FRAME; the files use the lowercase endframe*.png names.
                        String apply_mode = getApplyMode(ctx, "END_FRAME", mode);
                        LogUtil.i("LWallpaperContentProvider", "openFile: mode=".concat(String.valueOf(apply_mode)));
                        directory = getWallpaperDirectory(ctx, apply_mode);
                        String wallpaperPath = "";
                        switch (apply_mode) {
                            case "default_desktop":
                                wallpaperPath = directory + "/endframe_desktop.png";
                                break;
                            case "default_lock":
                                wallpaperPath = directory + "/endframe_lock.png";
                                break;
                            case "default":
                                wallpaperPath = directory + "/endframe.png";
                                break;
                            case "default_desktop_and_lock":
                                wallpaperPath = directory + "/endframe_desktop_lock.png";
                                break;
                            case "secondary_desktop":
                                wallpaperPath = directory + "/endframe_secondary_desktop.png";
                                break;
                            case "secondary_desktop_and_lock":
                                wallpaperPath = directory + "/endframe_secondary_desktop_lock.png";
                                break;
                            case "secondary_lock":
                                wallpaperPath = directory + "/endframe_secondary_lock.png";
                                break;
                            default:
                                LogUtil.i("LWallpaperContentProvider", "set livewallpaper.png default mode=" + apply_mode);
                                wallpaperPath = directory + "/endframe.png";
                                break;
                        }
                        LogUtil.i("LWallpaperContentProvider", "openFile: endFrame path =" + wallpaperPath);
                        File file = new File(wallpaperPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                            VivoIoUtils.applyPermissions(file);
                        }
                        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
                    }
                } else {
                    // Settings key VIDEO; each known mode maps to its own .mp4 file name.
                    String apply_mode = getApplyMode(ctx, "VIDEO", mode);
                    LogUtil.i("LWallpaperContentProvider", "openFile: mode=".concat(String.valueOf(apply_mode)));
                    directory = getWallpaperDirectory(ctx, apply_mode);
                    String wallpaperPath = "";
                    switch (apply_mode) {
                        case "default_desktop":
                            wallpaperPath = directory + "/desktop_livewallpaper_video.mp4";
                            break;
                        case "default_lock":
                            wallpaperPath = directory + "/lock_livewallpaper_video.mp4";
                            break;
                        case "default":
                            // Only an explicit "default" mode records support_default_video_name =
                            // 1. Unknown modes reach the same file name through the default branch
                            // without setting it.
                            Settings.Secure.putInt(ctx.getContentResolver(), "support_default_video_name", 1);
                            wallpaperPath = directory + "/livewallpaper_video.mp4";
                            break;
                        case "default_desktop_and_lock":
                            wallpaperPath = directory + "/desktop_lock_livewallpaper_video.mp4";
                            break;
                        case "secondary_desktop":
                            wallpaperPath = directory + "/Secondary_livewallpaper_video.mp4";
                            break;
                        case "secondary_desktop_and_lock":
                            wallpaperPath = directory + "/Secondary_desktop_lock_livewallpaper_video.mp4";
                            break;
                        case "secondary_lock":
                            wallpaperPath = directory + "/Secondary_lock_livewallpaper_video.mp4";
                            break;
                        default:
                            LogUtil.i("LWallpaperContentProvider", "set livewallpaper_video default mode=" + apply_mode);
                            wallpaperPath = directory + "/livewallpaper_video.mp4";
                            break;
                    }
                    LogUtil.i("LWallpaperContentProvider", "openFile: video path =" + wallpaperPath);
                    File file = new File(wallpaperPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                        VivoIoUtils.applyPermissions(file);
                    }
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
                }
            }
        } catch (Exception e) {
            // Any failure in mode lookup, the switch, file creation or opening is logged here and
            // ends in the null return below.
            LogUtil.i("LWallpaperContentProvider", "openFile: " + e.getMessage());
        }
        // Also reached when the path is empty or contains none of the five known names.
        return null;
    }

    /**
     * insert, update, delete and getType all do nothing; data moves only through openFile and
     * query.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    /**
     * Ignores uri, projection, selection and sort order and always returns a single row of two
     * integers, isHaveSound and isHaveMusic. Example: on an unsupported version with voice_state
     * stored as true, the row is [1, isHaveMusic from LiveWallpaperMusicStatus].
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int isHaveSound;
        String[] COLUMNS = {"isHaveSound", "isHaveMusic"};
        MatrixCursor matrixCursor = new MatrixCursor(COLUMNS);
        Integer[] row = new Integer[2];
        WallpaperAppHolder.getApplication();
        SharedPreferences sharePrefer = PreferenceManager.getDefaultSharedPreferences(SharedPrefUtils.getDeviceProtectedStorageContext(getContext()));
        // On a supported version, voice_state_desktop_lock takes precedence over voice_state.
        // Otherwise only voice_state is checked. When neither is stored, the value comes from
        // SharedPrefUtils.getIntSPValue.
        if (LiveWallpaperServiceUtils.isSupportedVersion()) {
            // Boolean preference values are turned into 1 or 0 so both columns hold integers.
            if (sharePrefer.contains("voice_state_desktop_lock")) {
                isHaveSound = sharePrefer.getBoolean("voice_state_desktop_lock", false) ? 1 : 0;
            } else if (sharePrefer.contains("voice_state")) {
                isHaveSound = sharePrefer.getBoolean("voice_state", false) ? 1 : 0;
            } else {
                isHaveSound = SharedPrefUtils.getIntSPValue("LiveWallpaperMusicStatus", "isHaveSound");
            }
        } else if (sharePrefer.contains("voice_state")) {
            isHaveSound = sharePrefer.getBoolean("voice_state", false) ? 1 : 0;
        } else {
            isHaveSound = SharedPrefUtils.getIntSPValue("LiveWallpaperMusicStatus", "isHaveSound");
        }
        row[0] = Integer.valueOf(isHaveSound);
        // isHaveMusic has no preference override and always comes from SharedPrefUtils.
        row[1] = Integer.valueOf(SharedPrefUtils.getIntSPValue("LiveWallpaperMusicStatus", "isHaveMusic"));
        matrixCursor.addRow(row);
        return matrixCursor;
    }

    static {
        new UriMatcher(UriMatcher.NO_MATCH).addURI("com.vivo.effectengine.livewallpaper.provider", "current", 1);
    }
}
