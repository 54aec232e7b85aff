/*
 * Exercises the content provider that the theme app writes wallpaper assets through. Each write
 * opens a descriptor with an apply mode passed as the open mode, writes the path as content, then
 * searches the files dir for that content to learn which name the provider chose. The provider's
 * current row is queried for its sound columns. The static cacheFlag in the service utilities is
 * reset to -1 after each test, so the package installed in one test can't carry its effect into
 * the next.
 */
package com.vivo.effectengine.livewallpaper;

import static livewallpaper.WallpaperHost.app;
import static livewallpaper.WallpaperHost.filesDir;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;

import app.livewallpaper.LiveWallpaperServiceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The asset provider. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    /**
     * Authority root of the provider; the asset name is appended as the URI path.
     */
    private static final String ROOT = "content://com.vivo.effectengine.livewallpaper.provider/";

    @After
    public void forgetTheThemeSupport() {
        LiveWallpaperServiceUtils.cacheFlag = -1;
    }

    /** Opens the asset as the theme app does and writes into it; returns the file it became. */
    private static File write(String path, String mode) throws Exception {
        // The mode argument carries the apply mode rather than a read/write mode, and the provider
        // picks the target file name from it. A null descriptor means the provider refused the
        // path.
        try (ParcelFileDescriptor descriptor = app().getContentResolver().openFileDescriptor(Uri.parse(ROOT + path), mode)) {
            if (descriptor == null) {
                return null;
            }
            try (FileOutputStream out = new FileOutputStream(descriptor.getFileDescriptor())) {
                // Writing the path itself as the content tags the file, so the search below can
                // recognise it.
                out.write(path.getBytes());
            }
        }
        // The file is found by its content because its name is what is under test. Deleting it
        // matters: the same path is written twice in one test, and a leftover file would match the
        // second search too.
        for (File file : filesDir().listFiles()) {
            if (new String(Files.readAllBytes(file.toPath())).equals(path)) {
                file.delete();
                return file;
            }
        }
        // Null when no file holds the content, for example when the provider wrote outside the
        // files dir.
        return null;
    }

    @Test
    public void eachAssetIsWrittenUnderTheNameOfItsApplyMode() throws Exception {
        // Examples of the naming: default keeps livewallpaper_video.mp4, default_lock adds the
        // lock_ prefix, secondary_desktop_and_lock turns information.xml into
        // Secondary_desktop_lock_information.xml, and the cover frame under secondary_lock becomes
        // coverframe_secondary_lock.png.
        assertEquals("livewallpaper_video.mp4", write("livewallpaper_video.mp4", "default").getName());
        assertEquals("lock_livewallpaper_video.mp4", write("livewallpaper_video.mp4", "default_lock").getName());
        assertEquals("Secondary_desktop_lock_information.xml", write("information.xml", "secondary_desktop_and_lock").getName());
        assertEquals("livewallpaper_desktop.png", write("livewallpaper.png", "default_desktop").getName());
        assertEquals("coverframe_secondary_lock.png", write("coverWallpaper.png", "secondary_lock").getName());
        assertEquals("endframe.png", write("endFrame.png", "default").getName());

        // The current query returns exactly one row with the sound and music columns in that
        // order; SoundTest reads them by index.
        try (Cursor row = app().getContentResolver().query(Uri.parse(ROOT + "current"), null, null, null, null)) {
            assertEquals(1, row.getCount());
            assertArrayEquals(new String[] {"isHaveSound", "isHaveMusic"}, row.getColumnNames());
        }
    }

    @Test
    public void theSettingsJsonOverridesTheModeWhenTheThemeAllowsIt() throws Exception {
        // The JSON in secure settings maps the VIDEO asset to default_lock, but with no theme
        // package allowing it the passed mode still wins.
        Settings.Secure.putString(app().getContentResolver(), "LiveWallpaperEnginApplyMode", "{\"VIDEO\":\"default_lock\"}");
        assertEquals("livewallpaper_video.mp4", write("livewallpaper_video.mp4", "default").getName());

        PackageInfo theme = new PackageInfo();
        theme.packageName = "com.evmerel.theme";
        theme.applicationInfo = new ApplicationInfo();
        theme.applicationInfo.packageName = theme.packageName;
        theme.applicationInfo.metaData = new Bundle();
        // Meta-data value 1 on the theme package lets the settings map apply. The video then gets
        // the lock prefix, while information.xml, absent from the map, keeps the passed default
        // mode.
        theme.applicationInfo.metaData.putInt("themeres.support.Livewallpaper_use_settings_apply_mode", 1);
        shadowOf(app().getPackageManager()).installPackage(theme);
        assertEquals("lock_livewallpaper_video.mp4", write("livewallpaper_video.mp4", "default").getName());
        assertEquals("information.xml", write("information.xml", "default").getName());
    }

    @Test
    public void aPathThatClimbsOutGetsNothing() throws Exception {
        // A path climbing to the parent directory yields no descriptor, and nothing is created in
        // the files dir.
        assertNull(write("../livewallpaper_video.mp4", "default"));
        assertEquals(0, filesDir().listFiles().length);
    }
}
