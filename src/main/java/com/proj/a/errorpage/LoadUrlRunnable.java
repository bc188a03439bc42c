/*
 * Posted by ErrorView.loadUrl; when it runs, it offers the URL to the owner's chrome client
 * through shouldOverrideUrlLoading, and does nothing if no client is set.
 */
package com.proj.a.errorpage;

import com.proj.webview.WebViewChromeClient;

final class LoadUrlRunnable implements Runnable {
    final ErrorView owner;
    final String url;

    LoadUrlRunnable(ErrorView errorView, String url) {
        this.owner = errorView;
        this.url = url;
    }

    @Override
    public void run() {
        WebViewChromeClient client = owner.getChromeClient();
        if (client != null) {
            client.shouldOverrideUrlLoading(owner, url);
        }
    }
}
