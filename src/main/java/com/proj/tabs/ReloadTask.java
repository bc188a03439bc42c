/*
 * Runnable that reselects the controller's current index in the pager; restoreState posts it 20 ms
 * later.
 */
package com.proj.tabs;

final class ReloadTask implements Runnable {
	final TabController tabController;

	ReloadTask(TabController tabController) {
		this.tabController = tabController;
	}

	@Override
	public final void run() {
		this.tabController.tabBar.selectPageByTag(this.tabController.currentIndex, false);
	}
}
