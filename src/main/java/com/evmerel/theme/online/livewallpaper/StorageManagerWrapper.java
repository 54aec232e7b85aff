/*
 * Resolves storage directories by asking the system StorageManager for its volume paths through
 * reflection and classifying each path by substrings. A lazily created singleton holds the
 * StorageManager taken from the application object, so that object must exist before the first
 * getInstance call. Volume lookups return the first path of the wanted kind, or an empty string
 * when the list is null or has no match. Resource subdirectories are chosen by an integer type
 * code, and one depends on a system ROM version property.
 */
package com.evmerel.theme.online.livewallpaper;

import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;

public class StorageManagerWrapper {

    public enum StorageType {
        InternalStorage, ExternalStorage, UsbStorage
    }

    private static final String TAG = "StorageManagerWrapper";

    /**
     * Stays empty here, so type 6 yields the relative "Ringtone/" and type 3 yields just the scene
     * directory name.
     */
    private static String PARENT_DIR = "";

    public static final String CHARGE_DOWNLOAD_SUB_ROOT = "/.dwd/c/o/m/b/b/k/t/h/e/m/e/";

    // 用来调用getVolumePaths等方法
    private StorageManager mStorageManager = null;
    // getInstance 专用实例
    private static StorageManagerWrapper mInstance = null;

    /**
     * The first call builds the instance; every later call returns that same object.
     */
    public static StorageManagerWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new StorageManagerWrapper();
        }
        return mInstance;
    }


    private StorageManagerWrapper() {
        // Needs the application instance to be ready, or construction fails.
        mStorageManager = (StorageManager) ThemeLiveApp.getInstance().getSystemService(ThemeLiveApp.getInstance().STORAGE_SERVICE);
    }


    private String[] getVolumePaths() {
        // Callers check for a null result and treat it as having no volumes.
        return (String[]) ReflectionUnit.invoke(ReflectionUnit.maybeGetMethod(StorageManager.class, "getVolumePaths"), mStorageManager);
    }

    /**
     * Order matters: "/sdcard1" also contains "/sdcard", so the external test must come first; for
     * example, "/storage/sdcard1" gives ExternalStorage. A path matching nothing, such as
     * "/storage/ABCD-1234", stays InternalStorage.
     */
    private StorageType getVolumeType(String path) {
        StorageType type = StorageType.InternalStorage;
        if (path.contains("/external_sd") || path.contains("/sdcard1")) {
            type = StorageType.ExternalStorage;
        } else if (path.contains("/sdcard0") || path.contains("/sdcard") || path.contains("/emulated")) {
            type = StorageType.InternalStorage;
        } else if (path.contains("/otg")){
            type = StorageType.UsbStorage;
        }
        return type;
    }


    /**
     * A missing property falls back to "3.0", and an unparsable one keeps 3.0, so both give false;
     * "3.5" gives true.
     */
    public static boolean isSystemRom32Version() {
        // 是否为32版本及以上
        boolean is32Version = false;

        // 系统rom版本
        float version = 3.0f;
        try {
            String versionStr = ReflectionUnit.getSystemProperties("ro.vivo.os.version", "3.0");
            version = Float.parseFloat(versionStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Float.compare(version, 3.2f) >= 0) {
            is32Version = true;
        }

        return is32Version;
    }

    /**
     * Since unmatched paths default to internal, the first path in array order that is neither
     * external nor OTG is returned.
     */
    public String getInternalVolumePath() {
        String path = "";
        String[] sdcardPaths = getVolumePaths();
        if (sdcardPaths == null) return path;
        for (String s : sdcardPaths) {
            StorageType storageType = getVolumeType(s);
            if (storageType == StorageType.InternalStorage) {
                path = s;
                break;
            }
        }
        return path;
    }

    public String getExternalVolumePath() {
        String path = "";
        String[] sdcardPaths = getVolumePaths();
        if (sdcardPaths == null) return path;
        for (String s : sdcardPaths) {
            StorageType storageType = getVolumeType(s);
            if (storageType == StorageType.ExternalStorage) {
                path = s;
                break;
            }
        }
        return path;
    }

    public String getInternalLiveWallpaperMp4Path() {
        // "/storage/emulated/0" gives "/storage/emulated/0/.livewallpaper//video/", which the
        // replace reduces to ".../.livewallpaper/video/".
        String result = getLiveWallpaperVideoPath() + "/video/";
        if (!TextUtils.isEmpty(result))
            result = result.replace("//", "/");
        return result;

    }

    public static String getLiveWallpaperVideoPath() {
        return getInstance().getInternalVolumePath() + "/.livewallpaper/";
    }

    /**
     * An unlisted code returns the bare root; for example, 1 gives the root plus "T/".
     */
    public String getDownloadSubDir(int resType) {
        String ret = CHARGE_DOWNLOAD_SUB_ROOT;
        if (resType==1) {
            ret = CHARGE_DOWNLOAD_SUB_ROOT + "T/";
        } else if (resType==10) {
            ret = CHARGE_DOWNLOAD_SUB_ROOT + "D/";
        } else if (resType==4) {
            ret = CHARGE_DOWNLOAD_SUB_ROOT + "F/";
        } else if (resType==5) {
            ret = CHARGE_DOWNLOAD_SUB_ROOT + "U/";
        } else if (resType==3) {
            ret = PARENT_DIR + getSceneDesktopDir();
        } else if (resType==2) {
            ret = CHARGE_DOWNLOAD_SUB_ROOT + "L/";
        } else if (resType==9) {
            ret = CHARGE_DOWNLOAD_SUB_ROOT + "W/";
        } else if (resType==6) {
            ret = PARENT_DIR + "Ringtone" + File.separator;
        } else if (resType==7) {
            ret = CHARGE_DOWNLOAD_SUB_ROOT + "C/";
        }
        return ret;
    }

    public String getResSavePath(int resType) {
        String path = null;

        if (path == null) {
            path = (getInternalVolumePath() + getDownloadSubDir(resType));
        }

        // For example, type 6 gives DATA_THEME_PATH followed by "Ringtone/".
        return ThemeConstants.DATA_THEME_PATH + getDownloadSubDir(resType);
    }

    public String getSceneDesktopDir() {
        String desktopDirName = "/.Scene/";
        // The directory name switches only when the ROM version is 3.2 or higher.
        if (isSystemRom32Version()) {
            desktopDirName = "/.Fun Touch/";
        }
        return desktopDirName;
    }
}
