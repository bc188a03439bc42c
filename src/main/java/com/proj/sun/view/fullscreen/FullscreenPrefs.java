/*
 * Process-wide holder over the default SharedPreferences for three boolean flags, "full",
 * "full_orient" and "auto_full", each false when absent. getInstance is synchronized and builds
 * the single instance from the application context; reset drops it so the next call builds a new
 * one. Writes use apply, so the disk write happens asynchronously after the in-memory change.
 */
package com.proj.sun.view.fullscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressWarnings("WeakerAccess")
public final class FullscreenPrefs {

    private static FullscreenPrefs instance = null;

    private SharedPreferences prefs;

    private FullscreenPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized FullscreenPrefs getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton holds no
            // activity.
            instance = new FullscreenPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public final boolean isFull() {
        return prefs.getBoolean("full", false);
    }

    public final void setFull(boolean full) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("full", full);
        // Turning full on also clears "full_orient" in the same edit.
        if (full) {
            editor.putBoolean("full_orient", false);
        }
        editor.apply();
    }

    public final boolean isFullOrient() {
        return prefs.getBoolean("full_orient", false);
    }

    public final void clearFlags(@SuppressWarnings("SameParameterValue") boolean notify) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("full", false);
        // Clears both fullscreen flags in one edit; "auto_full" is left as is.
        editor.putBoolean("full_orient", false);
        editor.apply();
    }


    public final boolean isAutoFull() {
        return prefs.getBoolean("auto_full", false);
    }

    final void clearAutoFull(@SuppressWarnings("SameParameterValue") boolean notify) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("auto_full", false);
        editor.apply();
    }
}
