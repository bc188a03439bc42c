/*
 * Receives callbacks for a skin load started by NightManager.applySkin. It marks
 * NightManager.isLoading at the start and clears it on success or failure, broadcasting the change
 * on success and showing a toast on failure.
 */
package com.proj.sun.event;

import android.util.Log;
import android.widget.Toast;

import com.skin.manager.SkinLoadListener;
import com.proj.sun.app.SunApp;

final class NightSkinListener implements SkinLoadListener {

    @Override
    public final void onStart() {
        Log.d("NightManager", "night changeSkin startloadSkin");
        NightManager.isLoading = true;
    }

    @Override
    public final void onSuccess() {
        Log.d("NightManager", "night changeSkin loadSkinSuccess");
        // Subscribers are notified before the flag clears, so setNight still refuses calls made
        // during notification.
        NightManager.notifySkinChanged();
        NightManager.isLoading = false;
    }

    @Override
    public final void onFailed() {
        Log.e("NightManager", "night changeSkin loadSkinFail");
        Toast.makeText(SunApp.getContext(), "Change Night Error",
                Toast.LENGTH_SHORT).show();
        NightManager.isLoading = false;
    }
}
