/*
 * Keeps the engine's player volume in step with audio focus, writing the same level to
 * engine.volume and to the player so the two always agree. Gaining focus restores 1.0, a loss that
 * allows ducking drops to 0.2, and a transient or permanent loss mutes to 0. A permanent loss also
 * sets audioFocusLost and calls enableVolume before muting. Any other focus code is only logged,
 * and with no player the stored volume is left untouched.
 */
package livewallpaper;

import android.media.AudioManager;

import com.google.android.exoplayer2.ExoPlayer;
import com.vivo.effectengine.utils.LogUtil;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final LiveWallpaperEngine engine;

    public AudioFocusListener(LiveWallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        LiveWallpaperEngine engine = this.engine;
        LogUtil.i("BaseWallpaperService", "LiveWallpaperEngine onAudioFocusChange : " + focusChange);
        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                ExoPlayer player = engine.player;
                if (player != null) {
                    engine.volume = 0.2f;
                    player.setVolume(0.2f);
                    return;
                }
                return;
            } else if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                    return;
                }
                // The flag is set before enableVolume runs, so that call already sees focus as
                // lost.
                engine.audioFocusLost = true;
                engine.enableVolume();
                ExoPlayer player = engine.player;
                if (player != null) {
                    engine.volume = 0.0f;
                    player.setVolume(0.0f);
                }
                return;
            } else {
                ExoPlayer player = engine.player;
                if (player != null) {
                    engine.volume = 0.0f;
                    player.setVolume(0.0f);
                    return;
                }
                return;
            }
        }
        ExoPlayer player = engine.player;
        if (player != null) {
            engine.volume = 1.0f;
            player.setVolume(1.0f);
        }
    }
}
