package com.proj.sun.view.bottombar;

import com.proj.sun.activity.MainActivity;

final class ToolbarRunnable implements Runnable {

    final BrowserBottomToolbar toolbar;

    ToolbarRunnable(BrowserBottomToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Runs 100 ms after onReady. The menu is created here only if activity was already set.
     * Otherwise an activity is fetched for later use.
     */
    @Override
    public final void run() {
        toolbar.ensurePopMenu();
        if (toolbar.activity == null) {
            MainActivity activity = MainActivity.getInstance();
            if (activity != null) {
                toolbar.activity = activity;
            }
        }
        if (toolbar.activity != null) {
            toolbar.activity.getTabController();
        }
    }
}
