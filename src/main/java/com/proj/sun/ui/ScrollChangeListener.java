/*
 * Passes each web view scroll change, with the new and old offsets, unchanged to the tab's
 * onScroll.
 */
package com.proj.sun.ui;

import com.proj.webview.ScrollListener;

final class ScrollChangeListener implements ScrollListener {
    final Tab tab;
    ScrollChangeListener(Tab tab) {
        this.tab = tab;
    }
    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        tab.onScroll(left, top, oldLeft, oldTop);
    }
}
