/*
 * Runnable that, when run, sends "removeItemErrorView" through the controller's notifyStateChanged
 * for its current item.
 */
package com.proj.tabs;

final class ClearErrorTask implements Runnable {
	final TabController tabController;

	ClearErrorTask(TabController tabController) {
		this.tabController = tabController;
	}

	@Override
	public final void run() {
		this.tabController.notifyStateChanged("removeItemErrorView");
	}
}
