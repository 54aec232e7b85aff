/*
 * Checks the copy of the files dir to the theme path when a service first starts. Each test
 * overrides the release property and clears the utilities' property cache so the version is read
 * again, and points themeRootPath into a temporary folder; both are restored after the test. The
 * copy reports through the LW_COPY_RES_TO_BBK_CORE secure setting, which copyState polls until it
 * is nonzero: 1 on success, -1 when an entry can't be copied or the path can't be made.
 */
package livewallpaper;

import static livewallpaper.WallpaperHost.app;
import static livewallpaper.WallpaperHost.filesDir;
import static livewallpaper.WallpaperHost.putText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.Settings;

import app.livewallpaper.LiveWallpaperServiceUtils;

import com.evmerel.theme.online.livewallpaper.OnlineLiveWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.DesktopWallpaperService;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/** On a supported version the first start copies the files dir to the theme path. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCopyTest {
    @Rule
    public TemporaryFolder theme = new TemporaryFolder();
    private String themeRoot;

    @Before
    public void supportedVersion() {
        ShadowSystemProperties.override("ro.system.build.version.release_or_codename", "Baklava");
        // Clearing the cache makes the overridden release take effect; the cache is cleared again
        // after the test so the override doesn't stick.
        LiveWallpaperServiceUtils.propertyCache.clear();
        themeRoot = LiveWallpaperServiceUtils.themeRootPath;
        LiveWallpaperServiceUtils.themeRootPath = theme.getRoot().getPath() + "/";
    }

    @After
    public void restore() {
        LiveWallpaperServiceUtils.propertyCache.clear();
        LiveWallpaperServiceUtils.themeRootPath = themeRoot;
    }

    /**
     * Polls up to 2000 times at 5 ms, about 10 s, because the copy finishes off the test thread.
     * Returns 0 if it never reports.
     */
    private static int copyState() throws Exception {
        for (int wait = 0; wait < 2000; wait++) {
            int state = Settings.Secure.getInt(app().getContentResolver(), "LW_COPY_RES_TO_BBK_CORE", 0);
            if (state != 0) {
                return state;
            }
            Thread.sleep(5);
        }
        return 0;
    }

    @Test
    public void theFirstStartCopiesOnceAndThenThePathServesTheAssets() throws Exception {
        putText("information.xml", "<information/>");
        putText("desktop_livewallpaper_video.mp4", "video");
        // Creating the service alone starts the copy; no engine is needed.
        Robolectric.buildService(DesktopWallpaperService.class).create();
        assertEquals(1, copyState());
        File themePath = new File(LiveWallpaperServiceUtils.getThemeEffectPath(app()));
        assertEquals("video", new String(Files.readAllBytes(new File(themePath, "desktop_livewallpaper_video.mp4").toPath())));

        // After the first copy, a later start doesn't copy the deleted file back, so only the
        // video remains.
        new File(themePath, "information.xml").delete();
        Robolectric.buildService(DesktopWallpaperService.class).create();
        // No state change is awaited here, so a fixed wait gives a background copy the time it
        // would need to show up.
        Thread.sleep(100);
        assertEquals(1, themePath.listFiles().length);

        Uri video = Uri.parse("content://com.vivo.effectengine.livewallpaper.provider/livewallpaper_video.mp4");
        // After the video is opened through the provider under default_desktop, a new engine
        // resolves its video to the copied file in the theme path, not the one in the files dir.
        app().getContentResolver().openFileDescriptor(video, "default_desktop").close();
        LiveWallpaperEngine engine = (LiveWallpaperEngine) Robolectric.buildService(DesktopWallpaperService.class).create().get().onCreateEngine();
        assertEquals(new File(themePath, "desktop_livewallpaper_video.mp4").getPath(), new File(engine.getVideoPath()).getPath());
    }

    @Test
    public void aCopyWithEntriesMissingIsMarkedForAnotherTry() throws Exception {
        putText("information.xml", "<information/>");
        // A dangling symbolic link is an entry that can't be read. The copy is marked -1, while
        // the readable information.xml still reaches the theme path.
        Files.createSymbolicLink(new File(filesDir(), "gone.png").toPath(), new File(filesDir(), "nothing.png").toPath());
        Robolectric.buildService(OnlineLiveWallpaperService.class).create();
        assertEquals(-1, copyState());
        assertTrue(new File(LiveWallpaperServiceUtils.getThemeEffectPath(app()), "information.xml").exists());
    }

    @Test
    public void aThemePathThatCannotBeMadeIsMarkedForAnotherTry() throws Exception {
        putText("information.xml", "<information/>");
        // The root is an existing regular file, so no theme directory can be made under it and the
        // copy is marked -1.
        LiveWallpaperServiceUtils.themeRootPath = theme.newFile("taken").getPath() + "/";
        Robolectric.buildService(OnlineLiveWallpaperService.class).create();
        assertEquals(-1, copyState());
    }
}
