package com.proj.sun.activity.setting;

import android.content.Intent;
import android.net.Uri;

/**
 * The browse intent by which the default browser is probed and set. MainActivity knows this exact
 * intent when it comes back and reports the outcome instead of loading it.
 */
public final class DefaultBrowserHelper {
    // Package that handles the browse intent, set by SetDefaultActivity.onResume
    static String defaultBrowserPackage;

    public static Intent createBrowseIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.baidu.com/"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }
}
