package com.evmerel.theme.online.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.theme.online.livewallpaper.Service.BaseWallpaperService;
import com.evmerel.theme.online.livewallpaper.Utils.Utils;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class OnlineLivePaperApplyReceiver extends BroadcastReceiver {
    public static final String TAG = "BBKTheme_Live_OnlineLivePaperApplyReceiver";

    public static final String LIVEWALLPAPER_APPLY_ACTION = "com.evmerel.theme.online.livewallpaper.ACTION_LIVEPAPER_APPLY";

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.d(TAG, "onReceive.");
        // Clears the cached apply type so the next needPlayVideoWhenUnlock call reads it again
        // from the secure setting.
        Utils.mApplyType = Utils.NOT_INIT;
        if (intent != null) {
            String serviceName = intent.getStringExtra("serviceName");
            boolean hasSound = intent.getBooleanExtra("hasSound", false);
            boolean hasMusic = intent.getBooleanExtra("hasMusic", false);
            VLog.d(TAG, "serviceName="+serviceName);
            if (!TextUtils.isEmpty(serviceName)) {
                try {
                  	// The class is loaded but not initialized. Only subclasses of
                  	// BaseWallpaperService get the reflective call. Every other path, including
                  	// any reflection exception, ends in the base class call, so a non-null intent
                  	// always sets the flags once.
                  	Class cs = Class.forName(serviceName, false, OnlineLivePaperApplyReceiver.class.getClassLoader());
                    if (!BaseWallpaperService.class.isAssignableFrom(cs)) {
                        VLog.d(TAG, "not a wallpaper service: " + serviceName);
                        BaseWallpaperService.setLivePaperChange(hasMusic, hasSound);
                        return;
                    }
                    Method method = cs.getMethod("setLivePaperChange", boolean.class, boolean.class);
                    if (method != null) {
                        // A null receiver requires the found method to be static. Note the
                        // argument order: music, then sound.
                        method.invoke(null, hasMusic, hasSound);
                    } else {
                        BaseWallpaperService.setLivePaperChange(hasMusic, hasSound);
						return;
                    }
                } catch (Exception e) {
                    VLog.d(TAG, "reflect error="+e.toString());
					BaseWallpaperService.setLivePaperChange(hasMusic, hasSound);
                }
            } else {
                    BaseWallpaperService.setLivePaperChange(hasMusic, hasSound);
            }
        }
    }
}
