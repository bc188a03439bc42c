/*
 * Runs BookmarksFragment.queryBookmarks on a worker thread, then on the main thread hands the list
 * to the fragment's adapter and updates the empty state. The task is raw-typed, so the result
 * passes through Object and is cast back.
 */
package com.proj.sun.bkhis.ui;

import android.os.AsyncTask;

import com.proj.sun.db.entity.BookmarkItem;

import java.util.ArrayList;

final class LoadBookmarksTask extends AsyncTask {
	
	final BookmarksFragment fragment;
	
	LoadBookmarksTask(BookmarksFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected ArrayList<BookmarkItem> doInBackground(Object... arg0) {
		return fragment.queryBookmarks();
	}

	@Override
	protected void onPostExecute(Object result) {
		ArrayList<BookmarkItem> entries = (ArrayList<BookmarkItem>) result;
		fragment.bookmarkAdapter.setItems(entries);
		fragment.bookmarkAdapter.notifyDataSetChanged();
		fragment.updateEmptyState();
	}

}
