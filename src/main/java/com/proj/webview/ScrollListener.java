package com.proj.webview;

/**Receives scroll position changes of the current web view.
 */
public interface ScrollListener {

	/**
	 * Arguments follow View.onScrollChanged: new horizontal and vertical offsets, then the
	 * previous ones.
	 */
	void onScrollChanged(int l, int t, int oldl, int oldt);
}
