/*
 * Click handler that passes the SSL error's certificate to CertificateDialogHelper and then has it
 * show its SSL error dialog for the same web view, handler and error; the listener itself makes no
 * choice about the connection.
 */
package com.proj.sun.activity;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.proj.sun.view.toolbar.CertificateDialogHelper;
import com.proj.webview.WebViewHost;

final class SslProceedClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final SslError error;
    final SslErrorHandler handler;
    final CertificateDialogHelper sslHelper;
    final WebViewHost webView;
    final ActivityController owner;

    SslProceedClickListener(ActivityController activitycontroller, CertificateDialogHelper certificatedialoghelper, SslError sslerror, WebViewHost webViewHost, SslErrorHandler sslerrorhandler)
    {
        super();
        owner = activitycontroller;
        sslHelper = certificatedialoghelper;
        error = sslerror;
        webView = webViewHost;
        handler = sslerrorhandler;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The certificate is passed first, so the helper already holds it when showSslErrorDialog
        // runs.
        sslHelper.onCertificateChanged(error.getCertificate());
        sslHelper.showSslErrorDialog(webView, handler, error);
    }
}
