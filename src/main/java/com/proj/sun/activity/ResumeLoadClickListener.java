package com.proj.sun.activity;

import android.content.DialogInterface;

import com.proj.webview.WebViewHost;

/**
 * Hands the page-info dialog to the web view, which shows its certificate, when the button is
 * pressed.
 */
final class ResumeLoadClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final WebViewHost handler;
    final ActivityController owner;

    ResumeLoadClickListener(ActivityController activitycontroller, WebViewHost webViewHost)
    {
        super();
        owner = activitycontroller;
        handler = webViewHost;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // owner.pageInfoDialog is read at click time, so the value current at the click is used.
        handler.setCertificateListener(owner.pageInfoDialog);
    }
}
