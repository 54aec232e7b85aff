package livewallpaper;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.io.File;

import app.livewallpaper.LiveWallpaperServiceUtils;
import app.util.LogHolder;

public final class ResourceCopyTask implements Runnable {
    private static final String TAG = "BaseWallpaperService";

    @Override
    public void run() {
        // Set by the LiveWallpaperService constructor; null means no service was built in this
        // process.
        Context context = LiveWallpaperService.appContext;
        if (context == null) {
            LogHolder.logInfo(TAG, "scanAndCopyRes ctx null");
            return;
        }
        boolean isOldOnly = LiveWallpaperServiceUtils.isOld;
        String oldFilePath = context.getFilesDir().getAbsolutePath();
        File oldFile = new File(oldFilePath);
        // A missing, unlistable or empty files dir means there is nothing to copy, yet 1 is still
        // written so onCreate stops starting this task.
        if (!oldFile.exists() || oldFile.listFiles() == null || oldFile.listFiles().length == 0) {
            int copyConfig = 1;
            LogHolder.logInfo(TAG, "scanAndCopyRes not need copy, no oldFile.");
            Settings.Secure.putInt(LiveWallpaperService.appContext.getContentResolver(), "LW_COPY_RES_TO_BBK_CORE", copyConfig);
            return;
        }
        int copyConfig;
        String newFilePath = LiveWallpaperServiceUtils.getThemeEffectPath(LiveWallpaperService.appContext);
        File newFile = new File(newFilePath);
        if (!newFile.exists()) {
            LogHolder.createDirectory(newFile, 0);
            LogHolder.applyPermissions(newFile);
        }
        File[] newFiles = newFile.listFiles();
        // Copies only into an empty or unlistable target; any existing entry counts as done, even
        // one left by an earlier partial copy.
        if (newFiles == null || newFiles.length == 0) {
            int oldSize = oldFile.listFiles().length;
            LogHolder.copyFiles(oldFilePath, newFilePath);
            int newSize = newFile.listFiles().length;
            // Counts top-level entries only; fewer entries after copying stores -1, which makes
            // the next onCreate retry.
            if (newSize < oldSize) {
                LogHolder.logInfo(TAG, "scanAndCopyRes check newSize:" + newSize + " oldSize:" + oldSize);
                copyConfig = -1;
            } else {
                LogHolder.logInfo(TAG, "scanAndCopyRes copy over.");
                copyConfig = 1;
            }
        } else {
            copyConfig = 1;
            LogHolder.logInfo(TAG, "scanAndCopyRes not need copy. had Newfile.");
        }
        // 1 marks the copy as done, -1 as incomplete
        Settings.Secure.putInt(LiveWallpaperService.appContext.getContentResolver(), "LW_COPY_RES_TO_BBK_CORE", copyConfig);
    }
}
