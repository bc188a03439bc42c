/*
 * Implements TabController over an ActivityHelper: closeTab looks up a tab by id and destroys it,
 * and getTabManager returns that same helper.
 */
package com.proj.sun.ui;

/**
 * Closes desks through the tab list it wraps.
 */
final class TabControllerImpl implements TabController {

    final ActivityHelper host;

    TabControllerImpl(ActivityHelper h) {
        host = h;
    }

    @Override
    public final void closeTab(int tabId) {
        Tab tab = host.getTab(tabId);
        // If getTab returns null, an enabled assert throws here; with assertions off, destroy()
        // throws a NullPointerException.
        assert tab != null;
        tab.destroy();
    }

    @Override
    public final ActivityHelper getTabManager() {
        return host;
    }
}
