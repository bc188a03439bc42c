/*
 * Passes url bar focus changes to the url input's onUrlFocusChanged.
 */
package com.proj.sun.view.toolbar;

import android.view.View;

final class UrlFocusListener implements View.OnFocusChangeListener {
    final UrlInputView urlInput;

    UrlFocusListener(UrlInputView urlInput) {
        this.urlInput = urlInput;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.urlInput.onUrlFocusChanged(hasFocus);
    }
}
