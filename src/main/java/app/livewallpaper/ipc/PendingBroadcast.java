package app.livewallpaper.ipc;

import android.content.Intent;

import java.util.ArrayList;

/** A broadcast queued for delivery, with the registrations that matched it when it was sent. */
public final class PendingBroadcast {
    public final Intent intent;
    public final ArrayList<ReceiverRegistration> receivers;

    public PendingBroadcast(Intent intent, ArrayList<ReceiverRegistration> receivers) {
        this.intent = intent;
        this.receivers = receivers;
    }
}
