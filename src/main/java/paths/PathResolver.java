package paths;

import android.content.Context;

import app.livewallpaper.LiveWallpaperServiceUtils;

/** Builds the paths of the wallpaper's files and folders. */
public final class PathResolver {
    private PathResolver() {
    }

    /** The resource root of the apply mode, with suffix (a file name with its leading "/") after it. */
    public static String resolve(Context context, String mode, StringBuilder builder, String suffix) {
        return builder.append(LiveWallpaperServiceUtils.getResRootPath(context, mode)).append(suffix).toString();
    }

    /** A folder of user userId below prefix: "/data/bbkcore/background/" and 10 give ".../background/10". */
    public static String resolveForUser(String prefix, int userId) {
        return prefix + userId;
    }
}
