/*
 * Plugin that supplies the history script and registers a HistoryJsInterface on each attached view
 * under a name obtained from the native WebBridge.
 */
package com.proj.sun.jsplugin;

import com.ormholy.web.WebBridge;
import com.proj.webview.WebViewHost;

public final class HistoryPlugin extends JsPluginBase {
    public HistoryPlugin() {
        try {
            this.category = WebBridge.getHistoryName();
            this.tag = WebBridge.loadHistorySrc();
            return;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void attach(WebViewHost webView) {
        webView.addJavascriptInterface(new HistoryJsInterface(this, webView), this.category);
    }

    @Override
    public final void detach(WebViewHost webView) {
        webView.removeJavascriptInterface(this.category);
    }
}
