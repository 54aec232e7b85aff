/*
 * Classifies the device's chip vendor from Build.HARDWARE by name prefix, returning UNKNOWN when
 * the value is empty or matches no known pattern.
 */
package com.vivo.effectengine.livewallpaper.Utils;

import android.os.Build;
import android.text.TextUtils;

import app.livewallpaper.engine.ChipVendor;

import vivo.util.VLog;

/**
 * desp 视频通用工具类
 */

public class VideoCommonUtils {

    private static final String TAG = "VideoCommonUtils";

    public static ChipVendor getPlatformType() {
        String platform = Build.HARDWARE;

        VLog.d(TAG, "getPlatformType: " + platform);

        if (!TextUtils.isEmpty(platform)) {
            // Prefix checks are case-sensitive, but "s5e9815" is matched ignoring case. Example:
            // "mt6893" gives MTK and "qcom" gives QCOM.
            if (platform.startsWith("qcom")) {
                return ChipVendor.QCOM;
            } else if (platform.startsWith("exynos") || ("s5e9815".equalsIgnoreCase(platform))) {
                return ChipVendor.SAMSUNG;
            } else if (platform.startsWith("mt")) {
                return ChipVendor.MTK;
            }
        }
        return ChipVendor.UNKNOWN;
    }
}
