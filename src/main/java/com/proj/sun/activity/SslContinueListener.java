/*
 * Continue button of the SSL warning dialog: it tells the pending SslErrorHandler to proceed, so
 * the web view loads the page despite the reported certificate error.
 */
package com.proj.sun.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslContinueListener implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;
    final ActivityController owner;

    SslContinueListener(ActivityController activityController, SslErrorHandler sslErrorHandler) {
        this.owner = activityController;
        this.handler = sslErrorHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.proceed();
    }
}
