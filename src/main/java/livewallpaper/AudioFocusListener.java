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
    public void onAudioFocusChange(int i) {
        LiveWallpaperEngine engine = this.engine;
        LogUtil.i("BaseWallpaperService", "LiveWallpaperEngine onAudioFocusChange : " + i);
        // Codes follow AudioManager: 1 gain, -3 may duck, -2 transient loss, -1 permanent loss;
        // any other value is ignored.
        if (i != 1) {
            if (i == -3) {
                ExoPlayer player = engine.player;
                if (player != null) {
                    engine.volume = 0.2f;
                    player.setVolume(0.2f);
                    return;
                }
                return;
            } else if (i != -2) {
                if (i != -1) {
                    return;
                }
                // Only a permanent loss sets audioFocusLost and calls enableVolume; a transient
                // loss just mutes.
                engine.audioFocusLost = true;
                engine.enableVolume();
                ExoPlayer player1 = engine.player;
                if (player1 != null) {
                    engine.volume = 0.0f;
                    player1.setVolume(0.0f);
                }
                return;
            } else {
                ExoPlayer player2 = engine.player;
                if (player2 != null) {
                    engine.volume = 0.0f;
                    player2.setVolume(0.0f);
                    return;
                }
                return;
            }
        }
        // Volume is recorded in engine.volume only when a player exists, keeping both in step.
        ExoPlayer player3 = engine.player;
        if (player3 != null) {
            engine.volume = 1.0f;
            player3.setVolume(1.0f);
        }
    }
}
