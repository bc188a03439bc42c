/*
 * Cancel handler for an SSL error dialog: it cancels the SslErrorHandler so the page does not
 * proceed, then stops the web view loading.
 */
package com.proj.sun.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.proj.webview.WebViewHost;

final class SslCancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final SslErrorHandler handler;
    final WebViewHost webView;
    final ActivityController owner;

    SslCancelClickListener(ActivityController activitycontroller, SslErrorHandler sslerrorhandler, WebViewHost webViewHost)
    {
        super();
        owner = activitycontroller;
        handler = sslerrorhandler;
        webView = webViewHost;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        handler.cancel();
        // Exceptions from stopLoading are caught and dropped, so the click never throws after the
        // handler is already cancelled.
        try
        {
            webView.stopLoading();
        }
        catch (Exception e)
        {
        }
    }
}
