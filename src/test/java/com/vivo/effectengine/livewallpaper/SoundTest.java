/*
 * Drives wallpaper sound end to end. Message codes sent to MessengerService change the sound
 * preference and the music switch inside information.xml, and the next engine started on the
 * online service reads them to choose its volume and audio focus request. The provider's current
 * row reports the same flags. The other tests call the engine's focus listener directly, and check
 * that a voice-off description disables every audio renderer in the track selector.
 */
package com.vivo.effectengine.livewallpaper;

import static livewallpaper.WallpaperHost.app;
import static livewallpaper.WallpaperHost.info;
import static livewallpaper.WallpaperHost.putText;
import static livewallpaper.WallpaperHost.putVideo;
import static livewallpaper.WallpaperHost.run;
import static livewallpaper.WallpaperHost.service;
import static livewallpaper.WallpaperHost.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import android.os.Messenger;

import com.evmerel.theme.online.livewallpaper.OnlineLiveWallpaperService;
import com.google.android.exoplayer2.C;
import com.vivo.effectengine.livewallpaper.Utils.SharedPrefUtils;

import java.io.File;
import java.nio.file.Files;

import livewallpaper.LiveWallpaperEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

/** Wallpaper sound, from the messenger to the engine and the provider. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /**
     * The host runs for a short while after each send, so the service's handler has processed the
     * message before the caller asserts.
     */
    private static void send(Messenger messenger, int what) throws Exception {
        messenger.send(Message.obtain(null, what));
        run(10);
    }

    /**
     * Reads the single current row by column index: 0 is isHaveSound and 1 is isHaveMusic, the
     * order ProviderTest checks.
     */
    private static int[] soundRow() {
        Uri uri = Uri.parse("content://com.vivo.effectengine.livewallpaper.provider/current");
        try (Cursor row = app().getContentResolver().query(uri, null, null, null, null)) {
            row.moveToFirst();
            return new int[] {row.getInt(0), row.getInt(1)};
        }
    }

    @Test
    public void messengerCommandsSwitchTheSoundOfTheNextEngine() throws Exception {
        // The description declares music present and switched on, so the silent state below can
        // only come from code 101.
        File information = putText("information.xml", info("extra_hasMusic", "true", "extra_musicSwitch_state", "true"));
        putVideo("livewallpaper_video.mp4");
        Messenger messenger = new Messenger(Robolectric.buildService(MessengerService.class).create().get().onBind(new Intent(app(), MessengerService.class)));

        // Code 101 turns sound off: the preference drops to 0 and the switch in information.xml is
        // rewritten to false.
        send(messenger, 101);
        assertEquals(0, SharedPrefUtils.getIntSPValue("LiveWallpaperMusicStatus", "isHaveSound"));
        assertTrue(new String(Files.readAllBytes(information.toPath())).contains("<extra_musicSwitch_state>false<"));
        // An engine created after the change reads the off state and starts at volume 0.
        LiveWallpaperEngine silent = startEngine(service(OnlineLiveWallpaperService.class));
        assertFalse(silent.isVoiceOn());
        assertEquals(0.0f, silent.player.getVolume(), 0.0f);
        silent.onDestroy();

        // Codes 100 and 102 together leave both sound and music at 1, and the provider row shows
        // the same two values.
        send(messenger, 100);
        send(messenger, 102);
        assertEquals(1, SharedPrefUtils.getIntSPValue("LiveWallpaperMusicStatus", "isHaveSound"));
        assertEquals(1, soundRow()[0]);
        assertEquals(1, soundRow()[1]);
        LiveWallpaperEngine loud = startEngine(service(OnlineLiveWallpaperService.class));
        assertTrue(loud.isVoiceOn());
        // With the voice on, the engine requests transient gain on the music stream and plays at
        // volume 1.0.
        ShadowAudioManager.AudioFocusRequest focus = shadowOf(app().getSystemService(AudioManager.class)).getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_MUSIC, focus.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, focus.durationHint);
        assertEquals(1.0f, loud.player.getVolume(), 0.0f);
        loud.onDestroy();

        // Code 103 clears only the music column.
        send(messenger, 103);
        assertEquals(0, soundRow()[1]);
    }

    @Test
    public void focusChangesSetTheVolumeAndALostFocusIsAskedForAgain() throws Exception {
        putText("information.xml", info("extra_playstyle", "1"));
        putVideo("livewallpaper_video.mp4");
        LiveWallpaperEngine engine = startEngine(service(OnlineLiveWallpaperService.class));
        assertNotNull(engine.audioFocusListener);

        // Ducking sets the volume to 0.2 and gain restores 1.0. A transient loss mutes without
        // marking focus as lost, and only a permanent loss sets audioFocusLost.
        engine.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, engine.player.getVolume(), 0.0f);
        engine.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, engine.player.getVolume(), 0.0f);
        engine.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(0.0f, engine.player.getVolume(), 0.0f);
        assertFalse(engine.audioFocusLost);
        engine.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(0.0f, engine.player.getVolume(), 0.0f);
        assertTrue(engine.audioFocusLost);

        // Once focus is lost, playVideo asks for it again. A failed request keeps the volume at 0,
        // and a granted one restores 1.0 and clears the lost flag.
        shadowOf(app().getSystemService(AudioManager.class)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        engine.playVideo();
        assertEquals(0.0f, engine.player.getVolume(), 0.0f);
        shadowOf(app().getSystemService(AudioManager.class)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        engine.playVideo();
        assertEquals(1.0f, engine.player.getVolume(), 0.0f);
        assertFalse(engine.audioFocusLost);
        engine.onDestroy();
    }

    @Test
    public void withTheVoiceOffEveryAudioRendererIsDisabled() throws Exception {
        // Music is present but switched off, so the voice is off from the description alone.
        putText("information.xml", info("extra_hasMusic", "true", "extra_musicSwitch_state", "false"));
        putVideo("livewallpaper_video.mp4");
        LiveWallpaperEngine engine = startEngine(service(OnlineLiveWallpaperService.class));
        int audioRenderers = 0;
        // For each renderer, the disabled flag must equal whether it is an audio renderer: video
        // stays enabled and all audio is switched off.
        for (int i = 0; i < engine.player.getRendererCount(); i++) {
            boolean audio = engine.player.getRendererType(i) == C.TRACK_TYPE_AUDIO;
            audioRenderers += audio ? 1 : 0;
            assertEquals(audio, engine.trackSelector.getParameters().getRendererDisabled(i));
        }
        // Keeps the loop from passing vacuously on a player that has no audio renderer.
        assertTrue(audioRenderers > 0);
        assertEquals(0.0f, engine.volume, 0.0f);
        engine.onDestroy();
    }
}
