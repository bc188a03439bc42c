/*
 * Click handler for the page-down button: scrolls the owner activity's current web view one page
 * forward through PageScrollView.scrollPage.
 */
package com.proj.sun.view.scroller;

import android.view.View;

final class FlingDownListener implements View.OnClickListener {
    FlingDownListener(PageScrollView pageScrollView) {
        this.owner = pageScrollView;
    }

    private final PageScrollView owner;

    @Override
    public final void onClick(View v) {
        PageScrollView.scrollPage(owner.activity.getTabManager().getCurrentWebView(), true);
    }
}
