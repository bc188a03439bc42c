/*
 * Receives page lifecycle callbacks from JavaScript and forwards each, with its string argument,
 * to a task run on the main thread.
 */
package com.proj.sun.jsplugin;

import android.webkit.JavascriptInterface;

import com.proj.webview.WebViewHost;

final class PageJsInterface {
    private WebViewHost webView;
    final PagePlugin plugin;

    public PageJsInterface(PagePlugin pagePlugin, WebViewHost webView) {
        this.plugin = pagePlugin;
        this.webView = webView;
    }

    @JavascriptInterface
    public final void onDOMContentLoaded(String html) {
        // The task treats this string as a state flag, checking only whether it contains "1".
        JsPluginManager.runOnMain(new DomContentLoadedTask(this, html));
    }

    @JavascriptInterface
    public final void onWindowLoaded(String html) {
        JsPluginManager.runOnMain(new WindowLoadedTask(this, html));
    }
}
