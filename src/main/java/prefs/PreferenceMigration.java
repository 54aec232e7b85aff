package prefs;

import android.content.Context;

public final class PreferenceMigration {
    private PreferenceMigration() {
    }

    /** Moves the preferences file name from source's storage into target's (device-protected) one. */
    public static boolean migrate(Context target, Context source, String name) {
        return target.moveSharedPreferencesFrom(source, name);
    }
}
