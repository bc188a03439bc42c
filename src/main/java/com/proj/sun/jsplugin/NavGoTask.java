/*
 * Main-thread step of a JavaScript go request; it passes the parsed step count to the tab's
 * goBackOrForward, unless the view was destroyed in the meantime.
 */
package com.proj.sun.jsplugin;

import com.proj.sun.ui.Tab;

final class NavGoTask implements Runnable {
    final HistoryJsInterface owner;
    final Tab tab;
    final int index;

    NavGoTask(HistoryJsInterface historyJsInterface, Tab tab, int index) {
        this.owner = historyJsInterface;
        this.tab = tab;
        this.index = index;
    }

    @Override
    public final void run() {
        if (!this.owner.webView.isDestroyed()) {
            this.tab.goBackOrForward(this.index);
        }
    }
}
