/*
 * Wraps VLog so every tag gets a fixed prefix and every message gets the current version name
 * appended. Debug-level output depends on a flag that is read from system properties once, when
 * the class loads.
 */
package com.vivo.effectengine.utils;

import vivo.util.VLog;

/**
 * 类的用途：日志打印
 *
 */

public class LogUtil {
  private static final String LOG_PRE = "EffectEngine|";
  /**
   * Evaluated once at class initialization, so changing either property later has no effect until
   * the process restarts.
   */
  public static final boolean DEBUG =
      "yes".equals(ReflectUtil.getSystemProperties("persist.sys.log.ctrl"))
          || "true".equals(ReflectUtil.getSystemProperties("debug.funtouchuie"));
  /**
   * Set through setVersionName; until then wrap appends empty parentheses, so "start" is logged as
   * "start()".
   */
  private static String sVersionName = "";

  /**
   * Only the d overloads check DEBUG; the other levels always log.
   */
  public static void d(String tag, String msg) {
    if (DEBUG) {
      VLog.d(LOG_PRE + tag, wrap(msg));
    }
  }

  public static void d(String tag, String msg, Throwable e) {
    if (DEBUG) {
      VLog.d(LOG_PRE + tag, wrap(msg), e);
    }
  }

  public static void v(String tag, String msg) {
    VLog.v(LOG_PRE + tag, wrap(msg));
  }

  public static void i(String tag, String msg) {
    VLog.i(LOG_PRE + tag, wrap(msg));
  }

  public static void e(String tag, String msg, Throwable e) {
    VLog.e(LOG_PRE + tag, wrap(msg), e);
  }

  public static void e(String tag, String msg) {
    VLog.e(LOG_PRE + tag, wrap(msg));
  }

  public static void w(String tag, String msg) {
    VLog.w(LOG_PRE + tag, wrap(msg));
  }

  public static void w(String tag, String msg, Exception e) {
    VLog.w(LOG_PRE + tag, wrap(msg), e);
  }

  private static String wrap(String msg) {
    StringBuilder sb = new StringBuilder();
    sb.append(msg);
    sb.append("(").append(sVersionName).append(")");
    return sb.toString();
  }

  public static void setVersionName(String versionName) {
    sVersionName = versionName;
  }
}
