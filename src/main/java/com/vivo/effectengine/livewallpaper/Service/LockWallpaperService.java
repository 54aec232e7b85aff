/*
 * Wallpaper service that logs each engine creation and builds a TypedWallpaperEngine with type 2.
 * getServiceName returns the runtime class's fully qualified name rather than a fixed string.
 */
package com.vivo.effectengine.livewallpaper.Service;

import android.service.wallpaper.WallpaperService;

import com.vivo.effectengine.utils.LogUtil;

import livewallpaper.LiveWallpaperService;
import livewallpaper.TypedWallpaperEngine;

public class LockWallpaperService extends LiveWallpaperService {

    @Override
    public String getServiceName() {
        return this.getClass().getName();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        LogUtil.i("LockWallpaperService", "onCreateEngine: ");
        return new TypedWallpaperEngine(LockWallpaperService.this, 2);
    }
}
