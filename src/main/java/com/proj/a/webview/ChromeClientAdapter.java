/*
 * Bridges WebChromeClient callbacks from the platform to the ProjWebView's client, always passing
 * the ProjWebView rather than the WebView argument. Each forward is skipped when client is null;
 * some callbacks then fall back to the super method, and onCreateWindow returns false. Progress
 * and title changes are also posted on the default EventBus as RequestConfig events built from the
 * web view, whether or not a client is set. Visited history, window close, focus requests and
 * hiding geolocation prompts have empty bodies.
 */
package com.proj.a.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.proj.sun.model.RequestConfig;

import org.greenrobot.eventbus.EventBus;

final class ChromeClientAdapter extends WebChromeClient {
    final ProjWebView webView;

    ChromeClientAdapter(ProjWebView webview) {
        webView = webview;
    }

    @Override
    public final void onProgressChanged(WebView webview, int newProgress) {
        if (webView.client != null)
            webView.client.onProgressChanged(webView, newProgress);
        // The progress value goes into the timeout slot with retries set to 5; for example, 40
        // percent posts a RequestConfig with timeout 40.
        EventBus.getDefault().post(new RequestConfig(webView).setRetries(5).setTimeout(newProgress));
    }

    @Override
    public final void onReceivedTitle(WebView webview, String title) {
        if (webView.client != null)
            webView.client.onReceivedTitle(webView, title);
        // The title goes into the token slot, the endpoint is set to null and retries to 4.
        EventBus.getDefault().post(new RequestConfig(webView).setRetries(4).setEndpoint(null).setToken(title));
    }

    @Override
    public final void onReceivedIcon(WebView webview, Bitmap bitmap) {
        if (webView.client != null)
            webView.client.onReceivedIcon(webView, bitmap);
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView webview, String url, boolean precomposed) {
        // The precomposed flag is dropped; the client receives only the URL.
        if (webView.client != null)
            webView.client.onReceivedTouchIconUrl(webView, url);
    }

    /**
     * The callback is never invoked here, so the platform receives no visited-history entries.
     */
    @Override
    public final void getVisitedHistory(ValueCallback<String[]> valuecallback) {
    }

    @Override
    public final boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> valuecallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The client receives only the callback; the file chooser parameters are not passed on.
        if (webView.client != null)
            return webView.client.onShowFileChooser(valuecallback);
        else
            return super.onShowFileChooser(webview, valuecallback, fileChooserParams);
    }

    @Override
    public final boolean onCreateWindow(WebView webview, boolean isDialog, boolean isUserGesture, Message message) {
        if (webView.client != null) {
            // The result Message is wrapped in a NewWindowCallback, so the client can supply the
            // new web view later, when it is ready.
            return webView.client.onCreateWindow(isDialog, isUserGesture, new NewWindowCallback(this, message));
        } else {
            // With no client, false tells the platform that no new window will be created.
            return false;
        }
    }

    @Override
    public final void onCloseWindow(WebView webview) {
    }

    @Override
    public final void onRequestFocus(WebView webview) {
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customviewcallback) {
        if (webView.client != null)
            webView.client.onShowCustomView(webView, view, customviewcallback);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (webView.client != null)
            webView.client.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
    }

    @Override
    public final void onHideCustomView() {
        if (webView.client != null)
            webView.client.onHideCustomView();
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaupdater) {
        // When a client is set, the super method is not called, and answering through the quota
        // updater is left to the client.
        if (webView.client != null) {
            webView.client.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaupdater);
        } else {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaupdater);
            return;
        }
    }
}
