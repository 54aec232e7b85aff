/*
 * Declares an empty final class, with no fields, methods or behavior.
 */
package com.vivo.effectengine.livewallpaper;

public final class LWallpaperContentProvider$$ExternalSyntheticApiModelOutline0 {
}
