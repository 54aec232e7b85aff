package app.livewallpaper.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.effectengine.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Broadcasts inside this process. Receivers are added to and removed from the two maps by their
 * owners under lock; a sent intent is matched against the filters, queued, and delivered on the
 * main looper by a mode-0 WallpaperHandler.
 */
public final class LocalBroadcaster {
    private static LocalBroadcaster instance;

    public final Context context;
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverRegistration>> receivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverRegistration>> actions = new HashMap<>();
    public final ArrayList<PendingBroadcast> pending = new ArrayList<>();
    /** The one monitor of the maps and the queue: the receivers map itself. */
    public final Object lock = receivers;
    private final WallpaperHandler handler;

    private LocalBroadcaster(Context context) {
        this.context = context;
        this.handler = new WallpaperHandler(this, context.getMainLooper(), 0);
    }

    public static LocalBroadcaster getInstance(Context context) {
        synchronized (LocalBroadcaster.class) {
            if (instance == null) {
                instance = new LocalBroadcaster(context.getApplicationContext());
            }
            return instance;
        }
    }

    /** Queues the intent for every registration whose filter matches it; false when none does. */
    public boolean sendBroadcast(Intent intent) {
        synchronized (lock) {
            ArrayList<ReceiverRegistration> registrations = actions.get(intent.getAction());
            if (registrations == null) {
                return false;
            }
            ArrayList<ReceiverRegistration> matched = new ArrayList<>();
            for (ReceiverRegistration registration : registrations) {
                if (registration.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(context.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcaster") >= 0) {
                    matched.add(registration);
                }
            }
            if (matched.isEmpty()) {
                return false;
            }
            LogUtil.d("LocalBroadcaster", "sendBroadcast " + intent + " to " + matched);
            pending.add(new PendingBroadcast(intent, matched));
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
            return true;
        }
    }
}
