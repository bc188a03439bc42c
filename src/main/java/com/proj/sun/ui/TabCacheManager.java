package com.proj.sun.ui;

import com.proj.webview.WebViewHost;

/**
 * Stops and restarts the current page's work while the activity is in the background.
 */
public final class TabCacheManager {
    private static final TabCacheManager instance = new TabCacheManager();

    public static TabCacheManager getInstance() {
        return instance;
    }

    public final void pause(WebViewHost page) {
        if (page != null) {
            page.onPause();
            page.pauseTimers();
        }
    }

    public final void resume(WebViewHost page) {
        if (page != null) {
            page.onResume();
            page.resumeTimers();
        }
    }
}
