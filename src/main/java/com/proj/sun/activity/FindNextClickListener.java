/*
 * Moves the find highlight to the next match on the current web view when the search box holds
 * text, hiding the keyboard first; empty text does nothing.
 */
package com.proj.sun.activity;

import android.view.View;

final class FindNextClickListener implements View.OnClickListener {
    final MainActivity activity;

    FindNextClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.searchBox.getText().toString().isEmpty()) {
            this.activity.hideKeyboard(this.activity.searchBox);
            this.activity.getTabManager().getCurrentWebView().findNext(true);
        }
    }
}
