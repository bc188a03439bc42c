/*
 * Broadcast receiver that turns URL actions into tab operations on MainActivity, reading each URL
 * from the url extra. openallinbackground opens every URL of a string array through the window
 * controller and shows one toast. openincurrenttab normalizes one URL and loads it into the
 * current tab unless UrlFilter rejects it. openinnewwin opens a URL as a link tab, and any other
 * action opens the URL in background when it is not filtered.
 */
package com.proj.sun.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.proj.sun.ui.OpenSource;
import com.proj.sun.ui.UrlFilter;
import com.proj.sun.utils.UrlUtils;
import com.rlk.phoenix.R;

final class UrlActionReceiver extends BroadcastReceiver {
    final MainActivity activity;

    /**
     * The byte argument is ignored; this form only delegates to the one-argument constructor.
     */
    UrlActionReceiver(MainActivity activity, byte b) {
        this(activity);
    }

    UrlActionReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("openallinbackground")) {
            String[] url = intent.getStringArrayExtra("url");
            if (url != null) {
                // Each URL goes through openUrl, so once the tab limit is reached each remaining
                // call shows the limit toast and opens nothing, while the background toast below
                // still appears.
                for (String s : url) {
                    this.activity.windowController.openUrl(s, OpenSource.FROM_LONGPRESS);
                }
                Toast.makeText(this.activity, R.string.bookmark_open_in_background, Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("openincurrenttab")) {
            String stringExtra = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(stringExtra)) {
                // Normalization and trimming run only on non-empty text; an empty string passes
                // through unchanged to the filter check.
                stringExtra = UrlUtils.normalize(stringExtra).trim();
            }
            if (stringExtra != null && this.activity.getTabManager() != null && this.activity.getTabManager().getCurrentTab() != null) {
                UrlFilter urlFilter = new UrlFilter(this.activity);
                this.activity.getTabManager().getCurrentTab();
                if (!urlFilter.isFiltered(stringExtra)) {
                    this.activity.getTabManager().getCurrentTab().loadUrl(stringExtra);
                }
            }
        } else if (action.equals("openinnewwin")) {
            String stringExtra = intent.getStringExtra("url");
            if (stringExtra != null && this.activity.windowController != null) {
                this.activity.windowController.openUrl(stringExtra, OpenSource.FROM_LINK);
            }
        } else {
            String stringExtra = intent.getStringExtra("url");
            UrlFilter urlFilter = new UrlFilter(this.activity);
            this.activity.getTabManager().getCurrentTab();
            if (!urlFilter.isFiltered(stringExtra) && stringExtra != null && this.activity.windowController != null) {
                this.activity.windowController.openUrlInBackground(stringExtra);
            }
        }
    }
}
