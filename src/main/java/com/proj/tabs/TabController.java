/*
 * Keeps page items as a linear navigation stack in a list, with currentIndex marking the shown
 * item (-1 when none) and one TabPager page added per item. Back and forward use the current web
 * view's own history first and only then move the pager; inserting an item destroys all items
 * after the current one. A temp item from openNewTab stays outside the list until restoreTempItem
 * appends it or clearTempItem destroys it. Changes go to one TabListener as string events, and the
 * list marshals to bytes and back.
 */
package com.proj.tabs;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.view.ViewGroup;

import com.proj.webview.WebViewHost;
import com.proj.webview.WebViewManager;
import com.proj.sun.app.SunApp;
import com.proj.sun.event.NightState;
import com.proj.sun.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TabController {
	/**
	 * Window sizes for updateItemVisibility, which uses the smaller one when checkThreshold is
	 * true; hideItemsBeyond uses 9.
	 */
	private static int MAX_LOADED_ITEMS = 9;
	private static int SHRUNK_LOADED_ITEMS = 5;
	TabPager tabBar;
	private TabListener listener;
	private PageItem tempItem;
	/**
	 * When true, notifyStateChanged returns at once and ItemNavigator ignores selections; only
	 * reloadOrHome sets it.
	 */
	boolean suppressCallbacks = false;
	private ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	private long lowMemoryThreshold;
	private List<PageItem> items = new ArrayList();
	/**
	 * -1 when the list is empty; ItemNavigator writes it directly on page selection.
	 */
	int currentIndex = -1;
	private ActivityManager activityManager;
	private Runnable clearErrorTask = new ClearErrorTask(this);
	WebViewManager webViewManager;
	Context context;

	public TabController() {
		// Must come first: it fills context, which the next line reads.
		SunApp.getAppComponent().inject(this);
		this.activityManager = ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE));
		this.activityManager.getMemoryInfo(this.memoryInfo);

		this.lowMemoryThreshold = this.memoryInfo.threshold;
		// Adds half the system threshold, clamped to 20971520..62914560 bytes; e.g. a threshold of
		// 100000000 gives 150000000, and 200000000 gives 200000000 + 62914560 = 262914560.
		long withThreshold = this.memoryInfo.threshold / 2L;

		withThreshold = Math.min(withThreshold, 62914560L);

		withThreshold = Math.max(withThreshold, 20971520L);
		this.lowMemoryThreshold += withThreshold;

		// Lets onSkinChanged receive NightState events; destroy(false) unregisters.
		EventBus.getDefault().register(this);

		this.tabBar = new TabPager(this.context);
		this.tabBar.setListener(new ItemNavigator(this));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onSkinChanged(NightState evt) {
		for (PageItem item : this.items) {
			item.applySkin();
		}
	}

	public final TabPager getTabBar() {
		return this.tabBar;
	}

	public final void setListener(TabListener listener) {
		this.listener = listener;
	}

	/**
	 * Null for -1 or any index past the end; many callers below dereference the result without
	 * checking.
	 */
	public final PageItem getCurrentItem() {
		if ((this.currentIndex >= 0) && (this.currentIndex < this.items.size())) {
			return this.items.get(this.currentIndex);
		}
		return null;
	}

	/**
	 * Only calls attachListener on the first item whose tab is this web view; the list itself is
	 * unchanged.
	 */
	public final void removeWebView(WebViewHost currentWebView) {
		PageItem item = null;
		for (PageItem i : this.items) {
			if (i.getTab() == currentWebView) {
				item = i;
				break;
			}
		}
		if (item != null) {
			item.attachListener();
		}
	}

	public final boolean containsWebView(WebViewHost webview) {
		for (PageItem item : this.items) {
			if (item.getCurrentTab() == webview) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An empty url returns null. Otherwise the old temp item is destroyed and a new id-1 item
	 * becomes the temp item; its page is appended to the pager, but the item is kept out of items.
	 */
	public final PageItem openNewTab(String url) {
		PageItem item = null;
		if (!StringUtil.isEmpty(url)) {
			this.clearTempItem();
			if (this.tempItem != null) {
				throw new IllegalArgumentException("mTempItem must be null");
			}
			item = PageItem.createForId(1, this);
			item.setUrl(url);
			this.setTempItem(item);
			this.tabBar.addPage(item.getContainer(), -1);
		}

		return item;
	}

	public final WebViewHost getTempWebView() {
		return this.tempItem == null ? null : this.tempItem.getTab();
	}

	/**
	 * Returns false without a current item. A temp item whose tab is this web view is appended as
	 * current, selected and announced as "switchToTempItem"; a temp item without a tab is
	 * destroyed, and one with another tab is kept.
	 */
	private boolean restoreTempItem(WebViewHost currentWebView) {
		boolean restored = false;
		PageItem temp = this.tempItem;
		PageItem curItem = this.getCurrentItem();
		if (curItem == null) {
			return false;
		}

		if ((temp != null) && (temp.getTab() != null)) {
			if (temp.getTab() == currentWebView) {
				this.insertItem(temp, -1, true);
				this.setTempItem(null);
				this.hideItemsBeyond(true, false);
				this.tabBar.selectPageByTag(this.currentIndex, false);
				this.notifyStateChanged("switchToTempItem");
				restored = true;
			}
		} else {
			clearTempItem();
		}
		return restored;
	}

	private void setTempItem(PageItem mTempItem) {
		if (this.tempItem != mTempItem) {
			this.tempItem = mTempItem;
		}
	}

	private boolean scheduleErrorRemoval(PageItem currentItem) {
		return currentItem.commitPending(this.clearErrorTask);
	}

	/**
	 * Skips null, destroyed or already listed web views. Appends a keepAlive item without moving
	 * currentIndex; canDiscardTail and removeTailIfEmpty test this marker, and ItemNavigator
	 * clears it on selection.
	 */
	public final void preloadWebView(WebViewHost tab) {
		if ((tab == null) || (tab.isDestroyed()) || (containsWebView(tab))) {
			return;
		}

		PageItem item = PageItem.createForTab(tab, this);
		item.setKeepAlive(true);
		insertItem(item, -1, false);
		item.refreshInfo();
		this.notifyStateChanged("addViewForPreload");
	}

	public final boolean addNewItem(String inputUrl, boolean useDefaultUrl) {
		PageItem curItem = getCurrentItem();
		if ((curItem != null) && (inputUrl.equals(curItem.getUrl()))) {
			return false;
		}
		// Id 1 for an explicit non-empty url, else 2; a null url also sets 0x100, turning 2 into
		// 0x102.
		int newId = 2;
		if (!useDefaultUrl && !StringUtil.isEmpty(inputUrl)) {
			newId = 1;
		}
		if(inputUrl == null)
			newId |= 0x100;
		PageItem item = PageItem.createForId(newId, this);
		item.setUrl(inputUrl);
		this.insertItem(item, -1, true);
		this.hideItemsBeyond(true, false);
		this.tabBar.selectPageByTag(this.currentIndex, false);
		this.notifyStateChanged("addView");
		return true;
	}



	/**
	 * Saves every item at least MAX_LOADED_ITEMS positions before currentIndex, e.g. index 12
	 * saves items 3 down to 0; later items are untouched.
	 */
	private void hideItemsBeyond(boolean twoDirection, boolean skipFirstHide) {
		int limit = MAX_LOADED_ITEMS;
		int startPos = this.currentIndex - limit;
		for (int pos = startPos; pos >= 0; pos--) {
			PageItem item = this.items.get(pos);
			item.saveState(true);
		}
	}

	// keeps only a window of items around the current index loaded
	void updateItemVisibility(boolean checkThreshold) {
		int count = MAX_LOADED_ITEMS;
		if (checkThreshold) {
			count = SHRUNK_LOADED_ITEMS;
		}
		int half = count / 2;

		int size = this.items.size();
		int end = size - 1;
		int start = 0;
		// Example with count 9, half 4 and size 20: index 10 keeps 6..14, index 18 keeps 11..19,
		// and index 3 keeps 0..8; a list of 9 or fewer items stays fully restored.
		if (size > count) {
			if (this.currentIndex > half) {
				start = this.currentIndex - half;
				if (this.currentIndex < end - half) {
					end = this.currentIndex + half;
				} else {
					start = end - half * 2;
				}
			} else {
				start = 0;
				end = start + half * 2;
			}
		}
		for (int i = 0; i < size; i++) {
			PageItem item = this.items.get(i);
			if ((i < start) || (i > end)) {
				item.saveState(true);
			} else {
				item.restoreState();
			}
		}
	}

	private boolean insertItem(PageItem item, int position, boolean doCurPos) {
		int size = this.items.size();
		int index = this.currentIndex;
		// Drops forward items from the end: with size 5 and currentIndex 1, items 4, 3 and 2 are
		// destroyed, so the new item lands at index 2, where its page also goes.
		if ((index >= 0) && (index < size - 1)) {
			for (int i = size - 1; i >= index + 1; i--) {
				PageItem ci = this.items.remove(i);
				ci.destroy();
			}
		}
		PageItem currentItem = getCurrentItem();
		if (currentItem != null) {
			WebViewHost t = currentItem.getTab();
			t.markForwardLimit(false);
		}
		this.items.add(item);
		this.tabBar.addPage(item.getContainer(), this.currentIndex + 1);

		// The new item becomes current and must be last, otherwise an IllegalArgumentException is
		// thrown.
		if (doCurPos) {
			this.currentIndex += 1;
			size = this.items.size();
			if (this.currentIndex != size - 1) {
				throw new IllegalArgumentException("fatal pos:-1 curIdx:" +
						this.currentIndex + " itemS:" + size);
			}
		}
		return true;
	}

	public final void finishWebView(WebViewHost currentWebView) {
		PageItem currentItem = getCurrentItem();
		currentItem.refreshInfo();
		restoreTempItem(currentWebView);
	}

	public final boolean canGoBackInStack() {
		boolean canGoBack = false;
		if (this.currentIndex > 0) {
			canGoBack = true;
		} else {
			PageItem item = getCurrentItem();
			if ((item != null) && (item.getTab() != null)) {
				canGoBack = item.getTab().canGoBack();
			}
		}
		return canGoBack;
	}

	public final boolean canGoForwardInStack() {
		boolean canForward = false;
		if (this.currentIndex < this.items.size() - 1) {
			canForward = true;
		} else {
			PageItem item = getCurrentItem();
			if ((item != null) && (item.getTab() != null)) {
				canForward = item.getTab().canGoForward();
			}
		}
		return canForward;
	}

	/**
	 * True only when exactly one item follows the current one and it is keepAlive, as items from
	 * preloadWebView are.
	 */
	public final boolean canDiscardTail() {
		int size = this.items.size();
		if (this.currentIndex == size - 2) {
			PageItem tail = this.items.get(size - 1);
			if (tail.isKeepAlive()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs a non-empty list; it checks the last item regardless of currentIndex.
	 */
	public final boolean removeTailIfEmpty() {
		boolean result = false;
		int size = this.items.size();
		PageItem tail = this.items.get(size - 1);
		if (tail.isKeepAlive()) {
			this.items.remove(--size);
			tail.destroy();
			result = true;
		}
		return result;
	}

	/**
	 * Returns true while the pager scrolls, taking no action. Returns false only when the web
	 * view's own history moved back; moving to the previous item, or having nowhere to go, also
	 * returns true.
	 */
	public final boolean goBack() {
		boolean result = true;
		if (this.tabBar.isScrolling()) {
			return true;
		}
		this.activityManager.getMemoryInfo(this.memoryInfo);
		PageItem item = this.getCurrentItem();
		WebViewHost currentWebView = item.getTab();
		if (currentWebView.canGoBack()) {
			clearTempItem();
			currentWebView.goBack();
			if ((this.memoryInfo.lowMemory) || (this.memoryInfo
					.availMem < this.lowMemoryThreshold)) {
				currentWebView.freeMemory();
			}
			result = false;
		} else {
			if (this.currentIndex > 0) {
				this.clearTempItem();
				currentWebView.stopLoading();
				currentWebView.stopAudioPlay();
				this.tabBar.selectPrevious();
			}

			if ((this.memoryInfo.lowMemory) || (this.memoryInfo
					.availMem < this.lowMemoryThreshold)) {
				currentWebView.freeMemory();
			}
		}
		return result;
	}

	/**
	 * Same contract as goBack, without the memory check; needs a current item with a tab.
	 */
	public final boolean goForward() {
		if (this.tabBar.isScrolling()) {
			return true;
		}
		WebViewHost currentWebView = this.getCurrentItem().getTab();
		boolean result = true;
		if (currentWebView.canGoForward()) {
			clearTempItem();
			currentWebView.goForward();
			result = false;
		} else if (this.currentIndex < this.items.size() - 1) {
			clearTempItem();
			currentWebView.stopLoading();
			currentWebView.stopAudioPlay();
			this.tabBar.selectNext();
		}

		return result;
	}

	/**
	 * Off the home page, it appends a "homeUrl" item, then stops the old web view (captured
	 * beforehand) and reselects the current index with an "addHome" event.
	 */
	public final void reloadOrHome() {
		if (this.tabBar.isScrolling()) {
			return;
		}
		PageItem item = this.getCurrentItem();
		WebViewHost currentWebView = item == null ? null : item.getTab();
		if (item != null) {
			if (item.getTab().isHomePage()) {
				this.stopCurrentLoading();
				item.getTab().toggleHomePage(1);
			} else {
				// Keeps addNewItem's "addView" event and any ItemNavigator selection callback
				// silent; "addHome" is sent in their place.
				this.suppressCallbacks = true;
				addNewItem("homeUrl", true);
				this.suppressCallbacks = false;
				clearTempItem();
				currentWebView.stopLoading();
				currentWebView.stopAudioPlay();
				this.tabBar.selectPageByTag(this.currentIndex, false);
				this.notifyStateChanged("addHome");
			}
		}
	}


	/**
	 * Needs a current item with a tab or a pending tab, except for "destroy", or a
	 * NullPointerException is thrown. That item is restored and unconstrained before the listener
	 * hears the event.
	 */
	final void notifyStateChanged(String name) {
		if (this.suppressCallbacks) {
			return;
		}
		PageItem item = getCurrentItem();
		if (item == null) {
			if (!name.equals("destroy")) {
				throw new NullPointerException("can not be null curidx:" +
						this.currentIndex + " size:" + this.items.size());
			}
		} else {
			item.restoreState();
			if ((item.getTab() == null) && (item.getPendingTab() == null)) {
				throw new NullPointerException("can not be null curidx:" + this.currentIndex +
						" size:" + this.items.size());
			}
			item.getContainer().setConstrainSize(false);
		}
		if (this.listener != null) {
			this.listener.onTabEvent(name);
		}
	}

	/**
	 * Also destroys any temp item, abandoning a page opened by openNewTab.
	 */
	public final void stopCurrentLoading() {
		this.clearTempItem();
		PageItem item = this.getCurrentItem();
		if (item != null) {
			WebViewHost tab = item.getTab();
			if (tab != null) {
				tab.stopLoading();
				tab.stopAudioPlay();
			}
		}
	}

	public final void onLoadProgress(WebViewHost webview, int progress) {
		if (this.tempItem == null) {
			PageItem item = this.getCurrentItem();
			if (item.getPendingTab() != null) {
				// Example: progress 50 on a stalled item clears stalled; 75 clears it and
				// schedules error removal; 90 only schedules. This branch needs a current item.
				if ((item.stalled) && (progress > 0) && (progress < 80)) {
					item.stalled = false;
				}
				if (progress > 70) {
					this.scheduleErrorRemoval(item);
				}
			}
		}
		if (progress >= 65) {
			this.restoreTempItem(webview);
		}
	}

	public final void scheduleCurrentErrorRemoval() {
		this.scheduleErrorRemoval(this.getCurrentItem());
	}

	public final void reloadCurrentItem() {
		this.getCurrentItem().reload();
	}

	/**
	 * A temp item, or otherwise an erroring current item that lacks a pending tab, has its tab
	 * swapped for the manager's web view at position 4; both paths mark the item stalled.
	 */
	public final void onLoadError(WebViewHost webview, String description) {
		PageItem temp = this.tempItem;
		if (temp != null) {
			temp.swapTab(this.webViewManager.getWebViewAt(4));
			temp.stalled = true;
			this.restoreTempItem(webview);
		} else {
			PageItem item = this.getCurrentItem();
			if (item.getTab() == webview) {
				if (item.getPendingTab() == null) {
					item.swapTab(this.webViewManager.getWebViewAt(4));
					this.notifyStateChanged("onReceiveError");
				}
				item.stalled = true;
			}
		}
		// Always runs, destroying the temp item if promotion left it in place.
		this.stopCurrentLoading();
	}


	/**
	 * Needs a current item. Stores one historyitemN bundle per item after the index, url, title
	 * and size.
	 */
	public final byte[] saveState() {
		Bundle b = new Bundle();
		b.putInt("currentIdx", this.currentIndex);
		PageItem curItem = this.getCurrentItem();
		WebViewHost currentWebView = curItem.getTab();
		if (currentWebView != null) {
			String url = currentWebView.getUrl();
			if (url != null) {
				b.putString("mCurrentUrl", url);
			}

			String title = currentWebView.getTitle();
			if (title != null) {
				b.putString("mCurrentTitle", title);
			}
		}
		int size = this.items.size();
		b.putInt("mItemsSize", size);
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				Bundle temp = (this.items.get(i)).saveState(false);
				b.putBundle("historyitem" + i, temp);
			}
		}
		Parcel parcel = Parcel.obtain();

		b.writeToParcel(parcel, 1);
		byte[] result = parcel.marshall();
		parcel.recycle();
		return result;
	}

	/**
	 * Appends to any existing items. Exceptions in the bundle handling are printed and swallowed,
	 * keeping whatever was added so far.
	 */
	public final void restoreState(byte[] representq) {
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(representq, 0, representq.length);
		parcel.setDataPosition(0);
		Bundle b = parcel.readBundle();

		if (b != null) {
			try
			{
				if (!b.isEmpty()) {
					this.currentIndex = b.getInt("currentIdx");
					String currentUrl = b.getString("mCurrentUrl");
					String currentTitle = b.getString("mCurrentTitle");
					int savedSize = b.getInt("mItemsSize");
					if (savedSize > 0) {
						for (int i = 0; i < savedSize; i++) {
							PageItem item = PageItem
									.createFromState(b.getBundle("historyitem" + i), this);
							this.items.add(item);
							this.tabBar.addPage(item.getContainer(), i);
						}
					}

					if ((savedSize > 0) && (this.currentIndex >= 0)) {
						this.notifyStateChanged("restore");
						this.updateItemVisibility(false);
						this.tabBar.postDelayed(new ReloadTask(this), 20L);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		parcel.recycle();
	}

	/**
	 * forConfigChange keeps the context and the EventBus registration; "destroy" is the only event
	 * notifyStateChanged accepts without a current item.
	 */
	public final void destroy(boolean forConfigChange) {
		this.clearTempItem();
		for (int i = this.items.size() - 1; i >= 0; i--) {
			this.items.remove(i).destroy();
		}
		this.currentIndex = -1;
		if (!forConfigChange) {
			this.context = null;
			EventBus.getDefault().unregister(this);
		}
		this.notifyStateChanged("destroy");
	}

	public final int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public final WebViewHost getWebViewAt(int index) {
		if (this.items == null) {
			return null;
		}
		if ((index < 0) || (index >= this.items.size())) {
			return null;
		}
		PageItem item = this.items.get(index);
		WebViewHost currentWebView = item != null ? item.getTab() : null;
		return currentWebView;
	}

	public final void clearTempItem() {
		PageItem temp = this.tempItem;
		if (temp != null) {
			WebViewHost wvh = temp.getTab();
			if ((wvh != null) && (wvh.getView().getParent() != null)) {
				((ViewGroup) wvh.getView().getParent()).removeView(wvh.getView());
			}
			temp.destroy();
			this.setTempItem(null);
		}
	}

	/**
	 * Returns a progress value: the temp item's if one exists, otherwise the current item's.
	 */
	public final int getDisplayIndex() {
		return this.tempItem != null ? this.tempItem.getProgress() : this.getCurrentItem()
				.getProgress();
	}

	public final int getCurrentIndex() {
		return this.currentIndex;
	}


	/**
	 * hidden true keeps the 9-item window restored; false shrinks it to 5.
	 */
	public final void setItemsHidden(boolean hidden) {
		updateItemVisibility(!hidden);
	}
}
