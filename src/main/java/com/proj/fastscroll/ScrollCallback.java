/*
 * Hooks FastScroller calls to read a WebViewHost's scroll range, offset and top padding, scroll it
 * to a ratio, toggle the platform scrollbar and gate deferred drags.
 */
package com.proj.fastscroll;

import android.view.View;

import com.proj.webview.WebViewHost;

public interface ScrollCallback {

    int getScrollRange(WebViewHost view);

	void setScrollbarState(View view, int visibility);
	
	void scrollToRatio(WebViewHost view, float ratio);

	boolean isActive();

	int getScrollOffset(WebViewHost view);

	int getTopPadding(WebViewHost view);

}
