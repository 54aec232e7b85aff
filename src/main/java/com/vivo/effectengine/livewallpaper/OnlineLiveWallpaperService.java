package com.vivo.effectengine.livewallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.service.wallpaper.WallpaperService;

import app.livewallpaper.engine.OnlineWallpaperEngine;

import livewallpaper.LiveWallpaperService;

public class OnlineLiveWallpaperService extends LiveWallpaperService {
    /**
     * Each onCreateEngine call replaces currentEngine, so it refers only to the most recently
     * created engine. Both overloads follow this rule.
     */
    @Override // android.service.wallpaper.WallpaperService
    public final WallpaperService.Engine onCreateEngine() {
        this.currentEngine = new OnlineWallpaperEngine(this);
        return this.currentEngine;
    }

    // Overrides the platform method from API 36 on.
    public final WallpaperService.Engine onCreateEngine(WallpaperDescription description) {
        this.currentEngine = new OnlineWallpaperEngine(this, description);
        return this.currentEngine;
    }
}
