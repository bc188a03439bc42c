package com.proj.sun.view.hmpage;

import com.proj.webview.WebViewChromeClient;

/**
 * Posted by HomePageContainer.loadUrl. On the UI thread, it passes the URL to the chrome client's
 * shouldOverrideUrlLoading and is skipped when no chrome client is set.
 */
final class LoadUrlTask implements Runnable {

    final HomePageContainer container;
    final String url;

    LoadUrlTask(HomePageContainer homePageView, String paramString)
    {
        this.container = homePageView;
        url = paramString;
    }

    @Override
    public final void run()
    {
        WebViewChromeClient chromeClient = container.getChromeClient();
        if (chromeClient != null)
            chromeClient.shouldOverrideUrlLoading(container, url);
    }

}
