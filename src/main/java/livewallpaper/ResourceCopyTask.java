/*
 * Copies the app's files directory into the theme effect path once, recording the outcome in the
 * secure setting LW_COPY_RES_TO_BBK_CORE that LiveWallpaperService.onCreate reads to decide
 * whether to start this task again. A missing or empty source, or a target that already has
 * entries, records 1 without copying. Otherwise it copies and compares top-level entry counts to
 * choose 1 or -1.
 */
package livewallpaper;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.vivo.effectengine.livewallpaper.Utils.VivoIoUtils;
import com.vivo.effectengine.utils.LogUtil;

import java.io.File;

import app.livewallpaper.LiveWallpaperServiceUtils;

public final class ResourceCopyTask implements Runnable {
    private static final String TAG = "BaseWallpaperService";

    @Override
    public void run() {
        Context context = LiveWallpaperService.appContext;
        // Returning here writes no setting, so the next onCreate starts the task again.
        if (context == null) {
            LogUtil.i(TAG, "scanAndCopyRes ctx null");
            return;
        }
        String oldFilePath = context.getFilesDir().getAbsolutePath();
        File oldFile = new File(oldFilePath);
        // listFiles returns null when the path is not a readable directory, which counts as
        // nothing to copy.
        if (!oldFile.exists() || oldFile.listFiles() == null || oldFile.listFiles().length == 0) {
            int copyConfig = 1;
            LogUtil.i(TAG, "scanAndCopyRes not need copy, no oldFile.");
            Settings.Secure.putInt(LiveWallpaperService.appContext.getContentResolver(), "LW_COPY_RES_TO_BBK_CORE", copyConfig);
            return;
        }
        int copyConfig;
        String newFilePath = LiveWallpaperServiceUtils.getThemeEffectPath(LiveWallpaperService.appContext);
        File newFile = new File(newFilePath);
        if (!newFile.exists()) {
            VivoIoUtils.createDirectory(newFile, 0);
            VivoIoUtils.applyPermissions(newFile);
        }
        File[] newFiles = newFile.listFiles();
        // Copying happens only into an empty target; a target with even one entry is treated as
        // complete.
        if (newFiles == null || newFiles.length == 0) {
            int oldSize = oldFile.listFiles().length;
            VivoIoUtils.copyFiles(oldFilePath, newFilePath);
            File[] copiedFiles = newFile.listFiles();
            int newSize = copiedFiles == null ? 0 : copiedFiles.length;
            // Counts top-level entries only, none when the target cannot be listed; fewer entries
            // after copying stores -1, which makes the next onCreate retry.
            if (newSize < oldSize) {
                LogUtil.i(TAG, "scanAndCopyRes check newSize:" + newSize + " oldSize:" + oldSize);
                copyConfig = -1;
            } else {
                LogUtil.i(TAG, "scanAndCopyRes copy over.");
                copyConfig = 1;
            }
        } else {
            copyConfig = 1;
            LogUtil.i(TAG, "scanAndCopyRes not need copy. had Newfile.");
        }
        // 1 marks the copy as done, -1 as incomplete
        Settings.Secure.putInt(LiveWallpaperService.appContext.getContentResolver(), "LW_COPY_RES_TO_BBK_CORE", copyConfig);
    }
}
