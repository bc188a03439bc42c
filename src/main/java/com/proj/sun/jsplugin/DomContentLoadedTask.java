/*
 * Main-thread handler for a page's DOMContentLoaded report, routing it either to the current tab
 * or to the activity's shortcut helper depending on the state string.
 */
package com.proj.sun.jsplugin;

import com.proj.sun.activity.MainActivity;
import com.proj.sun.ui.Tab;

final class DomContentLoadedTask implements Runnable {
    final PageJsInterface jsInterface;
    final String state;

    DomContentLoadedTask(PageJsInterface pageJsInterfac, String state) {
        this.jsInterface = pageJsInterfac;
        this.state = state;
    }

    @Override
    public final void run() {
        // Any state containing "1" (for example "1" or "10") goes to the shortcut helper; null,
        // "0" or any other value goes to the currently selected tab, not necessarily the tab that
        // sent it.
        if (this.state == null || !this.state.contains("1")) {
            Tab tab = PagePlugin.currentTab();
            if (tab != null) {
                tab.onDomContentLoaded();
            }
        } else if (!(MainActivity.getInstance() == null || MainActivity.getInstance().getTabManager() == null)) {
            MainActivity.getInstance().shortcutHelper.onDomContentLoaded();
        }
    }
}
