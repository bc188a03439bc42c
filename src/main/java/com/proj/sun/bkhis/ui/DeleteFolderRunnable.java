/*
 * Removes a bookmark folder and everything below it on a background thread, then posts index 1401
 * so the list reloads. Each removed row gets deleteById followed by setBookmarked with true. The
 * recursion is depth-first: each child's own children are handled right after that child.
 */
package com.proj.sun.bkhis.ui;

import java.util.ArrayList;

import com.proj.sun.history.HistoryFacade;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.model.IndexedVersion;

import org.greenrobot.eventbus.EventBus;

final class DeleteFolderRunnable implements Runnable {
	
	final DeleteFolderListener owner;
	
	DeleteFolderRunnable(DeleteFolderListener owner) {
		this.owner = owner;
	}	

	@Override
	public void run() {
		// The contents are removed first, then the folder itself.
		deleteFolderContents(owner.folderId);
		HistoryFacade.getInstance().deleteById(owner.context, owner.folderId);
		HistoryFacade.getInstance().setBookmarked(owner.context, owner.folderId, true);
		// This is posted from the worker thread, and EventBus still delivers it on the main thread
		// to ThreadMode.MAIN subscribers.
		EventBus.getDefault().post(
				new IndexedVersion().setIndex(1401));
	}
	
	private void deleteFolderContents(long folderId) {
		// Delete the children of this folder
		ArrayList<BookmarkItem> children = HistoryFacade.getInstance().listPrevious(owner.context, folderId);
		// A null list means there are no children, which ends that branch of the recursion; the
		// depth of the recursion equals the folder nesting depth.
		if (children != null) {
			for (BookmarkItem bookMark : children) {
				HistoryFacade.getInstance().deleteById(owner.context, bookMark.id);
				HistoryFacade.getInstance().setBookmarked(owner.context, bookMark.id, true);
				deleteFolderContents(bookMark.id);
			}
		}
	}

}
