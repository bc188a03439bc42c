/*
 * Either puts the edit text's last text back (clearText) or asks the owner's host to refresh its
 * state, then records clearText as suppressNextText.
 */
package com.proj.sun.view.toolbar;

final class FocusRestoreTask implements Runnable {
    final UrlInputView$UrlEditText urlText;
    final boolean clearText;

    FocusRestoreTask(UrlInputView$UrlEditText editText, boolean clear) {
        this.urlText = editText;
        this.clearText = clear;
    }

    @Override
    public final void run() {
        if (clearText) {
            urlText.setText(urlText.lastText, null);
        } else if (urlText.owner != null && urlText.owner.urlBar != null) {
            urlText.owner.host.refreshState();
        }
        urlText.suppressNextText = clearText;
    }
}
