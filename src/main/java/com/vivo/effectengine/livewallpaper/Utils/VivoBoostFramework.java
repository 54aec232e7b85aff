/*
 * Wraps a vendor performance manager that is reached through reflection, so callers can acquire
 * and release a performance lock without depending on that class at compile time. One shared
 * instance looks up the class, its no-argument constructor and its two lock methods, then records
 * whether the chip vendor is MTK. Acquire and release forward to the manager only on MTK, and only
 * when every lookup succeeded; otherwise they do nothing, and any failure is logged rather than
 * thrown.
 */
package com.vivo.effectengine.livewallpaper.Utils;

import app.livewallpaper.engine.ChipVendor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import vivo.util.VLog;

public class VivoBoostFramework {
    public static final String TAG = "VivoBoostFramework ";

    public static int[] BOOST_PARAMVAL_SMALL_BIG_CORES = {
        0x40C00000, 0x00000001,
        0x40804000, 0x00000FFF,
        0x40804100, 0x00000FFF,
        0x40800000, 0x00000FFF,
        0x40800100, 0x00000FFF
    };

    public static int[] BOOST_PARAMVAL_BIG_CORES = {
        0x40C00000, 0x00000001,
        0x40804000, 0x00000FFF,
        0x40804100, 0x00000FFF,
        0x40800000, 0x00000FFF,
        0x40800100, 0x00000FFF
    };
    public static int[] BOOST_PARAMVAL_BIG_CORES_SUB_HIGH_FREQUENCY = {
        0x40C00000, 0x00000001,
        0x40804000, 0x00000960,
        0x40804100, 0x00000960,
        0x40800000, 0x00000960,
        0x40800100, 0x00000960
    };
    public static int[] BOOST_PARAMVAL_ALL_CORES = {
        0x40C00000, 0x00000001,
        0x40804000, 0x00000FFF,
        0x40804100, 0x00000FFF,
        0x40804200, 0x00000FFF,
        0x40800000, 0x00000FFF,
        0x40800100, 0x00000FFF,
        0x40800200, 0x00000FFF
    };

    private Object mBoostInstance = null;
    private Constructor<?> mConstructor = null;
    private Method perfLockAcquireMethod;
    private Method perfLockReleaseMethod;
    /**
     * This stays false unless construction reaches getPlatformType, which makes both lock methods
     * no-ops.
     */
    private boolean mIsMTKPlatform = false;

    /**
     * If any reflective step throws, the rest are skipped, leaving later fields null and the MTK
     * flag false.
     */
    private VivoBoostFramework() {
        VLog.d(TAG, "new VivoBoostFramework () " );
        try {
            Class<?> boostFramework = Class.forName("com.vivo.framework.vperf.VivoPerfManager");
            mConstructor = boostFramework.getConstructor();
            mBoostInstance = mConstructor.newInstance();
            perfLockAcquireMethod = boostFramework.getMethod("perfLockAcquire", int.class, int[].class);
            perfLockReleaseMethod = boostFramework.getMethod("perfLockRelease");
            getPlatformType();
        } catch (Exception e) {
            VLog.e(TAG, "new VivoBoostFramework () failed! :" + e);
        }
    }

    /**
     * The varargs list reaches invoke as a single int[] argument, matching the looked-up (int,
     * int[]) signature.
     */
    public void perfLockAcquire(int duration, int... list) {
        if(mIsMTKPlatform && null != mBoostInstance && null != perfLockAcquireMethod) {
            try {
                perfLockAcquireMethod.invoke(mBoostInstance, duration, list);
            } catch (Exception e) {
                VLog.e(TAG, "perfLockAcquire method invoke failed!" + e);
            }
        }
    }

    public void perfLockRelease() {
        if(mIsMTKPlatform && null != mBoostInstance && null != perfLockReleaseMethod) {
            try {
                perfLockReleaseMethod.invoke(mBoostInstance);
            } catch (Exception e) {
                VLog.e(TAG, "perfLockRelease method invoke failed!" +e);
            }
        }
    }

    /**
     * This assigns the MTK flag rather than returning a value.
     */
    private void getPlatformType() {
        mIsMTKPlatform = (ChipVendor.MTK == VideoCommonUtils.getPlatformType());
    }

    public static VivoBoostFramework getInstance() {
        return BoostFrameworkSingletonHolder.sInstance;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the instance is built
     * once.
     */
    private static class BoostFrameworkSingletonHolder {
         private static final VivoBoostFramework sInstance = new VivoBoostFramework();
    }
}
