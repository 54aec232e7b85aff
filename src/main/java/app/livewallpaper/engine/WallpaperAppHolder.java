/*
 * Keeps process-wide statics for the application, an instance and a handler. getApplication
 * returns the stored application, or ThemeLiveApp.getInstance() while none is stored.
 */
package app.livewallpaper.engine;

import android.app.Application;
import android.os.Handler;

import callback.AppCallback;
import com.evmerel.theme.online.livewallpaper.ThemeLiveApp;
import contract.AppContract;
import listener.AppListener;
import matcher.SequenceMatcher;

public final class WallpaperAppHolder implements AppContract, AppCallback, AppListener, SequenceMatcher {
    public static Application application;
    public static WallpaperAppHolder instance;
    public static Handler handler;

    /**
     * The static synchronized method and the inner block take the same class lock, so the inner
     * block adds no further exclusion.
     */
    public static synchronized Application getApplication() {
        Application application2;
        synchronized (WallpaperAppHolder.class) {
            application2 = application == null ? ThemeLiveApp.getInstance() : application;
        }
        return application2;
    }

    // 67, 79 and 77 are the character codes of 'C', 'O' and 'M'.
    @Override // matcher.SequenceMatcher
    public boolean matchSequence(int i, int i1, int i2, int i3, int i4) {
        // Example: (2, 67, 79, 77, 0) is true and (1, 67, 79, 77, 0) is false, since i4 must match
        // unless i is 2.
        return i1 == 67 && i2 == 79 && i3 == 77 && (i4 == 77 || i == 2);
    }
}
