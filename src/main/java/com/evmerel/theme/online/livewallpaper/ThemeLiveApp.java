package com.evmerel.theme.online.livewallpaper;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import callback.ThemeLiveCallback;

public class ThemeLiveApp extends Application {
    public static volatile ThemeLiveApp instance = null;

    /**
     * Returns null until onCreate has run; instance is set there and never cleared.
     */
    public static synchronized ThemeLiveApp getInstance() {
        return instance;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = ThemeLiveApp.this;
        new Handler(Looper.getMainLooper(), new ThemeLiveCallback());
    }
}
