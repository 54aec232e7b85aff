package app.livewallpaper.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.effectengine.utils.LogUtil;


import livewallpaper.LiveWallpaperEngine;
import livewallpaper.LiveWallpaperService;

/**
 * Restarts media playback on the engine's service whenever the registered local broadcast arrives.
 */
public final class MediaContentReceiver extends BroadcastReceiver {
    public final OnlineWallpaperEngine engine;

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        OnlineWallpaperEngine onlineWallpaperEngine = this.engine;
        LiveWallpaperService liveWallpaperService = onlineWallpaperEngine.service;
        // With no current engine the broadcast is ignored.
        if (liveWallpaperService.currentEngine != null) {
            LogUtil.d("ExampleTheme_Live_OnlineLiveWallpaperService", "setMediaContent");
            LiveWallpaperEngine currentEngine = onlineWallpaperEngine.service.currentEngine;
            // The old player is stopped before a new one is built on the current media, whose size
            // and rotation are read again. A failure in either releases the player instead of
            // reaching the receiver's caller.
            try {
                currentEngine.stopPlayer();
                currentEngine.videoWidth = 0;
                currentEngine.initPlayer();
            } catch (Exception e) {
                LogUtil.e("BaseWallpaperService", " error : " + e.getMessage());
                currentEngine.releasePlayer();
            }
        }
    }

    public MediaContentReceiver(OnlineWallpaperEngine onlineWallpaperEngine) {
        this.engine = onlineWallpaperEngine;
    }
}
