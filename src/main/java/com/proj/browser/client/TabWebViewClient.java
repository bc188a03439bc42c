/*
 * Answers each WebViewChromeClient callback in the most passive way: notices about loading,
 * titles, icons, progress, JavaScript dialogs, custom views and errors are ignored, and every
 * boolean query returns false. Auth, SSL, quota and form-resend requests are answered on the spot
 * with the refusing or unchanged choice. Since the class is not final, a client can extend it and
 * override only the callbacks it needs.
 */
package com.proj.browser.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.proj.webview.WebViewChromeClient;
import com.proj.webview.WebViewHost;
import com.proj.webview.WebViewReadyListener;

/**
 * Client that does nothing, for hosts without an owner and as the base of the tab clients.
 * Requests that wait for an answer get the platform's default one: SSL errors and sign-ins are
 * cancelled and a form is not sent again.
 */
public class TabWebViewClient implements WebViewChromeClient {

    public void onPageCommitVisible(WebViewHost view, String url) {
    }

    public void onPageHistoryChanged(WebViewHost view, String url) {
    }

    public void onContentChanged() {
    }

    @Override
    public void onReceivedIcon(WebViewHost view, Bitmap icon) {
    }

    @Override
    public void onReceivedTitle(WebViewHost view, String title) {
    }

    @Override
    public void onReceivedTouchIconUrl(WebViewHost view, String url) {
    }

    @Override
    public void onCloseWindow() {
    }

    @Override
    public void onRequestFocus(WebViewHost view) {
    }

    @Override
    public void onProgressChanged(WebViewHost view, int newProgress) {
    }

    @Override
    public void onJsAlert(WebViewHost view, String value) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewHost view, String url) {
        // False leaves the URL unclaimed, so the host goes on loading it itself.
        return false;
    }

    @Override
    public void onJsPrompt(WebViewHost view, String value) {
    }

    @Override
    public boolean onInterceptKey(KeyEvent event) {
        return false;
    }

    @Override
    public void onReceivedHttpAuthRequest(HttpAuthHandler handler) {
        // Cancelling answers the sign-in request at once, so the load goes on without credentials
        // instead of waiting for them.
        handler.cancel();
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                                        long totalQuotaUsed, WebStorage.QuotaUpdater quotaUpdater) {
        // Granting the same quota the page already has answers the request without letting the
        // database grow.
        quotaUpdater.updateQuota(quota);
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> callback) {
        return false;
    }

    @Override
    public void onShowCustomView(WebViewHost webView, View view, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onHideCustomView() {
    }

    /**
     * The callback is never invoked, so the origin gets no location grant from this client.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
    }

    @Override
    public void onReceivedSslError(WebViewHost view, SslErrorHandler handler, SslError error) {
        // Cancel stops the resource with the certificate error from loading; the handler is
        // answered either way, never left pending.
        handler.cancel();
    }

    @Override
    public boolean onCreateWindow(boolean isDialog, boolean isUserGesture, WebViewReadyListener resultListener) {
        // False means no new window is made for the request.
        return false;
    }

    @Override
    public void onFormResubmission(Message dontResend) {
        // Sending dontResend tells the view not to post the form again; resending is never chosen
        // here.
        dontResend.sendToTarget();
    }

    @Override
    public void onPageStarted(WebViewHost view, String url) {
    }

    @Override
    public void onPageFinished(WebViewHost view, String url) {
    }

    @Override
    public void onDefaultUrlLoading() {
    }

    @Override
    public void onReceivedError(WebViewHost view, String url) {
    }
}
