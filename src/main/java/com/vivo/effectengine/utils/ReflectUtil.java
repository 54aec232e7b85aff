/*
 * Helpers for reflective calls: invoking a named method, reading system properties through the
 * hidden SystemProperties.get, calling a view's setNightMode and reading a static int field. Each
 * catches every exception, logs it through LogUtil and falls back to null, the given default or
 * -1.
 */
package com.vivo.effectengine.utils;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

  private static final String TAG = "ReflectUtil";

  /**
   * A null parameter array looks up a no-arg method on the runtime class only; otherwise
   * superclasses are searched too. Argument types come from each argument's runtime class, so an
   * Integer argument will not match an int parameter, and a null element throws and yields null.
   * Null is also returned for void methods or when no class declares a match.
   */
  public static Object processFun(Object object, String funName, Object... parameter) {

    try {
      Class mClazz = object.getClass();
      Method method = null;

      if (parameter == null) {
        method = mClazz.getDeclaredMethod(funName);
        return method.invoke(object);
      } else {
        Class[] parameterType = new Class[parameter.length];

        for (int i = 0; i < parameterType.length; i++) {
          parameterType[i] = parameter[i].getClass();
        }

        // Search the class hierarchy for a matching declared method
        while (mClazz != null) {
          try {
            method = mClazz.getDeclaredMethod(funName, parameterType);
            break;
          } catch (NoSuchMethodException e) {
            mClazz = mClazz.getSuperclass();
          }
        }

        if (method != null) {
          return method.invoke(object, parameter);
        }
      }

    } catch (Exception e) {
      LogUtil.e(TAG, "processFun", e);
    }
    return null;
  }

  public static String getSystemProperties(String key) {
    return getSystemProperties(key, "");
  }

  /**
   * Returns def whenever the reflective lookup or call fails.
   */
  public static String getSystemProperties(String key, String def) {
    String str = def;
    try {
      Method getSystemProperties =
          getObjectMethod(Class.forName("android.os.SystemProperties"), "get", String.class,
              String.class);
      str = (String) getSystemProperties.invoke(null, key, def);
    } catch (Exception e) {
      LogUtil.w(TAG, "getSystemProperties exception, e = " + e);
    }
    return str;
  }

  private static Method getObjectMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes)
      throws Exception {
    Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
    method.setAccessible(true);
    return method;
  }

  public static void reflectSetNightMode(View v) {
    if (v == null) {
      return;
    }
    try {
      Class clazz = Class.forName("android.view.VivoBaseView");
      Method method = getObjectMethod(clazz, "setNightMode", int.class);
      method.invoke(v, 0);
    } catch (Exception e) {
      LogUtil.e(TAG, "reflectSetNightMode", e);
    }
  }

  public static int getField(String className, String fieldName) {
    int result = -1;
    try {
      Class clz = Class.forName(className);
      Field field = clz.getDeclaredField(fieldName);
      field.setAccessible(true);
      // Works only for static fields holding an Integer; -1 is also the failure result.
      result = (Integer) field.get(null);
    } catch (Exception e) {
      LogUtil.e(TAG, "getField Error : ", e);
    }
    return result;
  }
}
