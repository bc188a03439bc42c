/*
 * Shows an inflated error layout inside a web-view-shaped host, and reports the net-error string
 * as its page title. The constructor inflates the layout once, attaches it full size, applies the
 * skin and sets host to itself. A tap on error_layout goes through ErrorRetryListener to loadUrl.
 * loadUrl posts a LoadUrlRunnable so the chrome client sees the URL later, and records it through
 * StubWebView. A configuration change drops the layout and rebuilds it. destroy detaches the
 * layout and clears host, so later taps do nothing.
 */
package com.proj.a.errorpage;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.proj.webview.WebViewHost;
import com.proj.a.webview.StubWebView;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

public final class ErrorView extends StubWebView {

    private View errorView = null;
    /**
     * Package-private so ErrorRetryListener can read it; it is null before showErrorView finishes
     * and after destroy, and in those states retry taps are ignored.
     */
    WebViewHost host = null;

    private String title=null;
    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public ErrorView(Context context) {
        super(context);
        setLayoutParams(layoutParams);
        setFocusable(true);
        setFocusableInTouchMode(true);
        title = context.getString(R.string.net_error_title);
        showErrorView();
    }

    @Override
    public void onResume() {

    }

    @SuppressWarnings("deprecation")
    private void showErrorView() {
        Context context = getContext();
        if (errorView == null) {
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.eg_error_view, null);
            view.findViewById(R.id.error_layout).setOnClickListener(new ErrorRetryListener(this));
            errorView = view;
        }
        // The layout is detached from any previous parent before addView, because adding a view
        // that already has a parent throws IllegalStateException.
        View errorView = this.errorView;
        if (errorView != null) {
            ViewGroup win = (ViewGroup) errorView.getParent();
            if (win != null) {
                win.removeView(errorView);
            }
        }
        addView(errorView, layoutParams);
        // getInstance() runs before applySkin() so the skin is ready when it styles the new layout.
        SkinManager.getInstance();
        SkinManager.applySkin(errorView);
        // Because host is this view, a retry tap lands in this class's loadUrl override.
        host = this;
    }

    @Override
    public void onPause() {

    }


    @Override
    public void destroy() {
        super.destroy();

        View eView = errorView;
        if (eView != null) {
            removeViewInLayout(eView);
        }
        host = null;
        if (errorView != null) {
            errorView = null;
            host = null;
        }
    }

    @Override
    public void loadUrl(String url) {
        // Null, empty and "javascript:" URLs are dropped. For any other URL, the post runs the
        // chrome-client hook on a later message-loop pass, after this call has already stored the
        // URL through super.
        if (url != null && !url.isEmpty() && !url.startsWith("javascript:")) {
            post(new LoadUrlRunnable(this,url));
            super.loadUrl(url);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // errorView is nulled so that showErrorView inflates a fresh layout instead of re-adding
        // the old instance.
        removeViewInLayout(errorView);
        this.errorView = null;
        showErrorView();
    }


}
