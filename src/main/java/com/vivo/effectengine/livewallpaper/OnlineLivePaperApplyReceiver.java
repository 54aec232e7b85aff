/*
 * Broadcast receiver that reacts to any non-null intent, whatever its extras. Through reflection
 * it obtains the wallpaper manager's internal interface object and checks whether that object has
 * setForceBindWallpaperComponent(boolean). When the object is found but lacks that method, it
 * sends a local wallpaper_changed_action_without_restartEngine broadcast. In every other case
 * nothing is sent, and exceptions are only logged.
 */
package com.vivo.effectengine.livewallpaper;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.effectengine.utils.LogUtil;

import app.livewallpaper.engine.ReflectionUtils;
import app.livewallpaper.engine.WallpaperAppHolder;

import app.livewallpaper.ipc.LocalBroadcaster;

public class OnlineLivePaperApplyReceiver extends BroadcastReceiver {
    private static final String TAG = "BBKTheme_Live_OnlineLivePaperApplyReceiver";

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, "onReceive.");
        if (intent != null) {
            String serviceName = intent.getStringExtra("serviceName");
            boolean hasSound = intent.getBooleanExtra("hasSound", false);
            boolean hasMusic = intent.getBooleanExtra("hasMusic", false);
            LogUtil.i(TAG, "serviceName=" + serviceName);
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperAppHolder.getApplication());
                // If the interface object cannot be obtained, iWallpaperManager is null and the
                // check below sends nothing.
                Object iWallpaperManager = ReflectionUtils.invokeSafely(ReflectionUtils.findMethod(wallpaperManager != null ? wallpaperManager.getClass() : null, "getIWallpaperManager"), wallpaperManager);
                // A null result from findMethod is taken to mean the system lacks the method.
                if (iWallpaperManager != null && ReflectionUtils.findMethod(iWallpaperManager.getClass(), "setForceBindWallpaperComponent", boolean.class) == null) {
                    LogUtil.i(TAG, "system not has setForceBindWallpaperComponent");
                    LocalBroadcaster instance = LocalBroadcaster.getInstance(context);
                    instance.sendBroadcast(new Intent("wallpaper_changed_action_without_restartEngine"));
                }
            } catch (Exception e) {
                LogUtil.i(TAG, "restartEngine " + e.getLocalizedMessage());
            }
        }
    }
}
