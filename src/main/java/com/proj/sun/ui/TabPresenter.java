/*
 * Holds one tab's presenter state: the attached Tab, its current WebViewHost, the URL and the load
 * flags. attachTab must come before detachTab and removeWebView, which use tab without a null
 * check. detachWebView hands a web view that the tab does not hold to the injected WebViewManager
 * before dropping it. TabPresenterMembersInjector fills tabStore and jsPlugin.
 */
package com.proj.sun.ui;

import android.os.Bundle;

import com.proj.webview.WebViewHost;
import com.proj.webview.WebViewManager;
import com.proj.sun.jsplugin.JsPluginManager;
import com.proj.sun.jsplugin.NightModeController;
import com.proj.sun.tabs.BrowserSession;

public class TabPresenter {

    /**
     * Package-visible so the injector can set it; null until injection runs.
     */
    WebViewManager tabStore;

    JsPluginManager jsPlugin;

    private String url;
    private String lastSession;
    private Tab tab;
    private WebViewHost webView;
    private boolean loaded;
    private boolean loading;
    private WebViewHost pendingWebView;
    private String pendingUrl;

    public final void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    public final void detachWebView() {
        if (webView != null) {
            // A web view the tab still contains stays with the tab; any other goes to tabStore,
            // which needs injection to have run.
            if (tab != null && !tab.containsWebView(webView)) {
                tabStore.addWebView(webView);
            }
            webView = null;
        }
    }

    public final String getUrl() {
        return url;
    }

    /**
     * Passes the flag to NightModeController.setNightMode for the current web view; without both a
     * tab and a web view it does nothing.
     */
    public final void setJsEnabled(boolean enable) {
        if (tab != null) {
            WebViewHost webViewHost = this.webView;
            if (webViewHost != null) {
                NightModeController.setNightMode(webViewHost, enable);
            }
        }
    }

    public final boolean attachTab(Tab t) {
        tab = t;
        return true;
    }

    public final boolean detachTab() {
        // The assert is checked only with assertions enabled; tab must be set, because it is used
        // without a check.
        assert this.url != null;
        tab.removePresenter(this);
        webView = null;
        return true;
    }

    public final void removeWebView() {
        tab.removeWebView(webView);
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final void reloadPending() {
        // reloadPending and resumePending share this guard: they do nothing while loading is true
        // or when no pending web view is set.
        if (!loading && pendingWebView != null) {
            loadUrl(pendingUrl);
            return;
        }
    }

    public final void resumePending() {
        if (!loading && pendingWebView != null) {
            loadUrl(pendingUrl);
            return;
        }
    }

    /**
     * Setting loading makes reloadPending and resumePending skip for as long as it stays true.
     */
    private void loadUrl(String targetUrl) {
        loading = true;
        BrowserSession session = BrowserSession.getInstance();
        // A load counts as new when there is no session instance or the tab's session key differs
        // from lastSession; the || stops before lastSession is read when session is null.
        boolean newLoad = session == null || !lastSession.equals(tab.getSessionKey());
        loaded = true;
        Bundle args = new Bundle();
        args.putInt("tabId", tab.getId());
        // Without a web view the url entry is an empty string.
        args.putString("url", this.webView != null ? this.webView.getUrl() : "");
    }

}
