/*
 * Query listener that ignores queries equal to the tab's last or loaded url and detaches itself
 * from the url input on the first query that differs from both.
 */
package com.proj.sun.ui;

import com.proj.sun.view.toolbar.QueryListener;
import com.proj.sun.view.toolbar.UrlInputView;

final class UrlInputListener implements QueryListener {
    final Tab tab;
    final UrlInputView urlInput;
    UrlInputListener(Tab tab, UrlInputView urlInput) {
        this.tab = tab;
        this.urlInput = urlInput;
    }
    @Override
    public final void onQuery(String query) {
        if ((query.equals(this.tab.lastUrl)) || (query.equals(this.tab.loadedUrl)))
            return;
        this.urlInput.removeListener(this);
    }
}
