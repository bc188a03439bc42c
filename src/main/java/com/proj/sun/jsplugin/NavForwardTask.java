/*
 * Main-thread step of a JavaScript forward request; it moves the tab forward only if the view has
 * not been destroyed since the request.
 */
package com.proj.sun.jsplugin;

import com.proj.sun.ui.Tab;

final class NavForwardTask implements Runnable {
    final HistoryJsInterface owner;
    final Tab tab;

    NavForwardTask(HistoryJsInterface historyJsInterface, Tab tab) {
        this.owner = historyJsInterface;
        this.tab = tab;
    }

    @Override
    public final void run() {
        if (!this.owner.webView.isDestroyed()) {
            this.tab.goForward();
        }
    }
}
