/*
 * Checks what the secondary desktop-and-lock wallpaper does when its apply info in Settings.Secure
 * says applyScene 1. The test writes that info, starts the engine, fires one frame by hand and
 * reads back the broadcast and the stored setting. It then lets fake time pass on the main looper
 * to bound when the extra-communication flags are cleared.
 */
package livewallpaper;

import static livewallpaper.WallpaperHost.app;
import static livewallpaper.WallpaperHost.putVideo;
import static livewallpaper.WallpaperHost.run;
import static livewallpaper.WallpaperHost.service;
import static livewallpaper.WallpaperHost.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import app.livephoto.GlesVideoRenderer;

import com.evmerel.theme.online.livewallpaper.Service.SecondaryDesktopLockWallpaperService;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The secondary screen's apply info and its extra communication. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryScreenTest {
    @Test
    public void applySceneOneAnnouncesTheFirstFramesAndStoresTheApplyInfo() throws Exception {
        // Written before the service and its engine are created, so it is in place when they
        // start.
        Settings.Secure.putString(app().getContentResolver(), "wallpaper_apply_info_secondary",
                "{\"applyScene\":1,\"service\":\"svc\",\"applyType\":\"2\",\"screenRange\":1,\"id\":{\"resId\":\"77\"}}");
        putVideo("Secondary_desktop_lock_livewallpaper_video.mp4");
        SecondaryDesktopLockWallpaperService service = service(SecondaryDesktopLockWallpaperService.class);
        LiveWallpaperEngine engine = startEngine(service);
        // The cast holds because startEngine reports GLES 3.0 (0x30000) to the activity manager.
        GlesVideoRenderer renderer = (GlesVideoRenderer) engine.renderer;
        assertTrue(service.needExtraCommunication);
        assertTrue(renderer.needExtraCommunication);

        // Calling onFrameAvailable with the renderer's own texture stands in for the first decoded
        // frame.
        renderer.onFrameAvailable(renderer.surfaceTexture);
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // Robolectric keeps every broadcast sent so far, so the newest one is the last in the
        // list.
        Intent loaded = sent.get(sent.size() - 1);
        assertEquals("com.vivo.action.livewallpaper.load.completed", loaded.getAction());
        JSONObject info = new JSONObject(loaded.getStringExtra("info"));
        assertEquals("svc", info.getString("service"));
        // The nested id object's resId "77" is sent as a plain "id" string.
        assertEquals("77", info.getString("id"));
        JSONObject stored = new JSONObject(Settings.Secure.getString(app().getContentResolver(), "wallpaper_apply_info_secondary"));
        // The stored info is rewritten with applyScene 0, and its nested id is kept.
        assertEquals(0, stored.getInt("applyScene"));
        assertEquals("77", stored.getJSONObject("id").getString("resId"));

        run(1900);
        assertTrue(renderer.needExtraCommunication);
        // 1900 ms still finds the flag set and 2100 ms finds both cleared, which places the
        // clearing between those times after the frame.
        run(200);
        assertFalse(service.needExtraCommunication);
        assertFalse(renderer.needExtraCommunication);
        engine.onDestroy();
    }
}
