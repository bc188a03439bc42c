/*
 * Plugin that supplies the slide script and registers a SlideJsInterface per view under a name
 * read from the native WebBridge.
 */
package com.proj.sun.jsplugin;

import com.ormholy.web.WebBridge;
import com.proj.webview.WebViewHost;

public final class SlidePlugin extends JsPluginBase {
    public SlidePlugin() {
        try {
            this.category = WebBridge.getSlideName();
            this.tag = WebBridge.loadSlideSrc();
            return;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void attach(WebViewHost webViewHost) {
        webViewHost.addJavascriptInterface(new SlideJsInterface(this, webViewHost), this.category);
    }

    @Override
    public final void detach(WebViewHost webViewHost) {
        webViewHost.removeJavascriptInterface(this.category);
    }
}
