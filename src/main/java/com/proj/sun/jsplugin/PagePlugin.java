/*
 * Plugin that supplies the page-lifecycle script, registers a PageJsInterface under its
 * native-provided name, and offers the current-tab lookup used by the lifecycle tasks.
 */
package com.proj.sun.jsplugin;

import com.ormholy.web.WebBridge;
import com.proj.webview.WebViewHost;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.ui.Tab;

public final class PagePlugin extends JsPluginBase {
    public PagePlugin() {
        try {
            this.category = WebBridge.getPageName();
            this.tag = WebBridge.loadPageSrc();
            return;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void attach(WebViewHost webView) {
        webView.addJavascriptInterface(new PageJsInterface(this, webView), this.category);
    }

    @Override
    public final void detach(WebViewHost webView) {
        webView.removeJavascriptInterface(this.category);
    }

    /**
     * Returns null when the main activity or its tab manager is not available yet, so callers must
     * check before using the tab.
     */
    static Tab currentTab() {
        Tab tab = null;
        if (!(MainActivity.getInstance() == null || MainActivity.getInstance().getTabManager() == null)) {
            tab = MainActivity.getInstance().getTabManager().getCurrentTab();
        }
        return tab;
    }
}
