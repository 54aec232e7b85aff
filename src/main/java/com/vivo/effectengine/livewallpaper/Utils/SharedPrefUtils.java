/*
 * Stores small string, boolean and int values in shared preferences kept in device-protected
 * storage from Android N on, so they can be read before the user unlocks. The string and boolean
 * helpers use the default preferences file, and the int helpers use a named file. Every write goes
 * through commit, so it completes synchronously before returning.
 */
package com.vivo.effectengine.livewallpaper.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.evmerel.theme.online.livewallpaper.ThemeLiveApp;

public class SharedPrefUtils {
    public static String getStringSPValue(String key, String defaultValue) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getDeviceProtectedStorageContext(ThemeLiveApp.getInstance()));
        return defaultSharedPreferences.getString(key, defaultValue);
    }

    public static void putStringSPValue(String key, String value) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getDeviceProtectedStorageContext(ThemeLiveApp.getInstance()));
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putString(key, value);
        // commit blocks until the value is written; its result is ignored.
        edit.commit();// 提交完成
    }

    public static void putBoolenSPValue(String key, boolean b) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getDeviceProtectedStorageContext(ThemeLiveApp.getInstance()));
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean(key, b);
        edit.commit();// 提交完成
    }

    public static boolean getBoolenSPValue(String key) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getDeviceProtectedStorageContext(ThemeLiveApp.getInstance()));
        // A missing key reads as false.
        return defaultSharedPreferences.getBoolean(key, false);
    }

    /**
     * 返回device protected storage Context对象
     */
    public static Context getDeviceProtectedStorageContext(Context context) {
        // The context always comes from the application instance. From API 24 it is its
        // device-protected storage context; earlier versions have none, so the app itself is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return ThemeLiveApp.getInstance().createDeviceProtectedStorageContext();
        }
        return ThemeLiveApp.getInstance();
    }


    public static void putIntSPValue(String sharedPrefName,String key, int value) {
        Context context = getDeviceProtectedStorageContext(ThemeLiveApp.getInstance());
        SharedPreferences spRefs = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spRefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static int getIntSPValue(String sharedPrefName,String key) {
        Context context = getDeviceProtectedStorageContext(ThemeLiveApp.getInstance());
        SharedPreferences spRefs = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        // A missing key reads as -1, so a stored -1 cannot be told apart from no value.
        return spRefs.getInt(key, -1);
   }
}
