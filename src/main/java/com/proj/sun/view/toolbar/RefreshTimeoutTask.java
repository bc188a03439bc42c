/*
 * Runnable that checks whether the current tab's reload has stalled and, if so, reports a network
 * error to the page's chrome client. ToolbarBase posts it ten seconds after a reload and cancels
 * it when a page-finished event arrives.
 */
package com.proj.sun.view.toolbar;

import com.proj.sun.ui.Tab;
import com.rlk.phoenix.R;

final class RefreshTimeoutTask implements Runnable {
    final ToolbarBase base;

    RefreshTimeoutTask(ToolbarBase base) {
        this.base = base;
    }

    public final void run() {
        Tab tab = this.base.getCurrentTab();
        if (tab != null) {
            String errorTitle = "";
            String errorDescription = "";
            if (this.base.urlBar != null) {
                errorDescription = this.base.urlBar.getContext().getString(R.string.net_error_description);
                errorTitle = this.base.urlBar.getContext().getString(R.string.net_error_title);
            }

            // A tab that is not flagged loading and has progress under 15 counts as stalled; its
            // sub web view is stopped in preference to the main one.
            if (!tab.loading && tab.getProgress() < 15) {
                if (tab.getSubWebView() != null) {
                    tab.getSubWebView().stopLoading();
                    tab.getSubWebView().getChromeClient().onReceivedError(tab.getSubWebView(), tab.getUrl());
                } else if (tab.getWebView() != null) {
                    tab.getWebView().stopLoading();
                    tab.getWebView().getChromeClient().onReceivedError(tab.getWebView(), tab.getUrl());
                }
            } else if (tab.getTitle() != null && tab.getTitle().equals(errorTitle)) {
                tab.reload();
                tab.getWebView().getChromeClient().onReceivedError(tab.getWebView(), tab.getUrl());
            }
        }

    }
}
