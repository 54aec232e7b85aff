/*
 * Wallpaper service that logs each engine creation and returns a TypedWallpaperEngine with type 4.
 * getServiceName gives the runtime class's full name. The explicit no-argument constructor adds
 * nothing beyond the superclass constructor.
 */
package com.vivo.effectengine.livewallpaper.Service;

import android.service.wallpaper.WallpaperService;

import com.vivo.effectengine.utils.LogUtil;

import livewallpaper.LiveWallpaperService;
import livewallpaper.TypedWallpaperEngine;

public class SecondaryLockWallpaperService extends LiveWallpaperService {

    public SecondaryLockWallpaperService() {
    }

    @Override
    public String getServiceName() {
        return this.getClass().getName();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        LogUtil.i("SecondaryLockWallpaperService", "onCreateEngine: ");
        return new TypedWallpaperEngine(SecondaryLockWallpaperService.this, 4);
    }
}
