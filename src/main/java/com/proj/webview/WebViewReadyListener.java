package com.proj.webview;

/**
 * Callback notified when a newly created web view is ready.
 */
public interface WebViewReadyListener {
	/**
	 * Called when the new web view is ready.
	 * @param newWebView The newly created web view.
	 */
	void onWebViewReady(WebViewHost newWebView);
}
