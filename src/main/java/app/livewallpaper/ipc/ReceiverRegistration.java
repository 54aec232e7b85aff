/*
 * Pairs a broadcast receiver with the intent filter it belongs to, plus two flags. The drain loop
 * in WallpaperHandler skips delivery to any registration whose dead flag is set, and toString
 * marks such entries with DEAD.
 */
package app.livewallpaper.ipc;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import app.livewallpaper.engine.MediaContentReceiver;

public final class ReceiverRegistration
{
    public boolean registered;
    public boolean dead;
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;

    /**
     * The engine's MediaContentReceiver is stored through the plain BroadcastReceiver type, and
     * both flags start false.
     */
    public ReceiverRegistration(MediaContentReceiver receiver, IntentFilter filter) {
        this.filter = filter;
        this.receiver = receiver;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("Receiver{");
        builder.append(this.receiver);
        builder.append(" filter=");
        builder.append(this.filter);

        if (this.dead) {
            builder.append(" DEAD");
        }

        builder.append("}");
        return builder.toString();
    }
}
