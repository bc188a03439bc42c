/*
 * Main-thread step of a JavaScript back request; it moves the tab back only if the view has not
 * been destroyed since the request.
 */
package com.proj.sun.jsplugin;

import com.proj.sun.ui.Tab;

final class NavBackTask implements Runnable {
    final HistoryJsInterface owner;
    final Tab tab;

    NavBackTask(HistoryJsInterface historyJsInterface, Tab tab) {
        this.owner = historyJsInterface;
        this.tab = tab;
    }

    @Override
    public final void run() {
        if (!this.owner.webView.isDestroyed()) {
            this.tab.goBack();
        }
    }
}
