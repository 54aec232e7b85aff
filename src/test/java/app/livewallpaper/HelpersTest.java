/*
 * Checks the helper rules. It covers how ResXmlParseUtils reads information.xml into an engine's
 * voice, play-once, subtype and blur fields, and how setVoiceStateFromFile rewrites what a later
 * parse sees. It also checks when LiveWallpaperServiceUtils resolves a mode's resources under the
 * theme root instead of the app's files folder, and that setVoiceStates reaches the engines of all
 * seven services. parsed writes the given XML and parses it into a fresh online engine.
 */
package app.livewallpaper;

import static livewallpaper.WallpaperHost.filesDir;
import static livewallpaper.WallpaperHost.info;
import static livewallpaper.WallpaperHost.putText;
import static livewallpaper.WallpaperHost.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import app.livewallpaper.engine.OnlineWallpaperEngine;

import com.evmerel.theme.online.livewallpaper.OnlineLiveWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.DesktopLockWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.DesktopWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.LockWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.SecondaryDesktopLockWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.SecondaryLockWallpaperService;
import com.evmerel.theme.online.livewallpaper.Service.SecondaryWallpaperService;
import com.vivo.effectengine.livewallpaper.Utils.ResXmlParseUtils;

import java.io.File;
import java.io.FileInputStream;

import livewallpaper.LiveWallpaperEngine;
import livewallpaper.LiveWallpaperService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/** The helper rules: information.xml, the resource root, the voice keys. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * The release property is cached, so clearing the cache after each test keeps one test's
     * override out of the next.
     */
    @After
    public void forgetTheRelease() {
        LiveWallpaperServiceUtils.propertyCache.clear();
    }

    private static LiveWallpaperEngine parsed(String xml) throws Exception {
        LiveWallpaperEngine engine = new OnlineWallpaperEngine(service(OnlineLiveWallpaperService.class));
        ResXmlParseUtils.parse(new FileInputStream(putText("information.xml", xml)), engine);
        return engine;
    }

    @Test
    public void informationSetsSoundOnlyWithMusicAndSwitchAndPlayOnceOnlyForExactOne() throws Exception {
        // Sound is on only when both music and its switch are true. A file with only a play style
        // of 0 also comes out with sound on.
        assertTrue(parsed(info("extra_hasMusic", "true", "extra_musicSwitch_state", "true")).isVoiceOn());
        assertFalse(parsed(info("extra_hasMusic", "true", "extra_musicSwitch_state", "false")).isVoiceOn());
        assertFalse(parsed(info("extra_hasMusic", "false", "extra_musicSwitch_state", "true")).isVoiceOn());
        assertTrue(parsed(info("extra_playstyle", "0")).isVoiceOn());

        assertTrue(parsed(info("extra_playstyle", "1")).isPlayOnce());
        // Play-once needs the value to be exactly 1: a leading space makes it false.
        assertFalse(parsed(info("extra_playstyle", " 1")).isPlayOnce());

        // A live photo carries subtype 8 and blurOpened 0, the value for which LivePhotoRenderer
        // turns blur support on.
        LiveWallpaperEngine livePhoto = parsed(info("extra_subType", "8", "extra_blurOpened", "0"));
        assertEquals(8, livePhoto.wallpaperSubType);
        assertEquals(0, livePhoto.blurOpened);
    }

    @Test
    public void aRewrittenSwitchIsWhatTheNextParseSees() throws Exception {
        File withMusic = putText("information.xml", info("extra_hasMusic", "true", "extra_musicSwitch_state", "true"));
        // The rewritten switch, not the one first written, decides the next parse of the same
        // file, in both directions.
        ResXmlParseUtils.setVoiceStateFromFile(withMusic, false);
        LiveWallpaperEngine engine = new OnlineWallpaperEngine(service(OnlineLiveWallpaperService.class));
        ResXmlParseUtils.parse(new FileInputStream(withMusic), engine);
        assertFalse(engine.isVoiceOn());
        ResXmlParseUtils.setVoiceStateFromFile(withMusic, true);
        ResXmlParseUtils.parse(new FileInputStream(withMusic), engine);
        assertTrue(engine.isVoiceOn());

        File plain = putText("information.xml", info("extra_playstyle", "0"));
        // A file with no music keys still parses with sound off once the switch has been written
        // false, unlike the untouched file checked earlier.
        ResXmlParseUtils.setVoiceStateFromFile(plain, false);
        ResXmlParseUtils.parse(new FileInputStream(plain), engine);
        assertFalse(engine.isVoiceOn());
    }

    @Test
    public void theThemePathServesAModeOnlyOnceItsWriteFlagIsSet() {
        // With the release read as 16 and the cache cleared, the desktop description first
        // resolves into the files folder.
        ShadowSystemProperties.override("ro.system.build.version.release_or_codename", "16");
        LiveWallpaperServiceUtils.propertyCache.clear();
        LiveWallpaperEngine engine = (LiveWallpaperEngine) service(DesktopWallpaperService.class).onCreateEngine();
        assertEquals(new File(filesDir(), "desktop_information.xml").getPath(), engine.getDescriptionPath());

        // Setting the desktop mode's secure flag moves its description under the theme root.
        // default_lock, whose flag is unset, stays in the files folder.
        Settings.Secure.putInt(LiveWallpaperService.appContext.getContentResolver(), "LW_WRITE_BBK_CORE_PATH_default_desktop", 1);
        assertEquals(LiveWallpaperServiceUtils.themeRootPath + "themeeffect/livewallpaper//desktop_information.xml", engine.getDescriptionPath());
        assertEquals(filesDir().getPath(), LiveWallpaperServiceUtils.getResRootPath(LiveWallpaperService.appContext, "default_lock"));
    }

    @Test
    public void theVoiceStatesReachEveryEngine() {
        LiveWallpaperService[] services = {service(OnlineLiveWallpaperService.class), service(DesktopLockWallpaperService.class),
            service(DesktopWallpaperService.class), service(LockWallpaperService.class), service(SecondaryDesktopLockWallpaperService.class),
            service(SecondaryLockWallpaperService.class), service(SecondaryWallpaperService.class)};
        // Both values are set in turn, so an engine still holding the first value would fail the
        // second round. The assertion message names the failing service.
        for (boolean on : new boolean[] {true, false}) {
            LiveWallpaperServiceUtils.setVoiceStates(on);
            for (LiveWallpaperService service : services) {
                assertEquals(service.getClass().getName(), on, ((LiveWallpaperEngine) service.onCreateEngine()).isVoiceOn());
            }
        }
    }
}
