/*
 * Drives PageItem's pending-view swap from web view callbacks. A page start swaps in a host of
 * type 4 from the manager unless one is already pending, and marks the item stalled. Progress from
 * 1 to 20 clears the stall, and progress above 70 or page finish commits. A received title only
 * refreshes the cached info.
 */
package com.proj.tabs;

import com.proj.browser.client.TabWebViewClient;
import com.proj.webview.WebViewHost;

final class TabControllerListener extends TabWebViewClient {

	final PageItem owner;

	TabControllerListener(PageItem controller) {
		this.owner = controller;
	}

	@Override
	public final void onPageStarted(WebViewHost webView, String url) {
		if (owner.getPendingTab() == null) {
			WebViewHost startTab = owner.getWebViewManager()
					.getWebViewAt(4);
			owner.swapTab(startTab);
		}
		owner.stalled = true;
	}

	@Override
	public final void onProgressChanged(WebViewHost webView, int progress) {
		if (owner.getPendingTab() != null) {
			if (owner.stalled && (progress > 0)
					&& (progress <= 20)) {
				owner.stalled = false;
			}
			if (progress > 70) {
				//检查pending不为null，修改tab，清除pending
				owner.commitPending(null);
			}
		}
	}

	@Override
	public final void onPageFinished(WebViewHost webView, String tab) {
		owner.commitPending(null);
	}

	@Override
	public final void onReceivedTitle(WebViewHost webView, String t) {
		owner.refreshInfo();
	}
}
