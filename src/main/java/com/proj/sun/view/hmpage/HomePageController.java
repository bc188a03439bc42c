/*
 * Implements home page behaviour on top of the HomePageManager singleton. It registers itself
 * there on construction so the manager's loadUrl reaches it, supplies the manager's root view as
 * the home view, and maps lifecycle calls onto the manager. Whether scrolling is allowed depends
 * on the long-press flag, the manager's visibility and which of its two pages is showing.
 */
package com.proj.sun.view.hmpage;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;

import com.proj.webview.WebViewHost;
import com.proj.sun.view.hmpage.my.HomePageManager;

public final class HomePageController extends HomePageBase {

    private HomePageManager manager;
    private Context context;

    HomePageController(Context context){
        super(context);
        this.context = context;
        manager = HomePageManager.getInstance();
        manager.setHomePage(this);
    }

    /**
     * Returns true when a context menu was requested, when the manager is visible, on page 0 with
     * a negative delta, or on page 1 with a positive one. For example, on page 0 a delta of -5
     * gives true and a delta of 5 gives false.
     */
    @Override
    public final boolean canFling(int delta)
    {
        boolean result = false;

        if (this.menuRequested)
        {
            Log.i("", "can't fling");
            result = true;
        }
        else if ((this.manager.isVisible()) || ((this.manager.getCurrentPage() == 0) && (delta < 0)) || ((this.manager.getCurrentPage() == 1) && (delta > 0)))
        {
            result = true;
        }

        return result;
    }

    @Override
    public final boolean canGoBack()
    {
        return super.canGoBack();
    }

    @Override
    public final void resetLongPress()
    {
        super.resetLongPress();
    }

    @Override
    public final void clear()
    {
        super.clear();
    }

    @Override
    public final boolean toggleTab()
    {
        boolean result = true;
        this.manager.toggleTab();
        return result;
    }

    @Override
    protected final View createView()
    {
        return this.manager.getView();
    }


    @Override
    public final WebViewHost getWebView()
    {
        return super.getWebView();
    }

    @Override
    public final ContextMenu.ContextMenuInfo getMenuInfo()
    {
        return super.getMenuInfo();
    }

    @Override
    public final void openUrl(View view, Rect rect, String url)
    {
        super.openUrl(view, rect, url);
    }

    @Override
    public final void onFocusChanged(boolean focused)
    {
        if (!focused)
        {
            this.manager.refreshCells();
        }
    }

    @Override
    public final void onResume()
    {
        this.manager.onResume();
    }

    /**
     * HomePageContainer.onPause calls this with false, and the manager is paused here in every
     * case.
     */
    @Override
    public final void setActive(boolean active)
    {
        super.setActive(active);
        this.manager.onPause();
    }

    @Override
    public final void setListener(HomePageCallback listener)
    {
        super.setListener(listener);
    }

    @Override
    public final void setWebView(WebViewHost webView)
    {
        super.setWebView(webView);
    }
}
