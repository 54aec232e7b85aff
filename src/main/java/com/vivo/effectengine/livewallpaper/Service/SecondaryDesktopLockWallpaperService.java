/*
 * Wallpaper service that creates a type 3 TypedWallpaperEngine and announces what it applies when
 * reset. onReset first broadcasts a load-completed intent that carries screen 1 and a JSON summary
 * of package, service and resource id. It then writes a fuller apply record to a secure setting.
 * Both JSON bodies are built from the public fields, which must be set beforehand; org.json leaves
 * out any key whose value is null, and screenRange is 0 unless assigned.
 */
package com.vivo.effectengine.livewallpaper.Service;

import android.content.Intent;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;

import com.vivo.effectengine.utils.LogUtil;

import app.livewallpaper.engine.WallpaperAppHolder;

import livewallpaper.LiveWallpaperService;
import livewallpaper.TypedWallpaperEngine;

import org.json.JSONObject;

public class SecondaryDesktopLockWallpaperService extends LiveWallpaperService {

    public static final int DEFAULT_FLAGS = 0;
    public int screenRange;
    public String resourceId;
    public String applyType;
    public String applyServiceName;

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new TypedWallpaperEngine(SecondaryDesktopLockWallpaperService.this, 3);
    }

    @Override
    public void onReset() {
        Intent intent = new Intent("com.vivo.action.livewallpaper.load.completed");
        JSONObject json = new JSONObject();
        // Errors while filling the JSON are swallowed, and the broadcast still goes out with
        // whatever keys were added.
        try {
            json.put("packageName", WallpaperAppHolder.getApplication().getPackageName());
            json.put("service", applyServiceName);
            json.put("id", resourceId);
            json.put("isInnerRes",false);
        } catch (Exception e) {
        }
        String jsonStr = json.toString();
        intent.putExtra("screen", 1);
        intent.putExtra("info", jsonStr);
        LogUtil.i("SecondaryLockWallpaperService", "onBroadCastCommunication json=" +  jsonStr);
        sendBroadcast(intent);

        JSONObject applyJsonObject = new JSONObject();
        try {
            applyJsonObject.put("service", applyServiceName);
            applyJsonObject.put("packageName", this.getPackageName());
            applyJsonObject.put("screenRange", screenRange);
            applyJsonObject.put("applyType", applyType);

            JSONObject jsonItem = new JSONObject();
            // Both resId and innerId carry the same resourceId.
            jsonItem.put("resId", resourceId);
            jsonItem.put("innerId", resourceId);
            applyJsonObject.put("id", jsonItem);
            applyJsonObject.put("isInnerRes", false);
            applyJsonObject.put("applyScene", 0);
        } catch (Exception e) {
        }
        String applyResInfo = applyJsonObject.toString();
        LogUtil.i("SecondaryLockWallpaperService", "set flip applyResInfo, json is " + applyResInfo);
        // Writing Settings.Secure needs a system-level permission; a SecurityException or any
        // other failure is logged as a warning, so the reset does not crash.
        try {
            Settings.Secure.putString(WallpaperAppHolder.getApplication().getContentResolver(),
                    "wallpaper_apply_info_secondary", applyResInfo);
        } catch (Exception e) {
            LogUtil.w("SecondaryLockWallpaperService", "resetKeyguardState e:" + e.getMessage());
        }
    }
}
