/*
 * Receives calls from page script through JavascriptInterface methods, each of which wraps its
 * arguments in a small Runnable and passes it to JsPluginManager.runOnMain. Tasks such as
 * NextPosTask and PrefetchTask call back into public methods here, which forward to the
 * BrowserSession singleton for the view given by getCurrentWebView. That view is the current tab's
 * web view from MainActivity, or else fallbackWebView. fallbackWebView and the static pendingUrl
 * are filled from RequestConfig events on the default EventBus, which the constructor subscribes
 * to.
 */
package com.proj.sun.jsplugin;

import android.webkit.JavascriptInterface;

import com.proj.webview.WebViewHost;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.model.RequestConfig;
import com.proj.sun.tabs.BrowserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class WebJsBridge {
    private WebViewHost webView = null;
    /**
     * Static, so it is shared by every bridge instance; it is set only from the endpoint of a
     * retries-1 event.
     */
    private static String pendingUrl = null;
    /**
     * Web view taken from the last retries-1 or retries-2 event for this bridge; getCurrentWebView
     * falls back to it.
     */
    private WebViewHost fallbackWebView = null;

    public WebJsBridge(WebViewHost wv) {
        webView = wv;

        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onWebViewLifeEvt(RequestConfig wvEvent) {
        // Events for other web views are ignored. A retries value of 1 stores the endpoint and the
        // handler, and 2 stores the handler and begins a BrowserSession for it; other values do
        // nothing. Both actions apply only when the handler is the current tab's web view.
        if (wvEvent.getHandler() == webView) {
            switch (wvEvent.getRetries()) {
                case 1: {
                    if (isCurrentWebView(wvEvent.getHandler())) {
                        pendingUrl = wvEvent.getEndpoint();
                        fallbackWebView = wvEvent.getHandler();
                    }
                }
                break;

                case 2: {
                    if (isCurrentWebView(wvEvent.getHandler())) {
                        fallbackWebView = wvEvent.getHandler();

                        if (BrowserSession.getInstance() != null) {
                            BrowserSession.getInstance().beginSession(wvEvent.getHandler());
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Returns false when MainActivity, its tab manager, the current tab or that tab's web view is
     * null; otherwise it compares by identity.
     */
    private static boolean isCurrentWebView(WebViewHost wv) {
        boolean isTabManagerValid = (MainActivity.getInstance() != null ? ((MainActivity.getInstance().getTabManager() != null &&
                MainActivity.getInstance().getTabManager().getCurrentTab() != null) &&
                MainActivity.getInstance().getTabManager().getCurrentTab().getWebView() != null) : false);

        return (isTabManagerValid ? MainActivity.getInstance().getTabManager().getCurrentTab().getWebView() == wv : false);
    }

    private WebViewHost getCurrentWebView() {
        if (MainActivity.getInstance() == null ||
                MainActivity.getInstance().getTabManager() == null ||
                MainActivity.getInstance().getTabManager().getCurrentTab() == null ||
                MainActivity.getInstance().getTabManager().getCurrentTab().getWebView() == null) {
            // Reached when any link in the chain is null; the fallback stays null until a
            // qualifying event arrives.
            return fallbackWebView;
        } else {
            return MainActivity.getInstance().getTabManager().getCurrentTab().getWebView();
        }
    }

    /**
     * JavascriptInterface methods are called on a WebView background thread, so each one here only
     * packages its arguments into a task for runOnMain.
     */
    @JavascriptInterface
    public final void setNextPosByJs(String sonContent) {
        // The offsetTop arrives as a decimal string such as 1280; a non-numeric string makes
        // parseInt throw NumberFormatException.
        int now_nextpos = Integer.parseInt(sonContent);
        JsPluginManager.runOnMain(new NextPosTask(this, now_nextpos));
    }

    /**
     * Run by NextPosTask; passes the position and the current web view to BrowserSession when a
     * session exists.
     */
    public final void applyNextPos(int nextPos) {
        if (BrowserSession.getInstance() != null)
            BrowserSession.getInstance().setNavigationResult(nextPos, getCurrentWebView());
    }

    @JavascriptInterface
    public final void prefectchNextPageByJs(String sonContent) {
        JsPluginManager.runOnMain(new PrefetchTask(this, sonContent));
    }

    public final void onPageReady(String url) {
        if (BrowserSession.getInstance() != null) {
            BrowserSession.getInstance();
            getCurrentWebView();
            String lastUrl = pendingUrl;
        }
    }

    @JavascriptInterface
    public final void mergeNextPageByJs(String sonContent, String show) {
        boolean showPage = false;

        // Only the exact string true sets the flag; any other value, such as TRUE, leaves it
        // false.
        if (show.equals("true")) showPage = true;

        if (sonContent.startsWith("undefined")) {
            sonContent = sonContent.substring(9, sonContent.length());
        }
        final String finalUrl = sonContent;
        final boolean finalShow = showPage;

        JsPluginManager.runOnMain(new DeferredLoadTask(this, finalUrl, finalShow));
    }

    public final void insertPage(String contentUrl, boolean loading) {
        if (BrowserSession.getInstance() != null) BrowserSession.loadUrlWithFlag(contentUrl, loading, getCurrentWebView());
    }

    @JavascriptInterface
    public final void replaceContentByJs(String sonContent) {
        if (sonContent.startsWith("undefined")) {
            sonContent = sonContent.substring(9, sonContent.length());
        }
        String finalUrl = sonContent;
        JsPluginManager.runOnMain(new UrlLoadTask(this, finalUrl));
    }

    @JavascriptInterface
    public final void RefreshNextPageUrlByJs() {
        JsPluginManager.runOnMain(new ActivityRefreshTask(this));
    }

    public final void preloadPage(String url) {
        if (BrowserSession.getInstance() != null) BrowserSession.loadUrl(url, getCurrentWebView());
    }

    @JavascriptInterface
    public final void cancelPreloadByJs() {
        JsPluginManager.runOnMain(new StaticInitTask(this));
    }

    public static void stopPreload() {
        if (BrowserSession.getInstance() != null) BrowserSession.getInstance().commitNextUrl();
    }

    @JavascriptInterface
    public final void RePreloadByJs() {
        JsPluginManager.runOnMain(new BridgeStartTask(this));
    }

    public final void showLoadFailure() {
        if (BrowserSession.getInstance() != null) BrowserSession.getInstance().reloadPage(getCurrentWebView());
    }

    public final void hideLoadError() {
        if (BrowserSession.getInstance() != null) {
            BrowserSession.getInstance();
            BrowserSession.destroyView(getCurrentWebView());
        }
    }

    @JavascriptInterface
    public final void GoBackHomepage() {
        JsPluginManager.runOnMain(new BridgeStopTask(this));
    }

    /**
     * Arguments reach NoOpTask in the order param2, param3, param4, param1.
     */
    @JavascriptInterface
    public final void AddWebApplication(String param1, String param2, String param3, String param4, String param5) {
        JsPluginManager.runOnMain(new NoOpTask(this, param2, param3, param4, param1));
    }
}
