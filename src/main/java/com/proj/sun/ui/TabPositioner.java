/*
 * Picks the list index for a newly opened tab. A tab opened from a link goes right after the
 * current tab. A long-press tab goes after the last tab whose parent is the current tab. Other
 * sources keep the given start, and every source except long-press clears all tabs' parent ids.
 */
package com.proj.sun.ui;

final class TabPositioner {
	private ActivityHelper tabList;

	TabPositioner(ActivityHelper tabList) {
		this.tabList = tabList;
	}

	@Override
	protected final void finalize()
			throws Throwable {
		super.finalize();
	}

	final int findInsertIndex(OpenSource openSource, int start, Tab origin) {
		if (openSource == OpenSource.FROM_LINK || openSource == OpenSource.FROM_LONGPRESS) {
			Tab currentTab = tabList.getCurrentTab();
			if (currentTab != null) {
				int parentId = currentTab.getTabId();
				int currentIndex = tabList.indexOfTab(parentId);
				start = currentIndex + 1;
				if (!shouldPlaceNextToParent(openSource)) {
					// place after the last tab that was opened from the current tab
					for (int i = tabList.getCount() - 1; i >= currentIndex; i--) {
						// For example, a current tab at 2 with children at 3 and 4 gives 5; with
						// no child, start stays currentIndex + 1.
						if (tabList.getTabAt(i).getParentId() == parentId) {
							start = i + 1;
							break;
						}
					}
				}
			} else start = 0;
		}
		if (shouldPlaceNextToParent(openSource)) {
			for (int index = 0; index < tabList.getCount(); index++) {
				tabList.getTabAt(index).setParentId(-1);
			}
		}
		return start;
	}

	static boolean shouldPlaceNextToParent(OpenSource openSource) {
		return openSource != OpenSource.FROM_LONGPRESS;
	}
}
