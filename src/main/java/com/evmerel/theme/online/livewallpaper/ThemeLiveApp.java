/*
 * Application class that stores itself in the static instance field during onCreate, then starts a
 * LiveWallpaperApplicationService with itself. getInstance returns null until onCreate has run.
 */
package com.evmerel.theme.online.livewallpaper;

import android.app.Application;

import com.vivo.effectengine.iVivoEngineApplicationService;
import com.vivo.effectengine.livewallpaper.LiveWallpaperApplicationService;

public class ThemeLiveApp extends Application {
    public static volatile ThemeLiveApp instance = null;

    public static synchronized ThemeLiveApp getInstance() {
        return instance;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = ThemeLiveApp.this;
        iVivoEngineApplicationService applicationService = new LiveWallpaperApplicationService();
        applicationService.onCreate(this);
    }
}
