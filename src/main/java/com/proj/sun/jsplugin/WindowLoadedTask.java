/*
 * Main-thread handler for a page's window-load report, routing it to the current tab or to the
 * activity's shortcut helper.
 */
package com.proj.sun.jsplugin;

import com.proj.sun.activity.MainActivity;
import com.proj.sun.ui.Tab;

final class WindowLoadedTask implements Runnable {
    final PageJsInterface jsInterface;
    final String state;

    WindowLoadedTask(PageJsInterface pageJsInterface, String state) {
        this.jsInterface = pageJsInterface;
        this.state = state;
    }

    @Override
    public final void run() {
        // Same routing as the DOMContentLoaded case: a state containing "1" goes to the shortcut
        // helper, and anything else, including null, goes to the selected tab if there is one.
        if (this.state == null || !this.state.contains("1")) {
            Tab tab = PagePlugin.currentTab();
            if (tab != null) {
                tab.onWindowLoaded();
                return;
            }
            return;
        }
        if (!(MainActivity.getInstance() == null || MainActivity.getInstance().getTabManager() == null)) {
            MainActivity activity = MainActivity.getInstance();
            activity.shortcutHelper.onWindowLoaded();
        }
    }
}
