/*
 * Handles the edit button of a bookmark row: the row index comes from the view's tag, then a
 * folder is opened through BookmarkUtils and any other item opens EditBookmarkActivity for its id.
 */
package com.proj.sun.bkhis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.proj.sun.bkhis.activity.EditBookmarkActivity;
import com.proj.sun.db.entity.BookmarkItem;

final class EditClickListener implements View.OnClickListener {
	final BookmarkListAdapter adapter;

	EditClickListener(BookmarkListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		if (view == null) {
			return;
		}
		try {
			// A null tag, a non-numeric tag or an out-of-range index throws here and is caught
			// below, so the click does nothing.
			int position = Integer.parseInt(view.getTag().toString());
			BookmarkItem bookmark = (BookmarkItem) this.adapter.items.get(position);
			if (bookmark == null) {
				return;
			}
			if (bookmark.isFolder) {
				BookmarkUtils.openFolder(this.adapter.context, bookmark, false, bookmark.parentId);
				return;
			}
			Intent intent = new Intent(this.adapter.context, EditBookmarkActivity.class);
			Bundle bundle = new Bundle();
			// The id travels inside a nested Bundle under the extra key bookmark, alongside the
			// edit_bookmark flag.
			bundle.putLong("id", bookmark.id);
			intent.putExtra("bookmark", bundle);
			intent.putExtra("edit_bookmark", true);
			this.adapter.context.startActivity(intent);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
