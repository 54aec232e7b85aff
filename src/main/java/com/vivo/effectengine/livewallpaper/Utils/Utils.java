/*
 * Static helpers for the wallpaper engine. It compiles and links GLES 3.0 shaders: compile each
 * shader first, then link the two ids. It restores engine state from an information.xml and
 * detects flip or foldable devices by reflection, caching the answer in static flags. It checks
 * the screen aspect ratio and reads wallpaper apply info from secure settings. It also maps
 * preview wallpaper codes to system flags, falling back across screens when looking up the active
 * component.
 */
package com.vivo.effectengine.livewallpaper.Utils;

import android.content.Context;
import android.opengl.GLES30;
import android.os.Build;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.effectengine.livewallpaper.ReflectionUnit;
import com.vivo.effectengine.livewallpaper.Service.BaseWallpaperService;
import com.vivo.effectengine.livewallpaper.ThemeLiveApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.json.JSONObject;

import vivo.util.VLog;

public class Utils {
    /**
     * Sentinel meaning "not looked up or not found". mApplyType starts with the same value so the
     * first call queries settings.
     */
    public static int NOT_INIT = -100;
    private static final String TAG = "LiveWallpaperServiceUtils";
    public static String DEVICE_FOLD_ABLE = "foldable";
    private static boolean mIsFlipDevice;
    /**
     * The inquire flags are set only after a reflective call succeeds. A failed lookup is retried
     * on the next call and reports false meanwhile.
     */
    private static boolean mInquireFlipState;
    private static boolean mIsFoldDevice;
    private static boolean mInquireFoldState;
    public static int mApplyType = -100;
    private static int APPLY_ONLY_DESK = 1;
    /**
     * Height-to-width ratio above which the screen counts as the outer, tall display.
     */
    private static final float EXPAND_STATE_THRESHOLD = 1.7F;

    /**
     * 编译glsl脚本
     *
     * @param c          上下文
     * @param type       类型 编译顶点还是片源脚本
     * @param resourceId 需要编译的资源文件id
     * @return vs、fs编译结果返回
     * @throws RuntimeException 异常抛出
     */
    public static int compileShaderResourceGLES30(Context c, int type, int resourceId) throws RuntimeException {
        InputStream inputStream = c.getResources().openRawResource(resourceId);
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators, so each one is restored; otherwise the lines
                // would run together and directives such as #version would not end their line.
                sb.append(line).append('\n');
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // A read failure returns 0, which GL never uses as a shader name. Creation and compile
            // failures throw instead.
            return 0;
        } finally {
            VivoIoUtils.closeSilently(bufferedReader);
        }
        String source = sb.toString();
        // GL calls need a current GL context on the calling thread.
        final int shader = GLES30.glCreateShader(type);

        if (shader == 0) {
            throw new RuntimeException("Failed to create shader");
        }
        GLES30.glShaderSource(shader, source);
        GLES30.glCompileShader(shader);

        final int[] status = new int[1];
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            final String log = GLES30.glGetShaderInfoLog(shader);
            // The failed shader is deleted before throwing so its GL object is not kept; the info
            // log becomes the exception message.
            GLES30.glDeleteShader(shader);
            throw new RuntimeException(log);
        }
        return shader;
    }

    /**
     * 创建program
     *
     * @param vertexId  顶点shader id
     * @param fragId    片源shader id
     * @return program id
     * @throws RuntimeException 异常抛出
     */
    public static int linkProgramGLES30(int vertexId, int fragId) throws RuntimeException {
        int program = GLES30.glCreateProgram();
        if (program == 0) {
            throw new RuntimeException("Failed to create program");
        }
        GLES30.glAttachShader(program, vertexId);
        GLES30.glAttachShader(program, fragId);
        // The shaders stay attached and are not deleted here; the caller still owns both ids.
        GLES30.glLinkProgram(program);

        final int[] status = new int[1];
        GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES30.glGetProgramInfoLog(program);
            // The failed program is deleted so only a linked program id is ever returned.
            GLES30.glDeleteProgram(program);
            throw new RuntimeException(log);
        }
        return program;
    }

    public static void initStateFromXml(String filePath, BaseWallpaperService service) {
        String path = filePath;
        try {
            // An empty or nonexistent path falls back to information.xml in the files dir, which
            // is device-protected storage from N on.
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                Context context = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ThemeLiveApp.getInstance().createDeviceProtectedStorageContext() : ThemeLiveApp.getInstance());
                path = context.getFilesDir().getAbsolutePath() + File.separator + "information.xml";
            }

            File file = new File(path);
            VLog.d(TAG, "restorePlayStyle: file=" + file);
            // If even the fallback file is absent nothing is parsed and the service keeps its
            // current state.
            if (file.exists()) {
                VLog.d(TAG, "parse palystyle from xml");
                // parse closes the stream itself.
                ResXmlParseUtils.parse(new FileInputStream(file), service);
            }
        } catch (Exception e) {
            VLog.v(TAG, "parse palystyle error" + e.toString());
        }
    }


    /**
     * 是否为vivo翻盖设备
     *
     * @return true-是，否则-不是
     */
    public static boolean isVivoFlipDevice() {
        try {
            if (!mInquireFlipState) {
                Class c = Class.forName("android.util.FtDeviceInfo");
                Method m = c.getMethod("getDeviceType");
                // The receiver argument is ignored for static methods, so passing the class works
                // like passing null.
                Object o = m.invoke(c);

                mInquireFlipState = true;
                mIsFlipDevice = "flip".equals(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIsFlipDevice;
    }

    public static String getBackgroundDirPath() {
        // -1 stays when myUserId cannot be found. Users 0 and -1 both get the base directory; user
        // 10 gets ".../background/10".
        int userId = -1;
        Method maybeMyUserId = ReflectionUnit.maybeGetMethod(UserHandle.class, "myUserId");
        if (maybeMyUserId != null) {
            userId = (int) ReflectionUnit.invoke(maybeMyUserId, null);
        }
        VLog.d(TAG, "userId:" + userId);
        if (userId > 0) {
            return "/data/bbkcore/background" + "/" + userId;
        } else {
            return "/data/bbkcore/background";
        }
    }

    public static boolean isInnerScreen() {
        DisplayMetrics dm = getRealDisplayMetrics();
        // Example: 2400x1080 gives 2.22 > 1.7, so false; 2200x1916 gives 1.15, so true. Any
        // landscape reading is below 1 and gives true.
        float screenScales = (float) dm.heightPixels * 1.0F / (float) dm.widthPixels;
        return !(screenScales > EXPAND_STATE_THRESHOLD);
    }

    /**
     * 获取屏幕的真实分辨率
     */
    private static DisplayMetrics getRealDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ThemeLiveApp.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * 是否为vivo可折叠设备
     *
     * @return true-是，否则-不是
     */
    public static boolean isFoldAble() {
        try {
            if (!mInquireFoldState) {
                Class c = Class.forName("android.util.FtDeviceInfo");
                Method m = c.getMethod("getDeviceType");
                String o = (String) m.invoke(null);

                mInquireFoldState = true;
                mIsFoldDevice = DEVICE_FOLD_ABLE.equals(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIsFoldDevice;
    }

    /**
     * 判断锁屏 开屏是否需要播放动态
     *
     * @param serviceName 需要生效的解锁壁纸service名
     * @return true 是 否则 否
     */
    public static boolean needPlayVideoWhenUnlock(String serviceName) {
        // mApplyType is cached statically. Once it holds a real value, settings are not read
        // again, even for another serviceName.
        VLog.d(TAG, "needPlayVideoWhenUnlock" + mApplyType);
        // Keys are tried in order: main, lock, secondary, secondary lock. The first whose service
        // matches serviceName decides.
        if (mApplyType == NOT_INIT) {
            mApplyType = getWallpaperApplyType("wallpaper_apply_info", serviceName);
        }
        if (mApplyType == NOT_INIT) {
            mApplyType = getWallpaperApplyType("wallpaper_apply_info_lock", serviceName);
        }
        if (mApplyType == NOT_INIT) {
            mApplyType = getWallpaperApplyType("wallpaper_apply_info_secondary", serviceName);
        }
        if (mApplyType == NOT_INIT) {
            mApplyType = getWallpaperApplyType("wallpaper_apply_info_secondary_lock", serviceName);
        }
        // True only for apply type 1.
        return mApplyType == APPLY_ONLY_DESK;
    }

    private static int getWallpaperApplyType(String wallpaperKey, String serviceName) {
        String jsonStr = Settings.Secure.getString(ThemeLiveApp.getInstance().getContentResolver(), wallpaperKey);
        VLog.d(TAG, "applyKey:" + wallpaperKey + ",jsnoStr:" + jsonStr);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getString throws when "service" is absent, which the catch turns into NOT_INIT.
                // optInt returns 0 when applyType is absent, and that 0 stops the key chain.
                String service = jsonObject.getString("service");
                if (TextUtils.equals(service, serviceName)) {
                    return jsonObject.optInt("applyType");
                }
            } catch (Exception e) {
                VLog.e(TAG, "needPlayVideoWhenUnlock error=" + e.toString());
                return NOT_INIT;
            }
        }
        return NOT_INIT;
    }

    /**
     * 将桌面预览的标识位转为系统的标识位
     */
    public static int convertWhichToSystem(int which) {
        // 判断标识位
        switch (which) {
            // Preview codes 101 to 104 map to system main, lock main, system auxiliary and lock
            // auxiliary. Any other value maps to system main.
            case 101:
                which = ReflectionUnit.getWallpaperFlag("FOLDER_FLAG_SYSTEM_MAIN");
                break;
            case 102:
                which = ReflectionUnit.getWallpaperFlag("FOLDER_FLAG_LOCK_MAIN");
                break;
            case 103:
                which = ReflectionUnit.getWallpaperFlag("FOLDER_FLAG_SYSTEM_AUXILIARY");
                break;
            case 104:
                which = ReflectionUnit.getWallpaperFlag("FOLDER_FLAG_LOCK_AUXILIARY");
                break;
            default:
                which = ReflectionUnit.getWallpaperFlag("FOLDER_FLAG_SYSTEM_MAIN");
                break;
        }
        return which;
    }

    public static String getComponentNameForDisplay(Object wallpaperMgr, int displayId, int which) {
        if (wallpaperMgr == null) {
            VLog.d(TAG, "WallpaperManager not find");
            return null;
        }
        int flag = convertWhichToSystem(which);

        Method getComponentNameForDisplay = ReflectionUnit.maybeGetMethod(wallpaperMgr.getClass(), "getComponentNameForDisplay", int.class, int.class);
        // A null result, including when the method cannot be found, triggers the fallbacks below.
        Object componentName = ReflectionUnit.invoke(getComponentNameForDisplay, wallpaperMgr, displayId, flag);

        // 未取到时按标识位依次回退查找
        if (componentName == null) {
            // Fallbacks: 103 and 102 retry as 101, and 104 tries 102, then 103, then 101.
            // Recursion ends because 101 has no fallback. Other codes get no retry.
            if (which == 101) {
                VLog.e(TAG, "getComponentNameForDisplay error inner desk is null.");
            } else if (which == 103) {
                componentName = getComponentNameForDisplay(wallpaperMgr, displayId, 101);
            } else if (which == 102) {
                componentName = getComponentNameForDisplay(wallpaperMgr, displayId, 101);
            } else if (which == 104) {
                componentName = getComponentNameForDisplay(wallpaperMgr, displayId, 102);

                if (componentName == null) {
                    componentName = getComponentNameForDisplay(wallpaperMgr, displayId, 103);
                }

                if (componentName == null) {
                    componentName = getComponentNameForDisplay(wallpaperMgr, displayId, 101);
                }
            }
        }

        VLog.d(TAG, "getComponentNameForDisplay infoComponent=" + componentName + ",which=" + which);
        // The component object's toString is returned, or null when every lookup failed.
        return componentName != null ? componentName.toString() : null;
    }
}
