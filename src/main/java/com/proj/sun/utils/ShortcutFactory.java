package com.proj.sun.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public final class ShortcutFactory {

    /**
     * Launcher broadcast for a home-screen shortcut that opens url in this browser. The touch
     * icon is used, or the favicon when there is none.
     */
    public static Intent createShortcut(Context context, String url, String title, Bitmap touchIcon, Bitmap favicon) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        view.setPackage(context.getPackageName());
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, view);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, touchIcon != null ? touchIcon : favicon);
        return intent;
    }
}
