package com.vivo.effectengine.livewallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.service.wallpaper.WallpaperService;

import app.livewallpaper.engine.OnlineWallpaperEngine;

import livewallpaper.LiveWallpaperService;

public class OnlineLiveWallpaperService extends LiveWallpaperService {
    public static final int DEFAULT_ENGINE_TYPE;

    static {
        DEFAULT_ENGINE_TYPE = 0;
    }

    /**
     * Each onCreateEngine call replaces currentEngine, so it refers only to the most recently
     * created engine. Both overloads follow this rule.
     */
    @Override // android.service.wallpaper.WallpaperService
    public final WallpaperService.Engine onCreateEngine() {
        OnlineWallpaperEngine onlineWallpaperEngine = new OnlineWallpaperEngine(this);
        this.currentEngine = onlineWallpaperEngine;
        return this.currentEngine;
    }

    // Overrides the platform method from API 36 on.
    public final WallpaperService.Engine onCreateEngine(WallpaperDescription description) {
        OnlineWallpaperEngine onlineWallpaperEngine = new OnlineWallpaperEngine(this, description);
        this.currentEngine = onlineWallpaperEngine;
        return this.currentEngine;
    }
}
