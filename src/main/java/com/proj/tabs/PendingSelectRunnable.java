/*
 * Deferred selection: applies pendingPosition once measured, then resets it to 0.
 */
package com.proj.tabs;

final class PendingSelectRunnable implements Runnable {

	final TabPager owner;

	PendingSelectRunnable(TabPager pager) {
		this.owner = pager;
	}

	@Override
	public final void run() {
		owner.selectPageByTag(owner.pendingPosition, false);
		owner.pendingPosition = 0;
	}
}
