/*
 * Injects or removes the night-mode script in one WebViewHost. Each instance registers itself on
 * EventBus when created and reacts on the main thread to RequestConfig events for its own view;
 * JsPluginManager.detach unregisters it. The static setNightMode switches any view either way, and
 * both script sources are fetched once from the native WebBridge and cached in static fields.
 */
package com.proj.sun.jsplugin;

import com.ormholy.web.WebBridge;
import com.proj.webview.WebViewHost;
import com.proj.sun.model.RequestConfig;
import com.skin.manager.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NightModeController {
    private static String nightModeSrc = null;
    private static String cancelSrc = null;
    private WebViewHost webView = null;

    public NightModeController(WebViewHost webView) {
        this.webView = webView;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onWebViewLifeEvt(RequestConfig config) {
        // Events for other views are ignored. Retries 2, 3 and 4 call applyNightMode, while 5 does
        // so only when the timeout exceeds 20 and the view is not already marked, so retries 5
        // with timeout 30 on a marked view does nothing.
        if (config.getHandler() == this.webView) {
            switch (config.getRetries()) {
                case 2:
                case 3:
                    applyNightMode(this.webView);
                    return;
                case 4:
                    applyNightMode(this.webView);
                    return;
                case 5:
                    if (config.getTimeout() > 20 && !this.webView.getState().isNightModeApplied()) {
                        applyNightMode(this.webView);
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns false instead of propagating an exception from loadUrl.
     */
    private static boolean loadUrlSafely(WebViewHost webView, String str) {
        boolean isLoaded = false;
        try {
            webView.loadUrl(str);
            isLoaded = true;
        } catch (Exception e) {
        }
        return isLoaded;
    }

    public static void setNightMode(WebViewHost webView, boolean nightMode) {
        if (nightMode) {
            applyNightMode(webView);
        } else if (webView != null) {
            if (cancelSrc == null) {
                try {
                    cancelSrc = WebBridge.getCancelSrc();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    return;
                }
            }
            loadUrlSafely(webView, cancelSrc);
            webView.getState().setNightModeApplied(false);
        }
    }

    private static void applyNightMode(WebViewHost webView) {
        // Outside night mode this neither loads the script nor sets the applied flag.
        if (SkinManager.getInstance().isNightMode() && webView != null) {
            webView.getUrl();
            if (nightModeSrc == null) {
                // On a link error the flag stays unchanged, and the next call retries the native
                // lookup.
                try {
                    nightModeSrc = WebBridge.getNightModeSrc();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    return;
                }
            }
            webView.loadUrl("javascript:" + nightModeSrc);
            webView.getState().setNightModeApplied(true);
        }
    }
}
