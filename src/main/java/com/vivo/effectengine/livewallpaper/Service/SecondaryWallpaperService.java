/*
 * Wallpaper service that builds a TypedWallpaperEngine with type 5 and reports its runtime class's
 * fully qualified name as its service name.
 */
package com.vivo.effectengine.livewallpaper.Service;

import android.service.wallpaper.WallpaperService;

import livewallpaper.LiveWallpaperService;
import livewallpaper.TypedWallpaperEngine;

public class SecondaryWallpaperService extends LiveWallpaperService {

    /**
     * The flag is static, so one value is shared by every instance in the process.
     */
    public static boolean sharedVolumeOpen;

    @Override
    public String getServiceName() {
        return this.getClass().getName();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new TypedWallpaperEngine(SecondaryWallpaperService.this, 5);
    }
}
