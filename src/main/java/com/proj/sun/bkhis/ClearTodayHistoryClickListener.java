/*
 * Passes a click straight to the history page's clearFolderHistory, using whichever instance the
 * fragment's historyFragment field holds at that moment.
 */
package com.proj.sun.bkhis;

import android.view.View;

final class ClearTodayHistoryClickListener implements View.OnClickListener {
	final BookmarkHistoryFragment outer;

	ClearTodayHistoryClickListener(BookmarkHistoryFragment fragment) {
		this.outer = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.outer.historyFragment.clearFolderHistory();
	}
}
