/*
 * Supplies default home page behaviour for subclasses to override. It holds the WebViewHost used
 * to open URLs, a listener, and a flag that records a context-menu request until the next gesture
 * resets it. Most hooks here are no-ops or return false.
 */
package com.proj.sun.view.hmpage;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;

import com.proj.webview.WebViewHost;
import com.proj.web.tab.ContextMenuData;

public class HomePageBase {
    protected WebViewHost browser = null;

    private Context context;
    private ContextMenuData contextMenuInfo;
    private HomePageCallback listener;
    /**
     * getMenuInfo sets this flag and resetLongPress clears it; HomePageController.canFling reports
     * true while it is set.
     */
    protected boolean menuRequested;

    protected HomePageBase(Context context)
    {
        this.context = context;
    }

    protected View createView()
    {
        return null;
    }

    public boolean canFling(int delta) {
        return false;
    }

    public boolean canGoBack() {
        return false;
    }

    /**
     * Drops every held reference. After this, openUrl does nothing until setWebView is called
     * again.
     */
    public void clear() {
        this.context = null;
        this.contextMenuInfo = null;
        this.browser = null;
        this.listener = null;
    }

    public WebViewHost getWebView()
    {
        return this.browser;
    }

    public void onResume()
    {
    }

    public void openUrl(View view, Rect rect, String url)
    {
        // Loads only when a host is attached and the URL is non-null and non-empty; otherwise the
        // call does nothing.
        if ((this.browser != null) && (url != null) && (!TextUtils.isEmpty(url)))
            this.browser.loadUrl(url);
    }

    public void resetLongPress()
    {
        this.menuRequested = false;
    }

    public void setActive(boolean active)
    {
    }

    public void setListener(HomePageCallback listener)
    {
        this.listener = listener;
    }

    public void setWebView(WebViewHost webView)
    {
        this.browser = webView;
    }

    public boolean toggleTab()
    {
        return false;
    }

    public ContextMenu.ContextMenuInfo getMenuInfo()
    {
        this.menuRequested = true;

        return this.contextMenuInfo;
    }


    public void onFocusChanged(boolean focused)
    {
    }
}
