/*
 * Wallpaper service whose engine is a TypedWallpaperEngine created with type 0, which ties this
 * service to that engine variant.
 */
package com.vivo.effectengine.livewallpaper.Service;

import android.service.wallpaper.WallpaperService;

import livewallpaper.LiveWallpaperService;
import livewallpaper.TypedWallpaperEngine;

public class DesktopLockWallpaperService extends LiveWallpaperService {
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new TypedWallpaperEngine(DesktopLockWallpaperService.this, 0);
    }
}
