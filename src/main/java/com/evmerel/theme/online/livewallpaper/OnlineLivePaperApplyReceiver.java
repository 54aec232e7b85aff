package com.evmerel.theme.online.livewallpaper;

/**
 * The apply receiver that the manifest names. It reloads the running wallpaper's media through
 * the effectengine receiver it extends.
 */
public class OnlineLivePaperApplyReceiver extends com.vivo.effectengine.livewallpaper.OnlineLivePaperApplyReceiver {
    public static final String LIVEWALLPAPER_APPLY_ACTION = "com.evmerel.theme.online.livewallpaper.ACTION_LIVEPAPER_APPLY";
}
