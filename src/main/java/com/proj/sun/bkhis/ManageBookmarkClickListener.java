/*
 * Passes a click to the bookmark page's openManageBookmarks, using the instance currently held in
 * the fragment's bookmarkFragment field.
 */
package com.proj.sun.bkhis;

import android.view.View;

final class ManageBookmarkClickListener implements View.OnClickListener {
	final BookmarkHistoryFragment outer;

	ManageBookmarkClickListener(BookmarkHistoryFragment fragment) {
		this.outer = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.outer.bookmarkFragment.openManageBookmarks();
	}
}
