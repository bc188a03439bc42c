package com.proj.a.webview;

import android.app.Activity;
import android.content.Context;

import com.proj.sun.view.hmpage.HomePageContainer;
import com.proj.webview.WebViewHost;
import com.proj.webview.WebViewManager;

/**
 * Builds ProjWebView instances on the context from the last attachToActivity call, which must come
 * first.
 */
public final class WebViewFactory implements WebViewManager {
    private Context context;

    @Override
    public final void attachToActivity(Activity activity) {
        context = activity;
    }

    @Override
    public final WebViewHost getCurrentWebView() {
        // Each call builds a new view rather than returning an existing one.
        return getWebViewAt(1);
    }

    @Override
    public final WebViewHost getWebViewAt(int type) {
        // Only the low 8 bits pick the type. For example, 0x101 gives 1 and a new ProjWebView;
        // 2 gives the home page; every other value gives null.
        switch (type & 0xff) {
            case 1:
                return new ProjWebView(context);

            case 2:
                return new HomePageContainer(context);
            default:
                return null;
        }
    }

    @Override
    public final void addWebView(WebViewHost webviewhost) {
        // The given host is destroyed, not stored.
        if (webviewhost != null)
            webviewhost.destroy();
    }

}
