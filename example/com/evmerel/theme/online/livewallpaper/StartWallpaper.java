package com.evmerel.theme.online.livewallpaper;

import app.livewallpaper.engine.WallpaperAppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start example: Robolectric plays the system and creates the application that the
 * manifest names, and this prints what its start set up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
    @Test
    public void start() {
        System.out.println("application: " + RuntimeEnvironment.getApplication());
        System.out.println("holder: " + WallpaperAppHolder.instance + ", handler: " + WallpaperAppHolder.handler);
    }
}
