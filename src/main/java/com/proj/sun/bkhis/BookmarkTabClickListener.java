package com.proj.sun.bkhis;

import android.view.View;

/**
 * Attached to the bookmark tab icon; a click acts only when the current item is 1.
 */
final class BookmarkTabClickListener implements View.OnClickListener {
	final BookmarkHistoryFragment fragment;

	BookmarkTabClickListener(BookmarkHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (this.fragment.pager.getCurrentItem() == 1) {
			this.fragment.pager.setCurrentItem(0, true);
		}
	}
}
