/*
 * Callback contract through which an engine reports page, window, prompt and security events,
 * passing WebViewHost in place of the platform WebView; it is installed with
 * WebViewHost.setChromeClient. Several methods hand over platform objects, such as
 * SslErrorHandler, HttpAuthHandler, QuotaUpdater and the geolocation callback, that carry the
 * decision back to the platform.
 */
package com.proj.webview;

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

public interface WebViewChromeClient {

	void onReceivedIcon(WebViewHost view, Bitmap icon);

	void onReceivedTitle(WebViewHost view, String title);

	void onReceivedTouchIconUrl(WebViewHost view, String url);

	void onCloseWindow();

	void onRequestFocus(WebViewHost view);

	void onProgressChanged(WebViewHost view, int newProgress);
	
	

	void onJsAlert(WebViewHost view, String value);
	
	boolean shouldOverrideUrlLoading(WebViewHost view, String url);

	void onJsPrompt(WebViewHost view, String value);

	boolean onInterceptKey(KeyEvent event);

	void onReceivedHttpAuthRequest(HttpAuthHandler handler);

	void onExceededDatabaseQuota(String url_key, final String databaseIdentifier, long quota,
			long estimatedDatabaseSize, long totalQuotaUsed,
			WebStorage.QuotaUpdater quotaUpdater);

	/**
	 * The platform's ValueCallback must be invoked once, with null on cancel, or later file
	 * choosers are not shown.
	 */
	boolean onShowFileChooser( ValueCallback<Uri[]> callback);

	void onShowCustomView(WebViewHost webView, View view, WebChromeClient.CustomViewCallback callback);

	void onHideCustomView();

	void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback);

	void onGeolocationPermissionsHidePrompt();

	void onReceivedSslError(final WebViewHost view, final SslErrorHandler handler, SslError error);

	/**
	 * The new window's host arrives later through resultListener.onWebViewReady instead of as a
	 * return value.
	 */
	boolean onCreateWindow(boolean isDialog,
			boolean isUserGesture, final WebViewReadyListener resultListener);

	void onFormResubmission( final Message resultMsg);

	void onPageStarted(WebViewHost view, String url);

	void onPageFinished(WebViewHost view, String url);

	void onDefaultUrlLoading();

	void onReceivedError(WebViewHost view, String url);


}
