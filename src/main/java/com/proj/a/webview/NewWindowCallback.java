/*
 * Completes a new-window request: when the new web view is ready, it is set on the message's
 * WebViewTransport and the message is sent to its target.
 */
package com.proj.a.webview;

import android.os.Message;
import android.webkit.WebView;

import com.proj.webview.WebViewHost;
import com.proj.webview.WebViewReadyListener;

final class NewWindowCallback implements WebViewReadyListener {
    final ChromeClientAdapter parent;
    final Message message;

    NewWindowCallback(ChromeClientAdapter chromeclientadapter, Message resultMessage) {
        parent = chromeclientadapter;
        message = resultMessage;
    }

    @Override
    public final void onWebViewReady(WebViewHost webviewhost) {
        ((android.webkit.WebView.WebViewTransport) message.obj).setWebView((WebView) webviewhost);
        // The message is sent only while getWhen is 0; a message with a nonzero time is not sent
        // again here.
        if (message.getWhen() == 0L)
            message.sendToTarget();
    }
}
