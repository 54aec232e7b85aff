/*
 * Wallpaper service that logs each engine creation and builds a TypedWallpaperEngine with type 1.
 * getServiceName reports the runtime class's fully qualified name, so a subclass would report its
 * own name.
 */
package com.vivo.effectengine.livewallpaper.Service;

import android.service.wallpaper.WallpaperService;

import com.vivo.effectengine.utils.LogUtil;

import livewallpaper.LiveWallpaperService;
import livewallpaper.TypedWallpaperEngine;

public class DesktopWallpaperService extends LiveWallpaperService {
    @Override
    public String getServiceName() {
        return this.getClass().getName();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        LogUtil.i("DesktopWallpaperService", "onCreateEngine: ");
        return new TypedWallpaperEngine(DesktopWallpaperService.this, 1);
    }

}
