/*
 * Empty subclass that inherits all behavior of the engine's DesktopWallpaperService.
 */
package com.evmerel.theme.online.livewallpaper.Service;

public class DesktopWallpaperService extends com.vivo.effectengine.livewallpaper.Service.DesktopWallpaperService {
}
