/*
 * Dialog button handler that cancels the HTTP authentication request it was built with, so the
 * page gets no credentials for that challenge.
 */
package com.proj.sun.ui;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

final class CancelAuthListener implements DialogInterface.OnClickListener {
    final TabChromeClient client;
    final HttpAuthHandler httpAuthHandler;

    CancelAuthListener(TabChromeClient client, HttpAuthHandler httpAuthHandler) {
        this.client = client;
        this.httpAuthHandler = httpAuthHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The client reference is kept, but only the handler takes part in the answer.
        this.httpAuthHandler.cancel();
    }
}
