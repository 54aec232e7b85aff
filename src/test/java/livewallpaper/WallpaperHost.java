package livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Plays the system's part for the tests and the start example: the files the theme app leaves,
 * what the device reports, and the calls with which the system runs a wallpaper service.
 */
public final class WallpaperHost {
    private WallpaperHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Where the engines look when no theme path is set: the device-protected files dir. */
    public static File filesDir() {
        File dir = app().createDeviceProtectedStorageContext().getFilesDir();
        dir.mkdirs();
        return dir;
    }

    public static File putText(String name, String text) throws IOException {
        File file = new File(filesDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Copies a test resource (under media/) into the files dir. */
    public static File putResource(String resource, String name) throws IOException {
        File file = new File(filesDir(), name);
        try (InputStream in = WallpaperHost.class.getResourceAsStream("/media/" + resource)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** A video whose metadata the device's retriever reports as 32x32, unrotated, with audio. */
    public static File putVideo(String name) throws IOException {
        File video = putResource("video.mp4", name);
        reportVideo(video.getPath(), 32, 32, true);
        return video;
    }

    public static void reportVideo(String path, int width, int height, boolean hasAudio) {
        ShadowMediaMetadataRetriever.addMetadata(path, 24, "0");
        ShadowMediaMetadataRetriever.addMetadata(path, 18, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, 19, String.valueOf(height));
        if (hasAudio) {
            ShadowMediaMetadataRetriever.addMetadata(path, 16, "yes");
        }
    }

    /** An information.xml body with the given tags, e.g. info("extra_playstyle", "1"). */
    public static String info(String... tagsAndValues) {
        StringBuilder xml = new StringBuilder("<information>");
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            xml.append('<').append(tagsAndValues[i]).append('>').append(tagsAndValues[i + 1])
                    .append("</").append(tagsAndValues[i]).append('>');
        }
        return xml.append("</information>").toString();
    }

    public static <T extends LiveWallpaperService> T service(Class<T> serviceClass) {
        return Robolectric.setupService(serviceClass);
    }

    /** Creates the service's engine and hands it its surface, as the system does. */
    public static LiveWallpaperEngine startEngine(LiveWallpaperService service) {
        ConfigurationInfo gles3 = new ConfigurationInfo();
        gles3.reqGlEsVersion = 0x30000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles3);
        LiveWallpaperEngine engine = (LiveWallpaperEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        holder.getSurfaceFrame().set(0, 0, 1080, 1920);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        run(10);
        return engine;
    }

    /** Lets fake time pass on the main looper in steps, with real time for the player's threads. */
    public static void run(long millis) {
        for (long passed = 0; passed < millis; passed += 10) {
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Runs in steps of 10 ms until done holds; fails after 20 s of real time. */
    public static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            run(10);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
