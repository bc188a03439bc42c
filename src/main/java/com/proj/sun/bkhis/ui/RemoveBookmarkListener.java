/*
 * On the confirmation dialog's OK, calls setBookmarked with true for the chosen item's id, then
 * posts index 1401, which makes the bookmarks fragment reload its list. The item is captured when
 * the dialog is built, so later long presses do not change what gets removed.
 */
package com.proj.sun.bkhis.ui;

import android.content.DialogInterface;

import com.proj.sun.history.HistoryFacade;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.model.IndexedVersion;

import org.greenrobot.eventbus.EventBus;

final class RemoveBookmarkListener implements DialogInterface.OnClickListener {
	
	final BookmarksFragment fragment;
	
	final BookmarkItem item;
	
	RemoveBookmarkListener(BookmarksFragment fragment, BookmarkItem item) {
		this.fragment = fragment;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		HistoryFacade.getInstance().setBookmarked(fragment.getActivity(), item.id, true);
		EventBus.getDefault().post(
				new IndexedVersion().setIndex(1401));
		fragment.getActivity();
	}

}
