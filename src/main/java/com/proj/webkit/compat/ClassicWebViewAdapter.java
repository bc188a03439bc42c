/*
 * Implements WebViewAdapter by reflection on the WebViewClassic object obtained from the static
 * fromWebView, calling its methods by name through a CertificateInflater. Each int getter returns
 * 0 when the reflective result is not an Integer, including when it is null.
 */
package com.proj.webkit.compat;

import android.webkit.WebView;

import com.proj.sun.utils.CertificateInflater;

public final class ClassicWebViewAdapter extends WebViewAdapter {
    private Object classicWebView;
    private CertificateInflater classicReflector;
    private Class<?> classClass;
    private CertificateInflater settingsReflector;

    public ClassicWebViewAdapter(WebView webview) {
        super(webview);
        try {
            // If the class is absent, classClass stays null, the getMethod call below throws, that
            // exception is caught, and classicWebView stays null.
            classClass = Class.forName("android.webkit.WebViewClassic");
        } catch (ClassNotFoundException e) {
        }
        try {
            // fromWebView is static, so the class passed as the receiver does not matter; the
            // argument is the webView field set by the superclass constructor.
            classicWebView = classClass.getMethod("fromWebView", new Class[]{WebView.class}).invoke(classClass, new Object[]{webView});
        } catch (Exception e) {
        }
        this.classicReflector = new CertificateInflater(classicWebView);
        this.settingsReflector = new CertificateInflater(webview.getSettings());
    }

    @Override
    public final void stopScroll() {
        this.classicReflector.invoke("stopScroll");
    }

    @Override
    public final int convertContentToViewY(int contentY) {
        Object result = this.classicReflector.invoke("contentToViewY,int", contentY);
        // Any result that is not an Integer, including null, becomes 0.
        return ((result instanceof Integer)) ? ((Integer) result).intValue() : 0;
    }

    @Override
    public final int getContentWidth() {
        Object result = this.classicReflector.invoke("getContentWidth");
        return ((result instanceof Integer)) ? ((Integer) result).intValue() : 0;
    }

    @Override
    public final void stopAudioPlay() {
        this.classicReflector.invoke("stopAudioPlay");
    }

    @Override
    public final int getTitleHeight() {
        Object result = this.classicReflector.invoke("getTitleHeight");
        return ((result instanceof Integer)) ? ((Integer) result).intValue() : 0;
    }
}
