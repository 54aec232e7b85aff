/*
 * Static reflection helpers for reaching hidden or optional platform members: reading system
 * properties through the hidden SystemProperties class with a per-key cache, looking up and
 * invoking public methods, reading WallpaperManager int constants by name, and reading a boolean
 * field of a GLSurfaceView's internal GL thread. Most helpers catch every exception and return
 * null, false or a default instead of throwing; getObjectMethod propagates its exceptions.
 */
package com.vivo.effectengine.livewallpaper;

import android.app.WallpaperManager;
import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import vivo.util.VLog;

public class ReflectionUnit {
    private static final String TAG = "ReflectionUnit";
    /**
     * Once a key is cached, its first fetched value is returned for later calls, whatever
     * defaultValue those calls pass.
     */
    private static HashMap<String, String> mSysPropMap = new HashMap<>();

    public static Method getObjectMethod(Class<?> cls, String methodName, Class<?>... param)
            throws Exception {
        // getDeclaredMethod only finds methods declared on cls itself, not inherited ones;
        // setAccessible lets non-public ones be invoked.
        Method methodGet = cls.getDeclaredMethod(methodName, param);
        methodGet.setAccessible(true);
        return methodGet;
    }

    public static String getSystemProperties(String key, String defaultValue) {
        if (mSysPropMap != null && mSysPropMap.containsKey(key)) {
            return mSysPropMap.get(key);
        }

        try {
            Class<?> sysPropsCls = Class.forName("android.os.SystemProperties");
            Method methodGet = getObjectMethod(sysPropsCls, "get",
                    new Class<?>[] { String.class, String.class });
            // The receiver is null because SystemProperties.get is static.
            String keyValue = (String) methodGet.invoke(null, new Object[] { key, defaultValue });
            if (mSysPropMap != null) {
                mSysPropMap.put(key, keyValue);
            }
            return keyValue;
        } catch (Exception e) {
            VLog.e(TAG, "getSystemProperties exception, e = " + e.getMessage());
            return defaultValue;
        }
    }

    public static Method maybeGetMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        if (cls == null) {
            return null;
        }
        Method method;
        try {
            // Unlike getObjectMethod, getMethod finds only public methods, inherited ones
            // included.
            method = cls.getMethod(methodName, parameterTypes);
            return method;
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invoke(Method method, Object receiver, Object... args) {
        if (method == null) {
            return null;
        }
        Object invoke;
        try {
            // A null result can mean a failure, a void method or a method that returned null.
            invoke = method.invoke(receiver, args);
        } catch (Exception e) {
            VLog.e(TAG, "Unexpected error while invoking " + method + e.getMessage());
            return null;
        }
        return invoke;
    }

    public static int getWallpaperFlag(String field) {
        try {
            Field declaredField = Class.forName("android.app.WallpaperManager").getField(field);
            VLog.v(TAG, "getWallpaperFlag = " + declaredField.getInt(null));
            return declaredField.getInt(null);
        } catch (Exception e) {
            // An unknown or unreadable field name falls back to the system wallpaper flag.
            return WallpaperManager.FLAG_SYSTEM;
        }
    }

    public static boolean getGLsurfaceViewField(
            GLSurfaceView surface, String field) {
        try {
            Field field2 = Class.forName("android.opengl.GLSurfaceView$GLThread")
                    .getDeclaredField(field);
            field2.setAccessible(true);

            Field field3 = GLSurfaceView.class.getDeclaredField("mGLThread");
            field3.setAccessible(true);
            // If the surface has no GL thread yet, the read throws and false is returned.
            return field2.getBoolean(field3.get(surface));
        } catch (Exception e) {
            VLog.e(TAG, "getField exception, e = " + e.getMessage());
        }
        return false;
    }

}
