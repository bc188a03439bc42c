/*
 * Reruns find-in-page on every edit by passing the whole box text to findAllAsync on the current
 * web view; the before-change and on-change callbacks are empty.
 */
package com.proj.sun.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class FindTextWatcher implements TextWatcher {
    final MainActivity activity;

    FindTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence cs, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable e) {
        // Edits made while there is no tab manager or current web view are ignored, not queued.
        if (this.activity.getTabManager() != null && this.activity.getTabManager().getCurrentWebView() != null) {
            this.activity.getTabManager().getCurrentWebView().findAllAsync(e.toString());
        }
    }
}
