/*
 * Implements WebViewAdapter through the object returned by the WebView's getWebViewProvider,
 * called reflectively. The other calls go to that provider by name. Int results that are not
 * Integers become 0, and the title height is always 0.
 */
package com.proj.webkit.compat;

import android.webkit.WebView;

import com.proj.sun.utils.CertificateInflater;

public final class ProviderWebViewAdapter extends WebViewAdapter {
    private CertificateInflater providerReflector;
    private CertificateInflater settingsReflector;

    public ProviderWebViewAdapter(WebView webview) {
        super(webview);
        // The inner reflector over the WebView fetches the provider, and the outer one wraps that
        // provider for every later call.
        this.providerReflector = new CertificateInflater(new CertificateInflater(webview).invoke("getWebViewProvider"));
        this.settingsReflector = new CertificateInflater(webview.getSettings());
    }

    @Override
    public final void stopScroll() {
        this.providerReflector.invoke("stopScroll");
    }

    @Override
    public final int convertContentToViewY(int contentY) {
        Object result = this.providerReflector.invoke("contentToViewY,int", contentY);
        return ((result instanceof Integer)) ? ((Integer) result).intValue() : 0;
    }

    @Override
    public final int getContentWidth() {
        Object result = this.providerReflector.invoke("getContentWidth");
        return ((result instanceof Integer)) ? ((Integer) result).intValue() : 0;
    }

    @Override
    public final void stopAudioPlay() {
        this.providerReflector.invoke("stopAudioPlay");
    }

    @Override
    public final int getTitleHeight() {
        // No provider call is made; the title height is always 0.
        return 0;
    }
}
