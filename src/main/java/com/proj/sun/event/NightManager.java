/*
 * Switches the app to the night skin. setNight refuses while a load is in progress. It compares
 * the asset's size with the stored copy and then either starts NightCopyTask, which calls
 * applySkin when done, or calls applySkin directly. applySkin hands the stored file to SkinManager
 * with a NightSkinListener. That listener sets and clears isLoading, and on success it calls
 * notifySkinChanged to broadcast a NightState and refresh windows.
 */
package com.proj.sun.event;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.skin.manager.SkinManager;
import com.proj.sun.app.SunApp;
import com.proj.sun.activity.setting.WindowStatusBarManager;
import com.proj.sun.utils.PathUtils;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class NightManager {

    /**
     * NightSkinListener sets this at load start and clears it on success or failure; it stays
     * false during the copy, so a second setNight while copying is not blocked.
     */
    static boolean isLoading = false;

    public static void setNight() {
        if (isLoading) {
            Toast.makeText(SunApp.getContext(), R.string.change_night_running,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Log.d("NightManager", "night setNight start");
            InputStream assetIn = SunApp.getContext().getAssets().open(
                    "night.skin");
            final long assetSize;
            try {
                // available() stands in for the asset length, and equal lengths are the only test
                // that skips the copy: an asset of 2048 bytes and a stored file of 2048 bytes
                // reuses the file.
                assetSize = assetIn.available();
            } finally {
                assetIn.close();
            }
            final String skinFullPath = PathUtils.getStoragePath()
                    + File.separator + "night.skin";
            File skinFile = new File(skinFullPath);
            boolean needCopy = true;
            if (skinFile.exists()) {
                long localSize = skinFile.length();
                Log.d("NightManager", "night checkNeedCopy asset len="
                        + assetSize + " Sd len=" + localSize);
                if (assetSize == localSize) {
                    needCopy = false;
                }
            }
            if (needCopy) {
                NightCopyTask task = new NightCopyTask();
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                applySkin();
            }
        } catch (IOException e) {
            // Reached when the asset cannot be opened or read; no copy or load is started.
            e.printStackTrace();
            Toast.makeText(SunApp.getContext(), "Change Night Copy Error",
                    Toast.LENGTH_SHORT).show();
        }
    }

    static void applySkin() {
        // This path must match the one NightCopyTask writes to: the storage path plus
        // "/night.skin".
        String skinFullPath = PathUtils.getStoragePath()
                + File.separator + "night.skin";
        SkinManager.getInstance().load(skinFullPath, "com.proj.night", null,
                new NightSkinListener());
    }

    public static void notifySkinChanged() {
        // Posts the mode SkinManager actually reports rather than assuming night, so subscribers
        // see the real state.
        EventBus.getDefault().post(new NightState(SkinManager.getInstance()
                .isNightMode()));
        WindowStatusBarManager.getInstance().refreshAllWindows();
    }
}
