package com.proj.sun.bkhis;

import android.view.View;

/**
 * Attached to the history tab icon; a click acts only when the current item is 0.
 */
final class HistoryTabClickListener implements View.OnClickListener {
	final BookmarkHistoryFragment fragment;

	HistoryTabClickListener(BookmarkHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (this.fragment.pager.getCurrentItem() == 0) {
			this.fragment.pager.setCurrentItem(1, true);
		}
	}
}
