package com.evmerel.theme.online.livewallpaper;

import static livewallpaper.WallpaperHost.filesDir;
import static livewallpaper.WallpaperHost.reportVideo;
import static livewallpaper.WallpaperHost.run;
import static livewallpaper.WallpaperHost.startEngine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import livewallpaper.LiveWallpaperEngine;
import livewallpaper.LiveWallpaperService;
import livewallpaper.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example. Robolectric plays the system: it creates the application from the
 * manifest; this starts the wallpaper service named by -Dservice (as in the manifest, e.g.
 * ".Service.DesktopWallpaperService"), puts the files of the folder -Dmedia where the engine looks,
 * creates the engine, hands it its surface and makes it visible, and prints what it chose and does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String name = System.getProperty("service", ".OnlineLiveWallpaperService");
        File[] media = new File(System.getProperty("media", ".")).listFiles();
        for (File file : media == null ? new File[0] : media) {
            File target = new File(filesDir(), file.getName());
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (file.getName().endsWith(".mp4")) {
                // The host's retriever knows nothing of the file: report it as the device would.
                reportVideo(target.getPath(), 1080, 1920, true);
            }
        }
        System.out.println("application: " + WallpaperHost.app().getClass().getName());
        Class<?> serviceClass = Class.forName(name.startsWith(".") ? "com.evmerel.theme.online.livewallpaper" + name : name);
        LiveWallpaperEngine engine = startEngine(WallpaperHost.service((Class<LiveWallpaperService>) serviceClass));
        System.out.println("engine: " + engine.getClass().getName() + ", renderer: " + engine.renderer.getClass().getSimpleName());
        System.out.println("video: " + engine.wallpaperContext.videoPath);
        System.out.println("first frame: " + engine.renderer.filePath);
        engine.onVisibilityChanged(true);
        String[] states = {"", "idle", "buffering", "ready", "ended"};
        String last = "";
        for (int step = 0; step < 500; step++) {
            run(10);
            String now = engine.player == null ? "no player"
                    : "player " + states[engine.player.getPlaybackState()] + (engine.player.getPlayWhenReady() ? ", playing" : ", paused");
            if (!now.equals(last)) {
                System.out.println((step * 10) + " ms: " + now);
                last = now;
            }
        }
        engine.onDestroy();
    }
}
