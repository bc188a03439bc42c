package com.proj.sun.activity.setting;

import android.view.Window;
import android.view.WindowManager;

/**
 * Applies the stored display settings to a window: it is kept on while "screen always light" is
 * set.
 */
public final class DisplaySettings {
    private static DisplaySettings instance;

    public static DisplaySettings getInstance() {
        if (instance == null) {
            instance = new DisplaySettings();
        }
        return instance;
    }

    public static void apply(Window window) {
        if (SettingStore.getInstance().isScreenAlwaysLight()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
