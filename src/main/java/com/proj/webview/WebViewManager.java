/*
 * Supplies web view hosts by position or as the current one; TabController's onLoadError swaps in
 * the one at position 4.
 */
package com.proj.webview;

import android.app.Activity;

public interface WebViewManager {


	public abstract void attachToActivity(Activity activity);

	public abstract WebViewHost getWebViewAt(int position);

	public abstract WebViewHost getCurrentWebView();

	public abstract void addWebView(WebViewHost generatedWebView);


}
