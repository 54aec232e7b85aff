package app.suggest;

import android.database.Cursor;

/** The cursor a CursorObserver requeries, and whether it is being observed. */
public final class CursorHolder {
    public boolean observing;
    public Cursor cursor;
    public boolean requeryResult;
}
