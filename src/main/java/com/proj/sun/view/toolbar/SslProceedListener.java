/*
 * When the dialog button is clicked, this passes the helper's listener and the WebViewHost,
 * SslErrorHandler and SslError captured at construction to the helper activity's showSslWarning.
 * Each instance therefore serves exactly one certificate error.
 */
package com.proj.sun.view.toolbar;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.proj.webview.WebViewHost;

final class SslProceedListener implements DialogInterface.OnClickListener {
    final CertificateDialogHelper dialog;
    final WebViewHost tab;
    final SslErrorHandler handler;
    final SslError error;

    SslProceedListener(CertificateDialogHelper helper, WebViewHost webViewHost,
            SslErrorHandler errorHandler, SslError sslError) {
        this.dialog = helper;
        this.tab = webViewHost;
        this.handler = errorHandler;
        this.error = sslError;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.activity.showSslWarning(this.dialog.listener, this.tab, this.handler, this.error);
    }
}
