/*
 * Abstract operations on the WebView in the package-private webView field, which subclasses
 * implement by reflection.
 */
package com.proj.webkit.compat;

import android.webkit.WebView;

public abstract class WebViewAdapter {
    WebView webView;

    WebViewAdapter(WebView webview) {
        webView = webview;
    }

    public abstract void stopScroll();

    public abstract int convertContentToViewY(int contentY);

    public abstract int getContentWidth();

    public abstract void stopAudioPlay();

    public abstract int getTitleHeight();
}
