/*
 * Empty subclass that inherits all behavior of the engine's SecondaryLockWallpaperService.
 */
package com.evmerel.theme.online.livewallpaper.Service;

public class SecondaryLockWallpaperService extends com.vivo.effectengine.livewallpaper.Service.SecondaryLockWallpaperService {
}
