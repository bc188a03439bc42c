package com.proj.sun.ui;

/**
 * Looks up the TabManager through the helper on every call instead of caching it.
 */
final class TabControllerImpl implements TabController {

    final ActivityHelper host;

    TabControllerImpl(ActivityHelper h) {
        host = h;
    }

    @Override
    public final void closeTab(int tabId) {
        Tab tab = host.getTabManager().getTabAt(tabId);
        // This check only runs with assertions enabled. Otherwise a missing tab fails at
        // destroy().
        assert tab != null;
        tab.destroy();
    }

    @Override
    public final TabManager getTabManager() {
        return host.getTabManager();
    }
}
