/*
 * Receives a host's attach and detach, page start, progress and finish, touch, scroll and
 * over-scroll input, and each draw with its Canvas; it is installed through
 * WebViewHost.setDrawListener.
 */
package com.proj.webview;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface WebViewDrawListener {

	void onWebViewDetached(WebViewHost webviewHost);

	void onWebViewAttached(WebViewHost webviewHost);

	void onPageFinished();

	void onPageStarted();


	void onLoadProgress(int progress);

	boolean onTouchEvent(WebViewHost webviewHost, MotionEvent ev);

	boolean onInterceptTouch(WebViewHost webviewHost, MotionEvent ev);

	void onScrollChanged(int l, int t, int oldl, int oldt);

	void onOverScrolled(WebViewHost webviewHost, int scrollX, int scrollY,
			int oldScrollX, int oldScrollY);

	void onDrawPage(WebViewHost webviewHost, Canvas canvas);


}
