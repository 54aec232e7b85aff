/*
 * Holds the build's version name as a constant in a class that cannot be instantiated.
 */
package constants;

import com.vivo.effectengine.livewallpaper.BuildConfig;

public final class LiveWallpaperConstants {
    public static final String VERSION = BuildConfig.VERSION_NAME;

    private LiveWallpaperConstants() {
    }
}
