package message;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.vivo.effectengine.utils.LogUtil;

import app.livewallpaper.engine.WallpaperAppHolder;

/**
 * The callback of WallpaperAppHolder's main-looper handler. Message 9, which a destroyed wallpaper
 * service queues 300 ms ahead, ends the process.
 */
public final class EngineMessageCallback implements Handler.Callback {
    public final int mode;
    public final WallpaperAppHolder holder;

    public EngineMessageCallback(int mode, WallpaperAppHolder holder) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 9) {
            return false;
        }
        LogUtil.i("LiveWallpaperApplicationService", "kill self");
        Process.killProcess(Process.myPid());
        return true;
    }
}
