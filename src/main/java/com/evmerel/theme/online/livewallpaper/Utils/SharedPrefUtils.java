/*
 * Reads and writes single string, boolean and int values in SharedPreferences, always opening them
 * through a context from getDeviceProtectedStorageContext. String and boolean values go to the
 * default preferences file, while int values go to a file named by the caller. Each write commits
 * synchronously.
 */
package com.evmerel.theme.online.livewallpaper.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.evmerel.theme.online.livewallpaper.ThemeLiveApp;

/**
 * 读写 SharedPreferences 工具类
 */

public class SharedPrefUtils {
    public static String getStringSPValue(String key, String defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getDeviceProtectedStorageContext(ThemeLiveApp.getInstance()));
        return sharedPreferences.getString(key, defaultValue);
    }

    public static void putStringSPValue(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getDeviceProtectedStorageContext(ThemeLiveApp.getInstance()));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes to disk before returning; its success result is discarded.
        editor.commit();
    }

    public static void putBoolenSPValue(String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getDeviceProtectedStorageContext(ThemeLiveApp.getInstance()));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolenSPValue(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getDeviceProtectedStorageContext(ThemeLiveApp.getInstance()));
        // A missing key reads as false, so an absent value and a stored false look the same.
        return sharedPreferences.getBoolean(key, false);
    }

    public static Context getDeviceProtectedStorageContext(Context context) {
        // From Android N (API 24) on, uses device-protected storage, which can be read before the
        // user unlocks the device; older versions use the application itself. The context is
        // always taken from the app instance.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? ThemeLiveApp.getInstance().createDeviceProtectedStorageContext() : ThemeLiveApp.getInstance();
    }

    public static void putIntSPValue(String sharedPrefName,String key,int value){
        Context context = SharedPrefUtils.getDeviceProtectedStorageContext(ThemeLiveApp.getInstance());
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences preferences = context.getSharedPreferences(sharedPrefName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntSPValue(String sharedPrefName,String key) {
        Context context = SharedPrefUtils.getDeviceProtectedStorageContext(ThemeLiveApp.getInstance());
        SharedPreferences preferences = context.getSharedPreferences(sharedPrefName, 0);
        // A missing key returns -1, so callers can tell an unset value from 0.
        return preferences.getInt(key, -1);
    }
}
