/*
 * Looks up the platform performance-lock manager by reflection and keeps its instance and its
 * acquire and release methods for later calls. All the work happens in the constructor; if a step
 * throws, the fields set after it stay null or false and only a warning is logged. Callers must
 * therefore check perfManager, acquireMethod and releaseMethod for null before use, since an
 * instance can exist without its methods.
 */
package app.livewallpaper;

import com.vivo.effectengine.livewallpaper.Utils.VideoCommonUtils;
import com.vivo.effectengine.utils.LogUtil;

import app.livewallpaper.engine.ChipVendor;

import java.lang.reflect.Method;

/** Reflective access to the platform performance-lock manager. */
public final class PerfBoostFramework {
    public static final int[] PERF_PARAMS = new int[]{1086324736, 1, 1082146816, 2400, 1082147072, 2400, 1082130432, 2400, 1082130688, 2400};
    public Method acquireMethod;
    public boolean isMtk = false;
    public Method releaseMethod;
    public Object perfManager = null;

    public PerfBoostFramework() {
        LogUtil.i("VivoBoostFramework ", "new VivoBoostFramework () ");
        try {
            Class cls = Class.forName("com.vivo.framework.vperf.VivoPerfManager");
            this.perfManager = cls.getConstructor(new Class[0]).newInstance(new Object[0]);
            this.acquireMethod = cls.getMethod("perfLockAcquire", new Class[]{Integer.TYPE, int[].class});
            this.releaseMethod = cls.getMethod("perfLockRelease", new Class[0]);
            VideoCommonUtils.getPlatformType();
            // True only when the platform type equals ChipVendor.MTK.
            this.isMtk = VideoCommonUtils.getPlatformType() == ChipVendor.MTK;
        } catch (Exception e) {
            LogUtil.w("VivoBoostFramework ", "new VivoBoostFramework () failed! :" + e);
        }
    }
}
