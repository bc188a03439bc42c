/*
 * Wraps one browser tab: it owns the active web view host, an optional pending host shown above it
 * while a new page starts, and a TabContainerView holding both, and it caches url, title and
 * favicon for the tab bar. TabControllerListener drives the swap: page start calls swapTab, and
 * later progress or page finish calls commitPending. Views come from host.webViewManager and go
 * back to it through destroyTab. saveState can release the view into a Bundle, and restoreState
 * later rebuilds the view from that bundle.
 */
package com.proj.tabs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;
import com.skin.manager.SkinManager;
import com.proj.sun.ui.Tab;
import com.proj.webview.WebViewChromeClient;
import com.proj.webview.WebViewHost;
import com.proj.webview.WebViewManager;

/**
 * controls single tab
 */
public final class PageItem {

	private TabController host;

	private WebViewHost tab;
	/**
	 * Non-null from swapTab until commitPending or destroy hands it back to the manager;
	 * getCurrentTab prefers it over tab.
	 */
	private WebViewHost pendingTab;

	private String url;
	/**
	 * Changed only by setUrl and restoreState; reload and restoreState load it when url is empty.
	 */
	private String originalUrl;
	private String title;
	private Bitmap favicon;

	/**
	 * Non-null while the item has no live view: set by createFromState or a releasing saveState,
	 * and cleared by restoreState and destroy.
	 */
	private Bundle savedState;

	/**
	 * When true, destroy drops its reference to tab without handing the view back to the manager.
	 */
	private boolean keepAlive;

	private TabContainerView container;

	private WebViewChromeClient tabListener;
	
	/**
	 * Set on page start and cleared by the first progress report from 1 to 20; while true,
	 * commitPending does nothing.
	 */
	boolean stalled;

	public static PageItem createForTab(WebViewHost tab,
			TabController host) {
		PageItem controller = new PageItem(tab, host);
		controller.applySkin();
		return controller;
	}

	public static PageItem createFromState(Bundle state,
			TabController host) {
		return new PageItem(state, host);
	}

	/**
	 * The chrome client is set here because createForTab only wraps the view and applies the skin.
	 */
	public static PageItem createForId(int id, TabController host) {
		WebViewHost unattachedTab = host.webViewManager.getWebViewAt(
				id);
		PageItem controller = createForTab(unattachedTab,
				host);
		unattachedTab.setChromeClient(controller.tabListener);
		return controller;
	}

	/**
	 * Starts with no view, so getTab returns null until restoreState succeeds.
	 */
	private PageItem(Bundle savedState, TabController host) {
		this.savedState = savedState;
		this.host = host;
		this.tabListener = new TabControllerListener(this);
		initContainer();
	}

	private PageItem(WebViewHost tab, TabController host) {
		this.tab = tab;
		this.host = host;
		this.tabListener = new TabControllerListener(this);
		initContainer();
	}

	/**
	 * A view passed to the constructor is placed with setWebView and the container is told to
	 * constrain its size; a state-only item gets an empty container.
	 */
	private void initContainer() {
		container = new TabContainerView(host.context);
		if (tab != null) {
			attachTab(tab, true);
			container.setConstrainSize(true);
		}
	}

	public final WebViewHost getTab() {
		return tab;
	}

	public final WebViewHost getPendingTab() {
		return pendingTab;
	}

	public final WebViewHost getCurrentTab() {
		return pendingTab != null ? pendingTab : tab;
	}

	public final TabContainerView getContainer() {
		return container;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
		this.originalUrl = url;
	}

	public final String getTitle() {
		return title;
	}

	public final Bitmap getFavicon() {
		return favicon;
	}

	/**
	 * Reads from the pending view when there is one. A missing title falls back to the url, and a
	 * missing favicon falls back to Tab.DEFAULT_FAVICON.
	 */
	final void refreshInfo() {
		WebViewHost currentTab = getCurrentTab();
		if (currentTab != null) {
			url = currentTab.getUrl();
			title = currentTab.getTitle();
			if (title == null) {
				title = url;
			}
			favicon = currentTab.getFavicon();
			if (favicon == null) {
				favicon = Tab.DEFAULT_FAVICON;
			}
		}
	}

	/**
	 * Applies to both live views; passing null detaches them from callbacks.
	 */
	public final void setTabListener(WebViewChromeClient listener) {
		if (tab != null) {
			tab.setChromeClient(listener);
		}
		if (pendingTab != null) {
			pendingTab.setChromeClient(listener);
		}
	}

	public final void attachListener() {
		setTabListener(tabListener);
	}

	/**
	 * Clears the visible tab, puts the new host on top as pending and blocks touches until
	 * commitPending releases them.
	 */
	public final void swapTab(WebViewHost webViewHost) {
		if (webViewHost != null) {
			destroyTab(pendingTab);
		}
		tab.clearView();
		pendingTab = webViewHost;
		attachTab(webViewHost, true);
		container.setTouchBlocked(true);
		refreshInfo();
	}

	/**
	 * Returns false when there is no pending view or the load is still stalled. Otherwise it
	 * removes the pending view, unblocks touch, refreshes the cached info from tab, runs the
	 * optional callback, and finally returns the pending view to the manager.
	 */
	final boolean commitPending(Runnable currentTab) {
		boolean swapped = false;
		if (pendingTab != null && !stalled) {
			WebViewHost pending = pendingTab;
			if (pending != null) {
				pendingTab = null;
				detachTab(pending);
				container.setTouchBlocked(false);
				refreshInfo();
				if (currentTab != null) {
					currentTab.run();
				}
				destroyTab(pending);
				swapped = true;
			}
		}
		return swapped;
	}

	private boolean isUrlEmpty() {
		return url == null || url.equals("");
	}

	/**
	 * With no url, tab is replaced by a new host from the manager, skinned and attached at index
	 * 0. The old host is returned to the manager, the host is notified with "reload", and
	 * originalUrl is loaded. Otherwise the existing view reloads.
	 */
	public final void reload() {
		if (isUrlEmpty()) {
			WebViewManager manager = host.webViewManager;
			WebViewHost replacement = manager.getWebViewAt(1);
			replacement.setChromeClient(tabListener);
			WebViewHost toDestroy = tab;
			tab = replacement;
			applySkin();
			destroyTab(toDestroy);
			attachTab(replacement, false);
			host.notifyStateChanged("reload");
			replacement.loadUrl(originalUrl);
		} else {
			if (pendingTab == null) {
				tab.reload();
			} else {
				tab.reload();
			}
		}
	}
	
	final int getProgress() {
		// Reports 100 when no view exists, so a released tab counts as fully loaded.
		int progress = tab != null ? tab.getProgress() : 100;
		return progress;
	}

	public final boolean isKeepAlive() {
		return keepAlive;
	}

	public final void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	/**
	 * setTab selects setWebView over attachWebView at index 0; with more than one child, the first
	 * child is hidden.
	 */
	private void attachTab(WebViewHost webViewHost, boolean setTab) {
		if (setTab) {
			container.setWebView(webViewHost);
		} else {
			container.attachWebView(webViewHost, 0);
		}
		if (container.getChildCount() > 1) {
			container.getChildAt(0).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Undoes attachTab's hiding by showing the first remaining child.
	 */
	private void detachTab(WebViewHost webViewHost) {
		View swipeView = webViewHost.getView();
		container.removeView(swipeView);
		if (container.getChildCount() > 0) {
			container.getChildAt(0).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Writes viewUrl, viewUrlOrg and homePage. History is saved only for a non-home page with a
	 * url. The view is released, and the bundle is kept as savedState, only when
	 * keepInTabController is true and any saved history is non-empty. With no view, the stored
	 * bundle is returned as is, possibly null.
	 */
	public final Bundle saveState(boolean keepInTabController) {
		WebViewHost webViewHost = tab;
		Bundle bundle;
		if (webViewHost != null) {
			bundle = new Bundle();
			boolean saved = keepInTabController;
			if (!webViewHost.isHomePage() && !isUrlEmpty()) {
				WebBackForwardList webBackForwardList = webViewHost.saveState(bundle);
				if (webBackForwardList == null
						|| webBackForwardList.getSize() == 0) {
					saved = false;
				}
			}
			if (url != null) {
				bundle.putString("viewUrl", url);
			}
			if (originalUrl != null) {
				bundle.putString("viewUrlOrg", originalUrl);
			}
			bundle.putBoolean("homePage", webViewHost.isHomePage());
			if (saved) {
				destroyTab(webViewHost);
				tab = null;
				savedState = bundle;
			}
		} else {
			bundle = savedState;
		}
		return bundle;
	}

	public final void restoreState() {
		Bundle bundle = savedState;
		WebViewManager webViewManager = host.webViewManager;
		if (bundle != null) {
			boolean homePage = bundle.getBoolean("homePage");
			url = bundle.getString("viewUrl", null);
			originalUrl = bundle.getString("viewUrlOrg", null);
			// Worked value: a home page requests 0x202, any other page 0x201.
			int tabType = (homePage ? 2 : 1) | 0x200;
			WebViewHost restored = webViewManager.getWebViewAt(tabType);
			if (restored != null) {
				restored.setChromeClient(tabListener);
				tab = restored;
				attachTab(restored, true);
				savedState = null;
				applySkin();
				// Home pages skip history restore; an empty url reloads originalUrl instead.
				if (isUrlEmpty()) {
					tab.loadUrl(originalUrl);
				} else if (!homePage) {
					restored.restoreState(bundle);
				}
				// Only the host's current item stays running, so restored background tabs are
				// paused.
				if (host.getCurrentItem() != this) {
					tab.onPause();
				}
			}
		}
	}

	final void applySkin() {
		// Skips destroyed tabs and tabs reporting isHomePage.
		if (this.tab != null
				&& !this.tab.isHomePage()
				&& !this.tab.isDestroyed()) {
			// The colour is read from the current skin each call, which is why reload and
			// restoreState reapply it after replacing tab.
			int color = SkinManager.getInstance().getSkinResources()
					.getColor("skin_common_bg");
			this.tab.setPageBackgroundColor(color);
		}
	}

	/**
	 * Clearing the chrome client first keeps the view's late callbacks from reaching this item
	 * after it goes back to the manager.
	 */
	private void destroyTab(WebViewHost toDestroy) {
		if (toDestroy != null) {
			detachTab(toDestroy);

			WebViewManager webViewManager = host.webViewManager;
			toDestroy.setChromeClient((WebViewChromeClient) null);
			toDestroy.stopLoading();

			webViewManager.addWebView(toDestroy);
		}
	}

	public final void destroy() {
		// Callbacks stay suppressed for the whole teardown and are re-enabled at the end.
		host.suppressCallbacks = true;
		container.removeAllViewsInLayout();
		host.getTabBar().removeView(container);


		if (tab != null) {
			if (!keepAlive) {
				destroyTab(tab);
			}
			tab = null;
		}

		savedState = null;

		if (pendingTab != null) {
			destroyTab(pendingTab);
			pendingTab = null;
		}

		host.suppressCallbacks = false;
	}

	final WebViewManager getWebViewManager() {
		return host.webViewManager;
	}
}
