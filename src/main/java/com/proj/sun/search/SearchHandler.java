package com.proj.sun.search;

import android.content.Intent;
import android.os.Bundle;

import com.proj.sun.activity.MainActivity;
import com.proj.sun.utils.UrlUtils;

/**
 * Opens text that another app asks to search for (WEB_SEARCH) as a search with the chosen engine.
 */
public final class SearchHandler {

    public final void handle(MainActivity activity, String query, Bundle args, Intent intent) {
        activity.getTabManager().openExternalTab(UrlUtils.normalize(query),
                args.getString("packageName"), args.getBoolean("create_new_tab"));
    }
}
