/*
 * Confirm-button handler for the delete dialog. It removes each selected item together with its
 * whole subtree, then returns the screen to normal mode, reloads it and broadcasts the change as
 * event 1401.
 */
package com.proj.sun.bkhis.activity;

import android.content.DialogInterface;

import com.proj.sun.bkhis.ui.AdapterMode;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.model.IndexedVersion;

import org.greenrobot.eventbus.EventBus;

final class ManageBookmarksDeleteListener implements DialogInterface.OnClickListener {
	final ManageBookmarksActivity activity;

	ManageBookmarksDeleteListener(ManageBookmarksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Positions are read against the adapter's current list, so the list must not be reloaded
		// before this loop.
		if (activity.selectedPositions != null && !activity.selectedPositions.isEmpty()) {

			for (int position : activity.selectedPositions) {
				BookmarkItem item = (BookmarkItem) activity.adapter.getItem(position);
				if (item != null) {
					// The item's children go first, through deleteFolderTree; then the item itself
					// is deleted and passed to setBookmarked with true, the same treatment each
					// child gets.
					activity.deleteFolderTree(item.id);
					HistoryFacade.getInstance().deleteById(activity.context, item.id);
					HistoryFacade.getInstance().setBookmarked(activity.context, item.id, true);
				}
			}
			activity.selectedPositions.clear();
		}
		// The reset, reload and broadcast run even when nothing was selected.
		activity.resetSelection();
		activity.adapter.setViewMode(AdapterMode.NORMAL);
		activity.reloadBookmarks();
		activity.setManageMode(false);
		EventBus.getDefault().post(new IndexedVersion().setIndex(1401));
	}
}
