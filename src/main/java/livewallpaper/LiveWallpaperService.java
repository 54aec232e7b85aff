/*
 * Abstract base for the wallpaper service that holds state its engines and listeners read: the
 * video path, data source factory, current engine, volume switch and the needExtraCommunication
 * flag checked by PlayerEventListener. The constructor publishes a static appContext, using
 * device-protected storage from Android N on so it is reachable before the user unlocks. onCreate
 * cancels a pending kill message and may start ResourceCopyTask on a new thread, and onDestroy
 * schedules that message again.
 */
package livewallpaper;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;

import com.google.android.exoplayer2.upstream.DataSource;
import com.vivo.effectengine.utils.LogUtil;

import app.livewallpaper.LiveWallpaperServiceUtils;
import app.livewallpaper.engine.WallpaperAppHolder;

public abstract class LiveWallpaperService extends WallpaperService {
    public boolean needExtraCommunication;
    public DataSource.Factory dataSourceFactory;
    public String videoPath;
    public static Context appContext;

    public LiveWallpaperEngine currentEngine = null;
    public final LiveWallpaperService service = this;
    public boolean volumeOpen = false;

    @Override
    public final void onCreate() {
        super.onCreate();
        LogUtil.i("BaseWallpaperService", "onCreate." + this);
        Handler handler = WallpaperAppHolder.handler;
        if (handler != null && handler.hasMessages(9)) {
            LogUtil.w("BaseWallpaperService", "remove kill self message");
            // Passing null clears every pending callback and message on this handler, not only
            // message 9.
            handler.removeCallbacksAndMessages(null);
        }
        // The copy runs when the version is supported and the setting is not 1; the -1 default
        // covers a setting never written, and a short copy stores -1, so the next onCreate
        // retries.
        if (LiveWallpaperServiceUtils.isSupportedVersion() && Settings.Secure.getInt(LiveWallpaperService.appContext.getContentResolver(), "LW_COPY_RES_TO_BBK_CORE", -1) != 1) {
            new Thread(new ResourceCopyTask()).start();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LogUtil.i("BaseWallpaperService", "onDestroy.");
        try {
            // Message 9 asks the app to kill itself shortly after the service is gone
            Handler handler = WallpaperAppHolder.handler;
            if (handler != null) {
                // With a 300 ms delay, a service recreated within that window finds message 9 in
                // onCreate and removes it before it fires.
                handler.sendEmptyMessageDelayed(9, 300L);
            }
        } catch (Exception exception) {
            LogUtil.w("BaseWallpaperService", "error e2 " + exception.getMessage());
        }
    }

    public String getServiceName() {
        return getClass().getName();
    }

    public void onReset() {
    }

    public LiveWallpaperService() {
        Context context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = WallpaperAppHolder.getApplication().createDeviceProtectedStorageContext();
        } else {
            context = WallpaperAppHolder.getApplication();
        }
        // The constructor runs before onCreate, so appContext is already set when onCreate reads
        // its content resolver.
        LiveWallpaperService.appContext = context;
    }
}
