/*
 * Wraps reflective lookups so that failures turn into null or a fallback value rather than
 * exceptions.
 */
package app.livewallpaper.engine;

import com.vivo.effectengine.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class ReflectionUtils {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        new HashMap<>();
    }

    /**
     * getMethod finds only public methods, inherited ones included. A null class or any lookup
     * failure gives null.
     */
    public static Method findMethod(Class cls, String str, Class... clsArr) {
        if (cls == null) {
            return null;
        }
        try {
            return cls.getMethod(str, clsArr);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Reads a public static int field of WallpaperManager by name. Any failure, such as an unknown
     * name, gives 1.
     */
    public static int getWallpaperFlag(String str) {
        try {
            Field field = Class.forName("android.app.WallpaperManager").getField(str);
            LogUtil.w("ReflectionUnit", "getWallpaperFlag = " + field.getInt(null));
            return field.getInt(null);
        } catch (Exception unused) {
            return 1;
        }
    }

    /**
     * A null method or any invocation failure gives null, which callers cannot tell apart from a
     * method that returned null.
     */
    public static Object invokeSafely(Method method, Object obj, Object... objArr) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(obj, objArr);
        } catch (Exception e) {
            LogUtil.e("ReflectionUnit", "Unexpected error while invoking " + method + e.getMessage());
            return null;
        }
    }
}
