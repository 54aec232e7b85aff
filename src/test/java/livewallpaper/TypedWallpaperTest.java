/*
 * Checks that each of the six typed wallpaper services picks its own files and preference keys.
 * All six sets of video, frame image and information.xml are written first, so each engine finds
 * the other types' files beside its own. For each type, the default preferences of the
 * device-protected context are cleared, and then an engine is started. The test checks the
 * engine's type number, its frame and video paths, its player, the keys its parse wrote and its
 * play-once state, and then destroys it.
 */
package livewallpaper;

import static livewallpaper.WallpaperHost.info;
import static livewallpaper.WallpaperHost.putResource;
import static livewallpaper.WallpaperHost.putText;
import static livewallpaper.WallpaperHost.putVideo;
import static livewallpaper.WallpaperHost.service;
import static livewallpaper.WallpaperHost.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evmerel.theme.online.livewallpaper.Service.DesktopLockWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.DesktopWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.LockWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.SecondaryDesktopLockWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.SecondaryLockWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.SecondaryWallpaperService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each typed wallpaper plays its own files and keeps its own keys. */
@RunWith(RobolectricTestRunner.class)
public class TypedWallpaperTest {
    /**
     * Each row holds the service class, type number, file prefix, frame file name, play-style key
     * and voice key, in that order.
     */
    private static final List<Object[]> TYPES = Arrays.asList(
            new Object[] {DesktopLockWallpaperService.class, 0, "desktop_lock_", "livewallpaper_desktop_lock.png", "play_style_desktop_lock", "voice_state_desktop_lock"},
            new Object[] {DesktopWallpaperService.class, 1, "desktop_", "livewallpaper_desktop.png", "play_style_desktop", "voice_state_desktop"},
            new Object[] {LockWallpaperService.class, 2, "lock_", "livewallpaper_lock.png", "play_style_lock", "voice_state_lock"},
            new Object[] {SecondaryDesktopLockWallpaperService.class, 3, "Secondary_desktop_lock_", "livewallpaper_secondary_desktop_lock.png", "play_style_secondary_lock", "voice_state_secondary_lock"},
            new Object[] {SecondaryLockWallpaperService.class, 4, "Secondary_lock_", "livewallpaper_secondary_lock.png", "service_play_style_secondary_lock", "service_voice_state_secondary_lock"},
            new Object[] {SecondaryWallpaperService.class, 5, "Secondary_", "livewallpaper_secondary.png", "play_style_secondary", "voice_state_secondary"});

    @Test
    @SuppressWarnings("unchecked")
    public void eachTypePlaysItsOwnFilesAndWritesItsOwnKeys() throws Exception {
        // Writing every type's files before any engine starts means that a wrong prefix picks up
        // another type's file instead of failing to find one.
        for (Object[] type : TYPES) {
            String prefix = (String) type[2];
            putVideo(prefix + "livewallpaper_video.mp4");
            putResource("frame.png", (String) type[3]);
            // The same tags go to every type, with extra_playstyle 1, so every engine should read
            // its file as play-once.
            putText(prefix + "information.xml", info("extra_playstyle", "1", "extra_hasMusic", "true", "extra_musicSwitch_state", "true"));
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallpaperHost.app().createDeviceProtectedStorageContext());
        for (Object[] type : TYPES) {
            // commit writes synchronously, so the key set checked below holds only what this
            // engine wrote.
            prefs.edit().clear().commit();
            // The unchecked cast is needed because TYPES stores its columns as Object.
            TypedWallpaperEngine engine = (TypedWallpaperEngine) startEngine(service((Class<LiveWallpaperService>) type[0]));

            assertEquals(type[1], engine.type);
            // The leading slash matters because "livewallpaper_lock.png" is a suffix of
            // "livewallpaper_desktop_lock.png", so a bare endsWith would accept the
            // desktop-and-lock file for the lock type.
            assertTrue(engine.renderer.filePath.endsWith("/" + type[3]));
            // Likewise, "lock_livewallpaper_video.mp4" ends
            // "desktop_lock_livewallpaper_video.mp4", and the slash rules that match out.
            assertTrue(engine.wallpaperContext.videoPath.endsWith("/" + type[2] + "livewallpaper_video.mp4"));
            assertNotNull(engine.player);
            // The parse of its own information.xml wrote exactly its own play-style and voice keys.
            assertEquals(Arrays.asList(type[4], type[5]), Arrays.asList(prefs.getAll().keySet().stream().sorted().toArray()));
            assertTrue(engine.isPlayOnce());
            // Each engine is destroyed before the next type's engine starts.
            engine.onDestroy();
        }
    }
}
