/*
 * Helpers for reaching Android platform APIs through reflection. getObjectMethod finds a method
 * declared on a class and makes it accessible. getSystemProperties uses it to call
 * android.os.SystemProperties.get and keeps each answer in a static map. maybeGetMethod and invoke
 * return null when a lookup or call fails instead of throwing. getWallpaperFlag reads a public
 * static int field of WallpaperManager by name.
 */
package com.evmerel.theme.online.livewallpaper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import vivo.util.VLog;

public class ReflectionUnit {
    private static final String TAG = "ReflectionUnit";
    /**
     * Holds each property value after its first successful read, so a later change to that system
     * property is not seen while the process lives.
     */
    private static HashMap<String, String> mSysPropMap = new HashMap<String, String>();

    /**
     * Only methods declared by clazz itself are found, not inherited ones, and a failed lookup
     * propagates as an exception.
     */
    public static Method getObjectMethod(Class<?> clazz, String methodName, Class<?> ... paramClass) throws Exception {
        Method method = clazz.getDeclaredMethod(methodName, paramClass);
        method.setAccessible(true);
        return method;
    }

    public static String getSystemProperties(String systemProperty, String defaultValue) {
        String returnValue = defaultValue;
        if (mSysPropMap != null && mSysPropMap.containsKey(systemProperty)) {
            returnValue = mSysPropMap.get(systemProperty);
        } else {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method get = getObjectMethod(c, "get", String.class, String.class);
                // get is static, so the receiver argument is ignored. If this step fails, nothing
                // is cached and defaultValue is returned, so the next call tries again.
                returnValue = (String)get.invoke(c, systemProperty, defaultValue);
                if (mSysPropMap != null) {
                    mSysPropMap.put(systemProperty, returnValue);
                }
            } catch (Exception e) {
                VLog.e(TAG, "getSystemProperties exception, e = " + e.getMessage());
            }
        }
        return returnValue;
    }

    public static Method maybeGetMethod(Class<?> clazz, String name, Class<?>... paramClasses) {
        if (clazz == null) {
            return null;
        }
        Method result = null;
        try {
            // Unlike getObjectMethod, this finds public methods, including inherited ones.
            result = clazz.getMethod(name, paramClasses);
        } catch (Exception e) {
        }
        return result;
    }

    public static Object invoke(Method method, Object receiver, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(receiver, args);
        } catch (Exception e) {
            VLog.e(TAG,"Unexpected error while invoking " + method + e.getMessage());
            return null;
        }
    }

    public static int getWallpaperFlag(String name) {
        try{
            Field field = Class.forName("android.app.WallpaperManager").getField(name);
            VLog.v(TAG, "getWallpaperFlag = " + field.getInt(null));
            return field.getInt(null);
        }catch(Exception e){

        }
        // Any lookup or access failure, such as the field not existing on this platform, gives 1.
        return 1;
    }
}
