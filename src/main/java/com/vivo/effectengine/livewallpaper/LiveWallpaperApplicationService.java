/*
 * Engine-side application startup, called from the application's onCreate. It creates the shared
 * WallpaperAppHolder only if none exists and stores the application in it. It then installs a
 * main-looper Handler whose messages go to an EngineMessageCallback bound to that holder, and
 * finally tags logging with the engine version.
 */
package com.vivo.effectengine.livewallpaper;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.effectengine.iVivoEngineApplicationService;
import com.vivo.effectengine.utils.LogUtil;

import constants.LiveWallpaperConstants;

import app.livewallpaper.engine.WallpaperAppHolder;

import message.EngineMessageCallback;

public class LiveWallpaperApplicationService implements iVivoEngineApplicationService {
    @Override
    public void onCreate(Application app) {
        if (WallpaperAppHolder.instance == null) {
            WallpaperAppHolder.instance = new WallpaperAppHolder();
        }
        WallpaperAppHolder holder = WallpaperAppHolder.instance;
        WallpaperAppHolder.application = app;
        // The holder instance is reused across calls, but the handler is replaced each time
        // onCreate runs.
        WallpaperAppHolder.handler = new Handler(Looper.getMainLooper(), new EngineMessageCallback(1, holder));
        String version = LiveWallpaperConstants.VERSION;
        LogUtil.setVersionName(version);
        LogUtil.i("EffectEngine|LiveWallpaperApplicationService", "LiveWallpaperApplicationService(" + LiveWallpaperConstants.VERSION + ")");
    }
}
