/*
 * Deferred startup, in order: shows the pop mask, attaches the web container to the activity,
 * initializes the browser from saved state, opens the icon database, then lets the intent handler
 * process the saved state.
 */
package com.proj.sun.activity;

import android.webkit.WebIconDatabase;

final class StartupRunnable implements Runnable {
    final MainActivity activity;

    StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.setPopMaskVisible(true);
        this.activity.webContainer.attachToActivity(this.activity);
        MainActivity.initBrowser(this.activity, this.activity.savedState);
        WebIconDatabase.getInstance().open(null);
        this.activity.intentHandler.handle(this.activity.savedState);
    }
}
