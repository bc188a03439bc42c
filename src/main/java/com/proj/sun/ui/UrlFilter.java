package com.proj.sun.ui;

import android.app.Activity;

/**
 * Refuses file urls into the app's own directories, so no page, link or intent can read the
 * app's private files.
 */
public final class UrlFilter {
    private final String appDir;

    public UrlFilter(Activity activity) {
        this.appDir = "/" + activity.getPackageName().toLowerCase() + "/";
    }

    public final boolean isFiltered(String url) {
        if (url == null) {
            return false;
        }
        String value = url.trim().toLowerCase();
        return value.startsWith("file:") && (value.replaceAll("/+", "/") + "/").contains(appDir);
    }
}
