/*
 * Exposes back, forward and go navigation to page JavaScript for one WebViewHost; each call finds
 * the tab owning that view through the main activity's tab manager and hands the move to a task
 * run through JsPluginManager.runOnMain.
 */
package com.proj.sun.jsplugin;

import android.webkit.JavascriptInterface;

import com.proj.webview.WebViewHost;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.ui.Tab;
import com.proj.sun.ui.ActivityHelper;

final class HistoryJsInterface {
    /**
     * Read by the navigation tasks to skip work once this view is destroyed.
     */
    WebViewHost webView;
    final HistoryPlugin plugin;

    public HistoryJsInterface(HistoryPlugin historyPlugin, WebViewHost webView) {
        this.plugin = historyPlugin;
        this.webView = webView;
    }

    @JavascriptInterface
    public final void navBack() {
        Tab tab = null;
        ActivityHelper tabManager = MainActivity.getInstance().getTabManager();
        if (tabManager != null) {
            tab = tabManager.findTab(this.webView);
        }
        // Nothing happens when no tab owns this view or the tab has no back history.
        if (tab != null && tab.canGoBack()) {
            JsPluginManager.runOnMain(new NavBackTask(this, tab));
        }
    }

    @JavascriptInterface
    public final void navForward() {
        Tab tab = null;
        ActivityHelper tabManager = MainActivity.getInstance().getTabManager();
        if (tabManager != null) {
            tab = tabManager.findTab(this.webView);
        }
        if (tab != null && tab.canGoForward()) {
            JsPluginManager.runOnMain(new NavForwardTask(this, tab));
        }
    }

    @JavascriptInterface
    public final void navGo(String steps) {
        // Parsed first, so a non-numeric string throws NumberFormatException; "-2" becomes -2 and
        // is passed on without any history check.
        int i = Integer.parseInt(steps);
        Tab tab = null;
        ActivityHelper tabManager = MainActivity.getInstance().getTabManager();
        if (tabManager != null) {
            tab = tabManager.findTab(this.webView);
        }
        if (tab != null)
            JsPluginManager.runOnMain(new NavGoTask(this, tab, i));
    }
}
