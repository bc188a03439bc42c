/*
 * A web-view subclass that hosts the single home page view. The controller and its view are
 * static, so all containers share them: whichever container last gets focus or resume moves the
 * view into itself and binds the controller to itself. Back, scroll and tab-toggle queries go to
 * the controller when one exists and to the superclass otherwise. The long-press flag set through
 * getContextMenuInfo is cleared on each new touch.
 */
package com.proj.sun.view.hmpage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.widget.FrameLayout;

import com.proj.a.webview.StubWebView;
import com.proj.sun.activity.MainActivity;
import com.skin.manager.SkinManager;

public final class HomePageContainer extends StubWebView implements HomePageCallback {
    /**
     * Shared by all containers; ensureHomeView builds it lazily and releaseHomeView drops it.
     */
    private static HomePageBase manager = null;

    private static int pageFlags = 0;

    private static View homeView = null;

    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Saved under the key mCurrentPage. It starts at -1, but restoreState falls back to 0 when the
     * bundle lacks the key.
     */
    private int currentPage = -1;

    public HomePageContainer(Context context) {
        super(context);
        setLayoutParams(this.layoutParams);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Creation is keyed on homeView rather than manager, so both are rebuilt together. After
     * releaseHomeView, a new controller still gets the same root view from the HomePageManager
     * singleton.
     */
    private void ensureHomeView() {
        if (homeView == null) {
            Context context = getContext();

            manager = new HomePageController(context);

            View view = manager.createView();
            SkinManager.getInstance().applySkin(view);
            homeView = view;
        }
    }

    /**
     * Clearing the controller detaches it from its host and listener. The next focus change or
     * resume on any container builds a fresh one.
     */
    public static void releaseHomeView() {
        if (homeView != null) homeView = null;

        if (manager != null) {
            manager.clear();
            manager = null;
        }
    }

    @Override
    protected final ContextMenu.ContextMenuInfo getContextMenuInfo() {
        Log.i("HomePageView", "mContextMenued true");
        // getMenuInfo also sets the controller's long-press flag, which keeps canFling true until
        // the next ACTION_DOWN.
        return manager == null ? null : manager.getMenuInfo();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Each new gesture clears the long-press flag so canFling can
        // return to its normal rules.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (manager != null)) {
            manager.resetLongPress();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean isHomePage() {
        return true;
    }

    @Override
    public final int getViewType() {
        return 2;
    }

    @Override
    public final void onResume() {
        onFocusChanged(false);
    }

    public final void onFocusChanged(boolean focused) {
        ensureHomeView();
        if (manager == null) return;

        // A View can have only one parent, so the home view is removed from its current container
        // before addView. Without that step, addView would throw IllegalStateException.
        if (manager.getWebView() != this) {
            View hv = homeView;

            if (hv != null) {
                ViewParent vp = hv.getParent();
                if (vp != null) {
                    ViewGroup vg = (ViewGroup) vp;
                    vg.removeView(hv);
                }
            }
            addView(hv, this.layoutParams);
            manager.setWebView(this);
            manager.setListener(this);
        }

        // The manager is resumed only while MainActivity is live.
        if (MainActivity.getInstance() != null)
            manager.onResume();
    }

    @Override
    public final void onPause() {
        setActive(false);
    }

    public final void setActive(boolean active) {
        ensureHomeView();
        manager.setActive(active);
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Unbinds only when this container owns the controller, so destroying an older container
        // leaves the live binding in place.
        if (manager != null && manager.getWebView() == this) {
            manager.setWebView(null);
            manager.setListener(null);
        }

        View hv = homeView;
        if (hv != null) {
            removeViewInLayout(hv);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void loadUrl(String url) {
        // The url must be non-null, and javascript: URLs are dropped. Any other URL is also passed
        // to the chrome client on a later UI-thread pass through LoadUrlTask.
        if (url.startsWith("javascript:")) return;
        post(new LoadUrlTask(this, url));
        super.loadUrl(url);
    }

    @Override
    public final boolean canGoBack() {
        return manager != null ? manager.canGoBack() : super.canGoBack();
    }

    @Override
    public final void goBack() {
        // While a controller is present, back navigation is a no-op, and canGoBack then reports
        // false from HomePageBase.
        if (manager == null)
            super.goBack();
    }

    @Override
    public final boolean canScrollVerticallyBy(int delta) {
        if (manager != null) {
            return manager.canFling(delta);
        }
        return super.canScrollVerticallyBy(delta);
    }

    @Override
    public final boolean toggleHomePage(int ignored) {
        if (manager != null) {
            return manager.toggleTab();
        }
        return super.toggleHomePage(ignored);
    }

    @Override
    public final WebBackForwardList saveState(Bundle outState) {
        if (outState != null) {
            outState.putInt("mCurrentPage", this.currentPage);
        }
        return super.saveState(outState);
    }

    @Override
    public final WebBackForwardList restoreState(Bundle inState) {
        if (inState != null) {
            this.currentPage = inState.getInt("mCurrentPage", 0);
        }
        return super.restoreState(inState);
    }

    public static void refreshHome(boolean forceLoad) {
        if (manager != null)
            manager.onFocusChanged(false);
    }
}
