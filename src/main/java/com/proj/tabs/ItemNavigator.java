/*
 * Turns pager callbacks into TabController actions. A swipe start stops the current page. A
 * selected page becomes current, and a jump of more than one position selects every position in
 * between, each getting a visibility update, a "goForward" event and onResume. Swipe permission
 * and swipe movement go through the controller to the current tab's own history.
 */
package com.proj.tabs;

final class ItemNavigator extends PagerListener {
	final TabController tabController;

	ItemNavigator(TabController tabController) {
		this.tabController = tabController;
	}

	@Override
	final void onSwipeStart() {
		this.tabController.stopCurrentLoading();
	}

	@Override
	final void onPageSelected(int tag) {
		// Selections are ignored while the controller suppresses callbacks, as reloadOrHome does
		// around adding an item.
		if (this.tabController.suppressCallbacks) {
			return;
		}
		if (this.tabController.currentIndex != tag) {
			if (tag < 0) {
				return;
			}
			// Example: current 2 and tag 5 select 3, 4 and 5 in order; an adjacent or equal tag is
			// selected once.
			if (Math.abs(this.tabController.currentIndex - tag) != 1) {
				// step through every item between the current one and the target
				for (int i = this.tabController.currentIndex; i != tag; ) {
					if (i > tag) {
						i--;
					} else {
						i++;
					}
					selectItem(i);
				}
				return;
			}
		}
		this.selectItem(tag);
	}

	private void selectItem(int index) {
		this.tabController.currentIndex = index;
		this.tabController.updateItemVisibility(false);
		this.tabController.notifyStateChanged("goForward");
		this.tabController.getCurrentItem().setKeepAlive(false);
		this.tabController.getCurrentItem().getTab().onResume();
	}

	@Override
	final boolean canSwipe(int i) {
		PageItem item = this.tabController.getCurrentItem();
		if ((item == null) || (item.getTab() == null)) {
			return false;
		}
		if (i < 0) {
			return item.getTab().canGoBack();
		}
		if (i > 0) {
			return item.getTab().canGoForward();
		}
		return super.canSwipe(i);
	}

	@Override
	final void onSwipeMove(int mOffsetInPix) {
		if (mOffsetInPix < 0) {
			this.tabController.goBack();
		} else if (mOffsetInPix > 0) {
			this.tabController.goForward();
		}
	}
}
