/*
 * Collects static helpers for a live-wallpaper service: they resolve per-user theme and background
 * paths, read system properties and device traits, find which wallpaper service component the
 * system shows on each display folder, and compile and link GLES 2.0 shaders. The user id comes
 * from UserHandle.myUserId, called by reflection; user 0 or an unreadable id keeps the base paths,
 * and a higher id switches to a per-user path. Device traits and read-only properties are looked
 * up once and kept in static fields or propertyCache, shared by every caller. Theme resource paths
 * hinge on isSupportedVersion, so getResRootPath and getThemeEffectPath switch together between
 * the app's files directory and the theme root. The GL helpers need a current GL context on the
 * calling thread: compile both shaders with compileShader, then pass the handles to linkProgram.
 */
package app.livewallpaper;

import android.app.WallpaperManager;
import android.app.wallpaper.WallpaperDescription;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.opengl.GLES20;
import android.os.Build;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vivo.effectengine.livewallpaper.Utils.ResXmlParseUtils;
import com.vivo.effectengine.livewallpaper.Utils.SharedPrefUtils;
import com.vivo.effectengine.livewallpaper.Utils.VivoIoUtils;
import com.vivo.effectengine.utils.LogUtil;

import app.livewallpaper.engine.ReflectionUtils;
import app.livewallpaper.engine.WallpaperAppHolder;
import app.wallpaper.state.PlayerState;

import com.vivo.effectengine.livewallpaper.ThemeConstants;

import livewallpaper.LiveWallpaperService;

import paths.PathResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LiveWallpaperServiceUtils {
    public static int applyLockSupport = -1;
    public static int cacheFlag = -1;
    /**
     * Set only once a lookup succeeds; until then isFlipDevice retries the reflective lookup on
     * each call and returns isFlip, which starts false.
     */
    public static boolean flipChecked;
    public static boolean isFlip;
    /**
     * Same pattern as flipChecked, used by isFoldableDevice.
     */
    public static boolean foldableChecked;
    public static boolean isFoldable;
    /**
     * Keys are property names; only "ro." values are stored, since read-only properties cannot
     * change after boot.
     */
    public static final HashMap<String, String> propertyCache = new HashMap<>();
    /**
     * -1 means not yet read, 1 overseas, 0 not overseas; filled on the first isOverseasDevice
     * call.
     */
    public static int overseasState = -1;
    /**
     * Root for user 0; the static initializer below replaces it for secondary users.
     */
    public static String themeRootPath = "/data/bbkcore/bbkthemeres/";

    // Secondary users get their own theme resource directory.
    static {
        // Stays -1 if myUserId can't be found, which keeps the base root.
        int userId = -1;
        Method method = ReflectionUtils.findMethod(UserHandle.class, "myUserId");
        if (method != null) {
            userId = (int) ((Integer) ReflectionUtils.invokeSafely(method, null)).intValue();
        }
        LogUtil.i("LiveWallpaperServiceUtils", "userId:" + userId);
        // For user 10, "10/" is inserted in front of the theme resource folder name, so each
        // secondary user gets a sibling tree rather than a subfolder of the base one.
        if (userId > 0) {
            StringBuilder append = new StringBuilder().append(userId).append("/");
            themeRootPath = "/data/bbkcore/" + append.toString() + "bbkthemeres/";
        }
    }

    /**
     * Writes the voice on/off flag into the default mode's information.xml. The path comes first
     * from PathResolver; if that yields nothing or a missing file, the file under getResRootPath
     * is tried, and if that is absent too nothing is written. Any exception is logged and
     * swallowed, so callers get no failure signal.
     */
    public static void loadVoiceStateFromXml(boolean on) {
        Context applicationContext;
        // Device-protected storage, added in API 24, stays readable before the user first unlocks,
        // which a lock-screen wallpaper can need.
        if (Build.VERSION.SDK_INT >= 24) {
            applicationContext = WallpaperAppHolder.getApplication().createDeviceProtectedStorageContext();
        } else {
            applicationContext = WallpaperAppHolder.getApplication();
        }
        String informationPath = PathResolver.resolve(applicationContext, "default", new StringBuilder(), "/information.xml");
        try {
            if (TextUtils.isEmpty(informationPath) || !new File(informationPath).exists()) {
                informationPath = getResRootPath(applicationContext, "default") + "/information.xml";
            }
            File file = new File(informationPath);
            if (file.exists()) {
                ResXmlParseUtils.setVoiceStateFromFile(file, on);
            }
        } catch (Exception e) {
            LogUtil.e("LiveWallpaperServiceUtils", "changeVoiceStateFromXml error" + e.toString());
        }
    }

    /**
     * Base folder for user 0 or an unreadable id, otherwise PathResolver's per-user form; the base
     * form has no trailing slash, which is why callers append names that start with '/'.
     */
    public static String getBackgroundPath() {
        int userId = -1;
        Method method = ReflectionUtils.findMethod(UserHandle.class, "myUserId");
        if (method != null) {
            userId = (int) ((Integer) ReflectionUtils.invokeSafely(method, null)).intValue();
        }
        LogUtil.i("LiveWallpaperServiceUtils", "userId:" + userId);
        String backgroundPath = "/data/bbkcore/background";
        if (userId > 0) {
            backgroundPath = PathResolver.resolveForUser("/data/bbkcore/background/", userId);
        }
        return backgroundPath;
    }

    /**
     * Queries the wallpaper service for the component shown on the given display folder,
     * falling back to related folders when nothing is set there.
     */
    public static String getComponentNameForDisplay(Object wallpaperManager, int userId, int which) {
        // which codes: 101 system main, 102 lock main, 103 system auxiliary, 104 lock auxiliary;
        // any other value queries system main and gets no fallback.
        int wallpaperFlag;
        String flagName = "FOLDER_FLAG_SYSTEM_MAIN";
        switch (which) {
            case 102:
                flagName = "FOLDER_FLAG_LOCK_MAIN";
                break;
            case 103:
                flagName = "FOLDER_FLAG_SYSTEM_AUXILIARY";
                break;
            case 104:
                flagName = "FOLDER_FLAG_LOCK_AUXILIARY";
                break;
        }
        // The numeric flag comes from ReflectionUtils.getWallpaperFlag for the chosen name; the
        // service method is then called with (userId, flag).
        wallpaperFlag = ReflectionUtils.getWallpaperFlag(flagName);
        Object componentName = ReflectionUtils.invokeSafely(ReflectionUtils.findMethod(wallpaperManager.getClass(), "getComponentNameForDisplay", new Class[]{Integer.TYPE, Integer.TYPE}), wallpaperManager, new Object[]{Integer.valueOf(userId), Integer.valueOf(wallpaperFlag)});
        // Fallback when nothing is set: 102 and 103 try 101; 104 tries 102, then 103, then 101.
        // Recursion always ends because 101 never recurses. Since 102 itself falls back to 101,
        // the 102 call made for 104 already returns the system main component when the lock main
        // folder is empty, so 103 is reached only when 101 is empty as well.
        if (componentName == null) {
            if (which == 101) {
                LogUtil.w("LiveWallpaperServiceUtils", "getComponentNameForDisplay error inner desk is null.");
            } else if (which == 103 || which == 102) {
                componentName = getComponentNameForDisplay(wallpaperManager, userId, 101);
            } else if (which == 104) {
                componentName = getComponentNameForDisplay(wallpaperManager, userId, 102);
                if (componentName == null) {
                    componentName = getComponentNameForDisplay(wallpaperManager, userId, 103);
                }
                if (componentName == null) {
                    try {
                        componentName = getComponentNameForDisplay(wallpaperManager, userId, 101);
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            }
        }
        LogUtil.i("LiveWallpaperServiceUtils", "getComponentNameForDisplay infoComponent=" + componentName + ",which=" + which);
        // Null when no folder in the fallback chain has a component.
        return componentName == null ? null : componentName.toString();
    }

    /**
     * Root under which a theme mode's resources sit. On supported versions, a Settings.Secure flag
     * per mode (an empty mode counts as "default") equal to 1 redirects to the shared theme-effect
     * path; an unset flag (-1) or any other value keeps the app's files directory. For example,
     * mode "lock" reads the key ending in "_lock".
     */
    public static String getResRootPath(Context context, String mode) {
        String str2;
        String absolutePath = context.getFilesDir().getAbsolutePath();
        if (isSupportedVersion()) {
            String modeKey = "default";
            if (!TextUtils.isEmpty(mode)) {
                modeKey = mode;
            }
            if (Settings.Secure.getInt(context.getContentResolver(), "LW_WRITE_BBK_CORE_PATH_" + modeKey, -1) == 1) {
                LogUtil.i("LiveWallpaperServiceUtils", "getResRootPath use bbk path, mode = " + mode);
                str2 = getThemeEffectPath(context);
                return str2;
            }
        }
        str2 = absolutePath;
        return str2;
    }

    /** Reads a system property via reflection; read-only ("ro.") values are cached. */
    public static String getSystemProperty(String key, String defaultValue) {
        // A cached key returns without any reflection.
        if (propertyCache != null && propertyCache.containsKey(key)) {
            return (String) propertyCache.get(key);
        }
        try {
            Method declaredMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class, String.class});
            declaredMethod.setAccessible(true);
            String value = (String) declaredMethod.invoke(null, new Object[]{key, defaultValue});
            // Properties without the "ro." prefix can change at runtime, so they are read fresh on
            // every call.
            if (propertyCache == null || !key.startsWith("ro.")) {
                defaultValue = value;
            } else {
                propertyCache.put(key, value);
                defaultValue = value;
            }
        } catch (Exception e) {
            // On failure the caller's default is returned and nothing is cached, so the next call
            // tries again.
            LogUtil.w("LiveWallpaperServiceUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Reads an integer meta-data entry from the theme app: the full package is tried first, and
     * the lite package only if the full one isn't installed. If the full package is installed but
     * has no meta-data, the lite one is not consulted. Returns -1 for a null context, neither
     * package installed, no meta-data, a missing key or any error.
     */
    public static int getThemeMetaInt(Context context, String key) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            boolean installed = false;
            try {
                // Serves only as an installed check: getPackageInfo throws NameNotFoundException
                // when the package is absent; flag 1 asks for activities, which are not used.
                context.getPackageManager().getPackageInfo("com.evmerel.theme", 1);
                installed = true;
            } catch (Exception e) {
            }
            if (installed) {
                try {
                    // 128 is GET_META_DATA; without it metaData is not filled.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.evmerel.theme", 128);
                    if (applicationInfo.metaData != null) {
                        return applicationInfo.metaData.getInt(key, -1);
                    }
                } catch (Exception e2) {
                    LogUtil.e("LiveWallpaperServiceUtils", "error get metadate", e2);
                }
            } else {
                try {
                    context.getPackageManager().getPackageInfo("com.evmerel.lite.theme", 1);
                    installed = true;
                } catch (Exception e3) {
                }
                if (installed) {
                    try {
                        ApplicationInfo applicationInfo2 = packageManager.getApplicationInfo("com.evmerel.lite.theme", 128);
                        if (applicationInfo2.metaData != null) {
                            return applicationInfo2.metaData.getInt(key, -1);
                        }
                    } catch (Exception e4) {
                        LogUtil.e("LiveWallpaperServiceUtils", "error get metadate", e4);
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Also true on preview builds whose SDK_INT is still below 36 but whose release string already
     * reads "Baklava" or "16"; the property is "ro.", so it is read once per process.
     */
    public static boolean isSupportedVersion() {
        String systemProperty = getSystemProperty("ro.system.build.version.release_or_codename", "");
        return Build.VERSION.SDK_INT >= 36 || TextUtils.equals(systemProperty, "Baklava") || TextUtils.equals(systemProperty, "16");
    }

    /**
     * Uses the real display size including system bars: a height/width ratio above 1.7 counts as
     * the tall outer screen. E.g. 2520x1080 gives 2.33 and returns false; 2160x1856 gives 1.16 and
     * returns true.
     */
    public static boolean isInnerScreen() {
        boolean z;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) WallpaperAppHolder.getApplication().getApplicationContext().getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
        if (((((float) displayMetrics.heightPixels) * 1.0f) / ((float) displayMetrics.widthPixels)) > 1.7f) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            return false;
        }
        return true;
    }

    /** Compiles a shader of the given type from a raw resource. */
    public static int compileShader(int shaderType, int resourceId) {
        // readLine strips line ends, so '\n' is re-added; without it lines would merge, breaking
        // preprocessor directives and // comments in the shader source.
        InputStream inputStream = WallpaperAppHolder.getApplication().getResources().openRawResource(resourceId);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            // A read error returns 0, the GL value for no shader, instead of throwing; the finally
            // block still closes all three streams.
            e.printStackTrace();
            return 0;
        } finally {
            VivoIoUtils.closeSilently(bufferedReader);
            VivoIoUtils.closeSilently(inputStreamReader);
            VivoIoUtils.closeSilently(inputStream);
        }
        String source = stringBuilder.toString();
        // Needs a current GL context on this thread; without one glCreateShader returns 0 and this
        // throws.
        int shader = GLES20.glCreateShader(shaderType);
        if (shader == 0) {
            throw new RuntimeException("Failed to create shader");
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        // 35713 is GL_COMPILE_STATUS; nonzero means the compile succeeded.
        GLES20.glGetShaderiv(shader, 35713, compileStatus, 0);
        if (compileStatus[0] != 0) {
            return shader;
        }
        // The info log must be read before the shader is deleted; the thrown message is that
        // compiler log.
        source = GLES20.glGetShaderInfoLog(shader);
        GLES20.glDeleteShader(shader);
        throw new RuntimeException(source);
    }

    /**
     * On supported versions this follows the per-user themeRootPath set at class init; otherwise
     * it gives the app's files directory, the same fallback getResRootPath uses.
     */
    public static String getThemeEffectPath(Context context) {
        if (isSupportedVersion()) {
            return themeRootPath + "themeeffect/livewallpaper/";
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Resolves the class name of the wallpaper service set for a display folder code (101 to 104,
     * see getComponentNameForDisplay). Returns "" when the user id can't be read or nothing is
     * set, and a background image path, not a class name, when the service binder can't be
     * reached, so callers must tell these cases apart.
     */
    public static String getWallpaperServiceName(LiveWallpaperService liveWallpaperService, int which) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(liveWallpaperService);
        Object wallpaperManagerService = ReflectionUtils.invokeSafely(ReflectionUtils.findMethod(wallpaperManager.getClass(), "getIWallpaperManager"), wallpaperManager);
        if (wallpaperManagerService == null) {
            LogUtil.i("LiveWallpaperServiceUtils", "WallpaperManager not find");
            return getBackgroundPath() + "/livewallpaper.png";
        }
        String className = "";
        Method myUserIdMethod = ReflectionUtils.findMethod(UserHandle.class, "myUserId");
        if (myUserIdMethod != null) {
            int userId = ((Integer) ReflectionUtils.invokeSafely(myUserIdMethod, null)).intValue();
            LogUtil.i("LiveWallpaperServiceUtils", "userid=" + userId);
            String infoComponentName = getComponentNameForDisplay(wallpaperManagerService, userId, which);
            if (infoComponentName != null) {
                // A relative class such as ".Svc" is joined to its package by dropping the slash,
                // e.g. "a.b/.Svc" gives "a.b.Svc"; an absolute class is taken as is. forService
                // later keeps only the part after the last '.', so either form works there.
                String[] split = infoComponentName.split("/");
                if (split.length > 1) {
                    className = split[1];
                    if (!TextUtils.isEmpty(className)) {
                        if (className.startsWith(".")) {
                            className = infoComponentName.replace("/", "");
                        } else {
                            className = split[1];
                        }
                    }
                }
            }
            LogUtil.i("LiveWallpaperServiceUtils", "getComponentNameForDisplay = " + infoComponentName);
        }
        return className;
    }

    public static boolean isFoldableDevice() {
        try {
            // foldableChecked is set only after the lookup succeeds, so a failing lookup is
            // retried on each call and returns false meanwhile.
            if (!foldableChecked) {
                Class cls = Class.forName("android.util.FtDeviceInfo");
                String deviceType = (String) cls.getMethod("getDeviceType", new Class[0]).invoke(null, new Object[0]);
                foldableChecked = true;
                isFoldable = "foldable".equals(deviceType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFoldable;
    }

    public static boolean isOverseasDevice() {
        if (overseasState == -1) {
            // Only the exact value "yes" marks an overseas device; a missing property defaults to
            // "no".
            overseasState = TextUtils.equals("yes", getSystemProperty("ro.vivo.product.overseas", "no")) ? 1 : 0;
        }
        if (overseasState == 1) {
            return true;
        }
        return false;
    }

    public static boolean isFlipDevice() {
        try {
            // Same caching as isFoldableDevice; getDeviceType is static, so the receiver passed to
            // invoke is ignored.
            if (!flipChecked) {
                Class cls = Class.forName("android.util.FtDeviceInfo");
                Object deviceType = cls.getMethod("getDeviceType", new Class[0]).invoke(cls, new Object[0]);
                flipChecked = true;
                isFlip = "flip".equals(deviceType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFlip;
    }

    /**
     * vertexShader and fragmentShader are compiled shader handles. On a link failure the program is
     * deleted and its log is thrown.
     */
    public static int linkProgram(int vertexShader, int fragmentShader) {
        // Both shader handles stay owned by the caller; this method neither detaches nor deletes
        // them, even when linking fails.
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            throw new RuntimeException("Failed to create program");
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        // 35714 is GL_LINK_STATUS; nonzero means the link succeeded, and the info log is read
        // before the program is deleted.
        GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
        if (linkStatus[0] != 0) {
            return program;
        }
        String log = GLES20.glGetProgramInfoLog(program);
        GLES20.glDeleteProgram(program);
        throw new RuntimeException(log);
    }

    public static void setVoiceStates(boolean on) {
        // Writes the same value under each of the seven voice-state keys, so no screen or lock
        // variant keeps an older setting.
        SharedPrefUtils.putBoolenSPValue("voice_state_lock", on);
        SharedPrefUtils.putBoolenSPValue("voice_state", on);
        SharedPrefUtils.putBoolenSPValue("voice_state_desktop", on);
        SharedPrefUtils.putBoolenSPValue("voice_state_desktop_lock", on);
        SharedPrefUtils.putBoolenSPValue("voice_state_secondary", on);
        SharedPrefUtils.putBoolenSPValue("voice_state_secondary_lock", on);
        SharedPrefUtils.putBoolenSPValue("service_voice_state_secondary_lock", on);
    }

    /**
     * The theme's default information.xml of a service, in the background path: the last fallback
     * when the service's resource root has none.
     */
    public static String buildInformationPath(String serviceName) {
        return getBackgroundPath() + forService(serviceName, ThemeConstants.DEFAULT_INFORMATION, ThemeConstants.DESKTOP_INFORMATION,
                ThemeConstants.DESKTOP_LOCK_INFORMATION, ThemeConstants.SECONDARY_INFORMATION, ThemeConstants.SECONDARY_DESKTOP_LOCK_INFORMATION);
    }

    /**
     * The theme's default video of a service, in the background path where the first frames also
     * fall back.
     */
    public static String getDefaultVideoPath(String serviceName) {
        return getBackgroundPath() + forService(serviceName, ThemeConstants.DEFAULT_VIDEO_NAME, ThemeConstants.MAIN_DESKTOP_VIDEO_NAME,
                ThemeConstants.MAIN_DESKTOP_LOCK_VIDEO_NAME, ThemeConstants.SECONDARY_VIDEO_NAME, ThemeConstants.SECONDARY_DESKTOP_LOCK_VIDEO_NAME);
    }

    /**
     * Picks the file name of the service's set by its class name. Services with no set of their own
     * (lock, secondary lock, online) take the default one.
     */
    private static String forService(String serviceName, String defaultName, String desktop, String desktopLock, String secondary, String secondaryDesktopLock) {
        // Keeps the simple class name after the last '.'; a name without a dot is used whole, and
        // null becomes "" and falls to the default. E.g. "app.x.DesktopLockWallpaperService" picks
        // desktopLock. Matching is exact and case-sensitive.
        String name = serviceName == null ? "" : serviceName.substring(serviceName.lastIndexOf('.') + 1);
        switch (name) {
            case "DesktopWallpaperService":
                return desktop;
            case "DesktopLockWallpaperService":
                return desktopLock;
            case "SecondaryWallpaperService":
                return secondary;
            case "SecondaryDesktopLockWallpaperService":
                return secondaryDesktopLock;
            default:
                return defaultName;
        }
    }

    /**
     * The Settings.Secure key that holds the apply-info JSON of a screen and range: screen 1001 is
     * the main screen and any other the secondary one; range 2 is the lock screen and any other the
     * desktop. For example (1001, 1) gives "wallpaper_apply_info".
     */
    public static String getSettingsKey(int screen, int range) {
        String key = screen == 1001 ? "wallpaper_apply_info" : "wallpaper_apply_info_secondary";
        // E.g. (1002, 2) gives "wallpaper_apply_info_secondary_lock".
        return range == 2 ? key + "_lock" : key;
    }

    /**
     * The apply info that the first description line carries as JSON: "subType" (8 is a live photo,
     * default 0) and "blurOpened" (0 opens blur, default -1).
     */
    public static PlayerState parseApplyInfo(WallpaperDescription description) throws JSONException {
        // Throws JSONException if the first line is not a JSON object, and an empty description
        // list fails at get(0); missing keys keep the values a fresh PlayerState starts with.
        JSONObject info = new JSONObject(description.getDescription().get(0).toString());
        PlayerState applyInfo = new PlayerState();
        applyInfo.subType = info.optInt("subType", applyInfo.subType);
        applyInfo.blurOpened = info.optInt("blurOpened", applyInfo.blurOpened);
        return applyInfo;
    }
}
