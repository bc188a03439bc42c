/*
 * Lazily created singleton that tracks attached windows and paints their status bars. Each window
 * is painted once when attached, and again on every refreshAllWindows until it is detached. The
 * color is white in day mode. In night mode it is the brightness value from SettingStore, falling
 * back to white when that value is not positive. Callers must call detachWindow to drop a window
 * from the list.
 */
package com.proj.sun.activity.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.FrameLayout;

import com.proj.sun.view.hmpage.my.homecellview.DensityUtils;
import com.skin.manager.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class WindowStatusBarManager {
    /**
     * The instance is created on the first getInstance call, with no locking.
     */
    private static WindowStatusBarManager instance = null;

    private Context appContext;

    private List<Window> windows = new ArrayList<Window>();

    public static WindowStatusBarManager getInstance() {
        if (instance == null) {
            instance = new WindowStatusBarManager();
        }
        return instance;
    }

    private static void applyStatusBarColor(Window window) {
        int color = Color.WHITE;
        final SettingStore settingStore = SettingStore.getInstance();
        final SkinManager skinManager = SkinManager.getInstance();
        if(skinManager.isNightMode()) {
            color = settingStore.getBrightness();
        }

        // Any int at or below zero, which includes every value with the top bit set, gives white.
        // For example, a brightness of 0 gives white.
        if (color <= 0) {
            DensityUtils.setStatusBarColor(window, Color.WHITE);
        } else {
            DensityUtils.setStatusBarColor(window, color);
        }
    }

    public static void ensureDecorView(Window window) {
        FrameLayout root = (FrameLayout) window.getDecorView().getRootView();
        if (root == null) {
        }
    }

    public final void attachWindow(Context ctx, Window window) {
        // The application context is taken only from the first attach; the assert takes effect
        // only when assertions are enabled.
        if(appContext == null) {
            assert ctx != null;
            appContext = ctx.getApplicationContext();
        }
        // The list does not check for duplicates, so attaching a window twice stores it twice, and
        // one detachWindow call removes only one copy.
        windows.add(window);
        applyStatusBarColor(window);
        ensureDecorView(window);
    }

    public final void detachWindow(Window window) {
        windows.remove(window);
    }

    public final void refreshAllWindows() {
        for(Window window : windows) {
            applyStatusBarColor(window);
        }
    }
}
