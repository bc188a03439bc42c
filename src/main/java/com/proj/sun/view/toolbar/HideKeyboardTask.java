/*
 * Runnable that, when it runs, hides the soft keyboard for the URL input view's inner text field.
 */
package com.proj.sun.view.toolbar;

import com.proj.sun.utils.ViewUtils;

final class HideKeyboardTask implements Runnable {
    final UrlInputView urlInputView;

    HideKeyboardTask(UrlInputView urlInputView) {
        this.urlInputView = urlInputView;
    }

    public final void run() {
        ViewUtils.hideKeyboard(this.urlInputView.urlBar);
    }
}
