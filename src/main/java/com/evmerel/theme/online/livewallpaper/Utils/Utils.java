/*
 * Static helpers for the live wallpaper: compiling and linking OpenGL ES 3.0 shaders, loading
 * saved play state from an XML file into a BaseWallpaperService, and querying device and wallpaper
 * state. The flip, fold and apply-type answers are kept in static fields once a lookup succeeds,
 * so later calls skip the platform query. convertWhichToSystem maps the slot codes 101 to 104 to
 * WallpaperManager flag values through ReflectionUnit. getComponentNameForDisplay uses that
 * mapping to ask for a display's wallpaper component and falls back to other slots when the
 * requested one is empty.
 */
package com.evmerel.theme.online.livewallpaper.Utils;

import android.content.Context;
import android.opengl.GLES30;
import android.os.Build;
import android.os.UserHandle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evmerel.theme.online.livewallpaper.ReflectionUnit;
import com.evmerel.theme.online.livewallpaper.Service.BaseWallpaperService;
import com.evmerel.theme.online.livewallpaper.ThemeLiveApp;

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

    private static final String TAG = "LiveWallpaperServiceUtils";
    /**
     * Height-to-width ratio above which isInnerScreen reports the outer, tall screen.
     */
    private static final float EXPAND_STATE_THRESHOLD = 1.7f;
    public static String DEVICE_FOLD_ABLE = "foldable";
    public static int NOT_INIT = -100;
    /**
     * Starts at NOT_INIT and is filled lazily by needPlayVideoWhenUnlock from the
     * wallpaper_apply_info secure setting.
     */
    public static int mApplyType = NOT_INIT;
    private static int APPLY_ONLY_DESK = 1;

    // 翻盖
    private static boolean mIsFlipDevice = false;
    /**
     * Set only after the device type is read successfully, so a failed lookup is retried on the
     * next call.
     */
    private static boolean mInquireFlipState = false;

    // 折叠屏
    private static boolean mIsFoldDevice = false;
    /**
     * Same lazy rule as the flip fields: set to true only after a successful lookup.
     */
    private static boolean mInquireFoldState = false;

    /**
     * 编译Shader源
     *
     * @param shaderType Shader类型
     * @param resId Shader源资源id
     */
    public static int compileShaderResourceGLES30(@NonNull Context context, int shaderType, int resId) throws RuntimeException {
        String shaderSource = "";
        // Reads the raw resource line by line and adds back each newline that readLine drops, so a
        // GLSL line comment cannot swallow the following line.
        InputStream inputStream = context.getResources().openRawResource(resId);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read error returns 0 instead of throwing, so callers must check for 0 as well as
            // catch RuntimeException.
            return 0;
        } finally {
            VivoIoUtils.closeSilently(bufferedReader);
        }
        shaderSource = stringBuilder.toString();

        // 创建Shader
        int shader = GLES30.glCreateShader(shaderType);
        if (shader == 0) {
            throw new RuntimeException("Failed to create shader");
        }

        // 绑定Shader源并编译
        GLES30.glShaderSource(shader, shaderSource);
        GLES30.glCompileShader(shader);

        // 检查编译情况
        int[] compileStatus = new int[1];
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == GLES30.GL_FALSE) {
            String shaderName = GLES30.glGetShaderInfoLog(shader);
            // The failed shader is deleted before throwing, so a compile error leaves no shader
            // object behind. The exception message is the driver's info log.
            GLES30.glDeleteShader(shader);
            throw new RuntimeException(shaderName);
        }

        return shader;
    }

    /**
     *  链接着色器程序
     */
    public static int linkProgramGLES30(int vertexShader, int fragmentShader) throws RuntimeException {
        // 创建着色器程序
        int program = GLES30.glCreateProgram();
        if (program == 0) {
            throw new RuntimeException("Failed to create program");
        }

        // 绑定着色器并链接
        GLES30.glAttachShader(program, vertexShader);
        // The shaders stay attached and are not deleted here, so the caller still owns and must
        // release them.
        GLES30.glAttachShader(program, fragmentShader);
        GLES30.glLinkProgram(program);

        // 检查链接情况
        int[] linkStatus = new int[1];
        GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == GLES30.GL_FALSE) {
            String programName = GLES30.glGetProgramInfoLog(program);
            // As with compilation, the failed program is deleted and its link log becomes the
            // exception message.
            GLES30.glDeleteProgram(program);
            throw new RuntimeException(programName);
        }

        return program;
    }


    public static void initStateFromXml(String sourceFilePath, BaseWallpaperService mWallpaperService) {
        try {
            File file = null;
            // A non-empty path that exists is used as given. Otherwise the code reads
            // information.xml from the app's files dir.
            if (!TextUtils.isEmpty(sourceFilePath) && new File(sourceFilePath).exists()) {
                file = new File(sourceFilePath);
            } else {
                Context mContext = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    // On N and later, device-protected storage is used, so the file is readable
                    // before the user unlocks the device.
                    mContext = ThemeLiveApp.getInstance().createDeviceProtectedStorageContext();
                } else {
                    mContext = ThemeLiveApp.getInstance();
                }
                String filePath = mContext.getFilesDir().getAbsolutePath() + "/information.xml";
                file = new File(filePath);
            }
            VLog.d(TAG, "restorePlayStyle: file=" + file);
            if (file.exists()) {
                VLog.d(TAG, "parse palystyle from xml");
                ResXmlParseUtils.parse(new FileInputStream(file), mWallpaperService);
            }
        } catch (Exception e) {
            // Missing files are skipped silently, and parse or IO errors are only logged, so the
            // service keeps whatever state it already had.
            VLog.v(TAG, "parse palystyle error" + e.toString());
        }
    }


    public static boolean isVivoFlipDevice() {
        try {
            if (!mInquireFlipState) {
                Class mClass = Class.forName("android.util.FtDeviceInfo");
                Method method = mClass.getMethod("getDeviceType");
                // getDeviceType is static, so the Class passed as receiver is ignored. The value
                // is compared to "flip" with equals, so a null result counts as not flip.
                Object deviceType = method.invoke(mClass);
                mInquireFlipState = true;
                mIsFlipDevice = "flip".equals(deviceType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIsFlipDevice;
    }

    public static String getBackgroundDirPath() {
        String backgroundPath = "/data/bbkcore/background";
        Method getMyUserIdMethod = ReflectionUnit.maybeGetMethod(UserHandle.class, "myUserId");
        int id = -1;
        if(getMyUserIdMethod!=null){
            // Only a positive id changes the path. For example, user 10 gives a subdirectory "10",
            // while user 0 or a failed lookup (-1) keeps the base directory.
            id = (Integer)ReflectionUnit.invoke(getMyUserIdMethod,null);
        }
        VLog.d(TAG, "userId:" + id);
        if (id > 0) {
            backgroundPath = "/data/bbkcore/background" + "/" + id;
        }
        return backgroundPath;
    }

    public static boolean isInnerScreen() {
        DisplayMetrics displayMetrics =  getRealDisplayMetrics();
        // Example: a 1080x2400 screen has a ratio of about 2.22, above 1.7, so it returns false. A
        // 1916x2200 screen gives about 1.15, so it returns true. A landscape screen always has a
        // ratio below 1, so it reports true.
        float rate = (float) displayMetrics.heightPixels / (float) displayMetrics.widthPixels;
        if (rate > EXPAND_STATE_THRESHOLD) {
            return false;
        } else {
            return true;
        }
    }

    private static DisplayMetrics getRealDisplayMetrics() {
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ThemeLiveApp.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        return realDisplayMetrics;
    }

    //判断是否为折叠屏
    public static boolean isFoldAble() {
        try {
            if (!mInquireFoldState) {
                Class mClass = Class.forName("android.util.FtDeviceInfo");
                Method method = mClass.getMethod("getDeviceType");
                String deviceType = (String) method.invoke(null);
                mInquireFoldState = true;
                mIsFoldDevice = DEVICE_FOLD_ABLE.equals(deviceType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIsFoldDevice;
    }

    public static boolean needPlayVideoWhenUnlock() {
        VLog.d(TAG, "needPlayVideoWhenUnlock" + mApplyType);
        // True when applyType is 1, on the call that loads it too. A missing key gives 0. An empty
        // setting leaves NOT_INIT, so the setting is read again on each call.
        if (mApplyType == NOT_INIT) {
            String applyInfo = Settings.Secure.getString(ThemeLiveApp.getInstance().getContentResolver(), "wallpaper_apply_info");
            VLog.d(TAG, "wallpaper_apply_info" + applyInfo);
            if (!TextUtils.isEmpty(applyInfo)) {
                try {
                    JSONObject json = new JSONObject(applyInfo);
                    // A value that is not valid JSON also leaves mApplyType at NOT_INIT, so the
                    // setting is read and parsed again on the next call.
                    mApplyType = json.optInt("applyType");
                } catch (Exception e) {
                    VLog.e(TAG, "needPlayVideoWhenUnlock error=" + e.toString());
                }
            }
        }
        if (mApplyType == APPLY_ONLY_DESK) {
            return true;
        }
        return false;
    }


    public static int convertWhichToSystem(int which) {
        switch (which) {
            case 101:
                return ReflectionUnit.getWallpaperFlag("FOLDER_FLAG_SYSTEM_MAIN");
            case 103:
                return ReflectionUnit.getWallpaperFlag("FOLDER_FLAG_SYSTEM_AUXILIARY");
            case 102:
                return ReflectionUnit.getWallpaperFlag("FOLDER_FLAG_LOCK_MAIN");
            case 104:
                return ReflectionUnit.getWallpaperFlag("FOLDER_FLAG_LOCK_AUXILIARY");
        }
        // A code outside 101 to 104 gets the same lookup as 101, and a flag field missing on the
        // platform gives 1.
        return ReflectionUnit.getWallpaperFlag("FOLDER_FLAG_SYSTEM_MAIN");
    }

    public static String getComponentNameForDisplay(Object wallpaperManager, int id, int setWhich) {
        String ret = null;
        Object infoComponent = null;
        if (wallpaperManager == null) {
            VLog.d(TAG, "WallpaperManager not find");
            return null;
        }

        int systemWhich = convertWhichToSystem(setWhich);
        // If the platform has no public getComponentNameForDisplay(int, int), infoComponent stays
        // null and the slot fallbacks below still run.
        Method getComponentNameForDisplayMethod = ReflectionUnit.maybeGetMethod(wallpaperManager.getClass(), "getComponentNameForDisplay", int.class, int.class);
        if (getComponentNameForDisplayMethod != null) {
            infoComponent = ReflectionUnit.invoke(getComponentNameForDisplayMethod, wallpaperManager, new Object[] {
                    id, systemWhich});
        }

        // Fall back to other wallpaper slots when the requested one has no component
        if (infoComponent == null) {
            // Fallback chain traced: 103 and 102 each retry as 101. 104 tries 102 (which itself
            // falls back to 101), then 103 (also falling back to 101), then 101. The recursion
            // ends because 101 never recurses. Codes outside 101 to 104 get no fallback.
            switch (setWhich) {
                case 101: {
                    VLog.e(TAG, "getComponentNameForDisplay error inner desk is null.");
                    break;
                }
                case 103: {
                    infoComponent = getComponentNameForDisplay(wallpaperManager, id, 101);
                    break;
                }
                case 102: {
                    infoComponent = getComponentNameForDisplay(wallpaperManager, id, 101);
                    break;
                }
                case 104: {
                    infoComponent = getComponentNameForDisplay(wallpaperManager, id, 102);
                    if (infoComponent == null) {
                        infoComponent = getComponentNameForDisplay(wallpaperManager, id, 103);
                    }
                    try {
                        if (infoComponent == null) {
                            infoComponent = getComponentNameForDisplay(wallpaperManager, id, 101);
                        }
                    } finally {
                    }
                    break;
                }
            }
        }

        VLog.d(TAG, "getComponentNameForDisplay infoComponent=" + infoComponent+",which="+setWhich);
        if (infoComponent != null) {
            // The component is returned as its toString text. The result is null when every tried
            // slot was empty or the manager was null.
            ret = infoComponent.toString();
        }
        return ret;
    }
}
