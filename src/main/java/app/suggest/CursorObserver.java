/*
 * A ContentObserver that requeries the cursor held by a CursorHolder when content changes, storing
 * requery's boolean result in the holder. It also accepts notifications it triggered itself.
 */
package app.suggest;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class CursorObserver extends ContentObserver
{
    public final CursorHolder holder;

    public CursorObserver(CursorHolder cursorHolder)
    {
        // A no-argument Handler binds onChange delivery to the constructing thread's looper, which
        // must already exist.
        super(new Handler());

        this.holder = cursorHolder;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    // Requeries the held cursor while the holder is observing and the cursor is still open
    @Override
    public final void onChange(boolean selfChange) {
        CursorHolder cursorHolder = this.holder;

        if ((cursorHolder.observing) && (cursorHolder.cursor != null) && (!cursorHolder.cursor.isClosed()))
            cursorHolder.requeryResult = cursorHolder.cursor.requery();
    }
}
