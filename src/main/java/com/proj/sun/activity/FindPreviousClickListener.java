/*
 * Same as the next-match button, but it passes false to findNext so the search steps backward; an
 * empty search box makes the click do nothing.
 */
package com.proj.sun.activity;

import android.view.View;

final class FindPreviousClickListener implements View.OnClickListener {
    final MainActivity activity;

    FindPreviousClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.searchBox.getText().toString().isEmpty()) {
            this.activity.hideKeyboard(this.activity.searchBox);
            this.activity.getTabManager().getCurrentWebView().findNext(false);
        }
    }
}
