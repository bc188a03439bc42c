/*
 * Holds a fixed array of four TabPresenter slots, each matched to a URL ignoring case. indexOfTab
 * and isTabRunning scan the slots in order and stop at the first match. loadTab and resumeTab act
 * on a slot found that way, and the LastTab methods always address the final slot. destroy
 * releases each slot and nulls the array, after which the slot methods return early on their null
 * checks.
 */
package com.proj.sun.tabs;

import com.proj.sun.ui.ActivityHelper;
import com.proj.sun.ui.TabPresenter;

public final class TabManager {
    ActivityHelper adapter;
    private TabPresenter[] tabs;
    private int tabCount;

    public TabManager(ActivityHelper shortcutAdapter) {
        // The count is fixed at 4, so the last tab is always index 3.
        tabCount = 4;
        tabs = new TabPresenter[tabCount];
        adapter = shortcutAdapter;
    }

    public final void destroy() {
        if (tabs != null) {
            for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
                releaseTab(tabIndex);
            }
            tabs = null;
        }
    }

    public final void setLastTabEnabled(boolean enabled) {
        if (tabs == null) {
            return;
        }

        if (tabs[tabCount - 1] != null) {
            tabs[tabCount - 1].setJsEnabled(enabled);
        }
    }

    public final void reloadLastTab() {
        if (tabs == null) {
            return;
        }

        if (tabs[tabCount - 1] != null) {
            tabs[tabCount - 1].reloadPending();
        }
    }

    public final void resumeLastTabPending() {
        if (tabs == null) {
            return;
        }

        if (tabs[tabCount - 1] != null) {
            tabs[tabCount - 1].resumePending();
        }
    }

    public final void stopLastTabLoading() {
        if (tabs == null) {
            return;
        }

        if (tabs[tabCount - 1] != null) {
            tabs[tabCount - 1].stopLoading();
        }
    }

    /**
     * Detaches the presenter's web view before emptying the slot.
     */
    private void releaseTab(int index) {
        if (index > tabCount) {
            return;
        }

        if (tabs != null && tabs[index] != null) {
            tabs[index].detachWebView();
            tabs[index] = null;
        }
    }

    /**
     * Returns true only when the slot's URL matches (ignoring case) and the presenter reports
     * loaded; then the tab is detached and the adapter refreshed. In every case the slot is
     * released afterwards, so any call empties it.
     */
    public final boolean loadTab(String url, int index) {
        boolean loaded = false;

        if (index > tabCount) {
            return false;
        }

        if (tabs != null) {
            if (tabs[index] != null && tabs[index].getUrl() != null
                    && tabs[index].getUrl().equalsIgnoreCase(url)) {
                // The JavaScript setting is copied from the adapter before the loaded check,
                // whether or not the tab is then taken.
                tabs[index].setJsEnabled(adapter.isJsEnabled());
                if (tabs[index].isLoaded()) {
                    tabs[index].detachTab();
                    adapter.notifyDataSetChanged();
                    loaded = true;
                }
            }
            releaseTab(index);
        }
        return loaded;
    }

    /**
     * Only the first matching slot's isLoading counts; later slots with the same URL are never
     * checked.
     */
    public final boolean isTabRunning(String url) {
        boolean running = false;

        if (tabs == null) {
            return running;
        }

        for (int tab = 0;; tab++) {
            if (tab >= tabCount) {
                break;
            }

            if (tabs[tab] != null && tabs[tab].getUrl() != null
                    && tabs[tab].getUrl().equalsIgnoreCase(url)) {
                running = tabs[tab].isLoading();
                break;
            }
        }
        return running;
    }

    public final int indexOfTab(String url) {
        int index = -1;

        if (tabs == null) {
            return index;
        }

        for (int tab = 0;; tab++) {
            if (tab >= tabCount) {
                break;
            }

            if (tabs[tab] != null && tabs[tab].getUrl() != null
                    && tabs[tab].getUrl().equalsIgnoreCase(url)) {
                index = tab;
                break;
            }
        }
        return index;
    }

    /**
     * A preloading page reports its progress here; the list is refreshed so a matching slot can
     * be taken by loadTab.
     */
    public final void onDomContentLoaded() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Triggers the same list refresh as onDomContentLoaded.
     */
    public final void onWindowLoaded() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike releaseTab, this removes the web view but leaves the presenter in its slot.
     */
    public final boolean resumeTab(String url, int index) {
        boolean resumed = false;

        if (index > tabCount) {
            return false;
        }

        if (tabs != null && tabs[index] != null && tabs[index].getUrl() != null
                && tabs[index].getUrl().equalsIgnoreCase(url)) {
            tabs[index].removeWebView();
            resumed = true;
        }

        return resumed;
    }
}
