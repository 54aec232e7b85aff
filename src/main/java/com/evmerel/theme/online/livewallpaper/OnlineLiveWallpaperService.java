/*
 * Empty subclass that exposes the engine's OnlineLiveWallpaperService under this package.
 */
package com.evmerel.theme.online.livewallpaper;

public class OnlineLiveWallpaperService extends com.vivo.effectengine.livewallpaper.OnlineLiveWallpaperService {
}
