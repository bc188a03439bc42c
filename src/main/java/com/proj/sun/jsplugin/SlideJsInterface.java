/*
 * Lets page JavaScript report touch sliding: move sets the view's sliding flag, unmove and end
 * clear it, and log only writes the message to the Android log.
 */
package com.proj.sun.jsplugin;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.proj.webview.WebViewHost;

final class SlideJsInterface {
    final SlidePlugin plugin;
    private WebViewHost webView;

    public SlideJsInterface(SlidePlugin slidePlugin, WebViewHost webView) {
        this.plugin = slidePlugin;
        this.webView = webView;
    }

    @JavascriptInterface
    public final void move() {
        Log.i("", "PageJavaScriptInterface: move");
        this.webView.getState().setSliding(true);
    }

    @JavascriptInterface
    public final void unmove() {
        Log.i("", "PageJavaScriptInterface: unmove");
        this.webView.getState().setSliding(false);
    }

    @JavascriptInterface
    public final void log(String str) {
        Log.i("", "PageJavaScriptInterface: log: " + str);
    }

    @JavascriptInterface
    public final void end() {
        Log.i("", "PageJavaScriptInterface: end");
        // Same effect as unmove: the flag ends up false even if move was never called.
        this.webView.getState().setSliding(false);
    }
}
