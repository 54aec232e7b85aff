/*
 * Empty subclass that exposes the effect engine's LWallpaperContentProvider under this package.
 */
package com.evmerel.theme.online.livewallpaper;

public class LWallpaperContentProvider extends com.vivo.effectengine.livewallpaper.LWallpaperContentProvider {
}
