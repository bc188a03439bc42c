/*
 * Task that stores a page's favicon under its url in the history store, using the tab's
 * application context. Any Exception thrown by the save is printed and swallowed, so it does not
 * escape run().
 */
package com.proj.sun.ui;

import android.graphics.Bitmap;

import com.proj.sun.history.HistoryFacade;

final class FaviconSaveRunnable implements Runnable {
    final Tab tab;
    final String url;
    final Bitmap favicon;
    FaviconSaveRunnable(Tab tab, String url, Bitmap favicon) {
        this.tab = tab;
        this.url = url;
        this.favicon = favicon;
    }
    @Override
    public final void run() {
        try {
            HistoryFacade.getInstance().putIcon(tab.appContext, this.url, this.favicon);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
