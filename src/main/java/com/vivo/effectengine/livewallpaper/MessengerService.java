/*
 * Bound service that gives clients a Messenger binder; each message they send is handled by one
 * WallpaperHandler created with this service.
 */
package com.vivo.effectengine.livewallpaper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import app.livewallpaper.ipc.WallpaperHandler;

public class MessengerService extends Service {
    public final Messenger messenger = new Messenger(new WallpaperHandler(this));

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return this.messenger.getBinder();
    }
}
