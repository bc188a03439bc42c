/*
 * Click handler that closes a BookmarkDirActivity with RESULT_OK and no result Intent, so the
 * caller gets success without any extra data.
 */
package com.proj.sun.bkhis.activity;

import android.app.Activity;
import android.view.View;

final class BookmarkDirDoneListener implements View.OnClickListener {
	final BookmarkDirActivity activity;

	BookmarkDirDoneListener(BookmarkDirActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.setResult(Activity.RESULT_OK, null);
		activity.finish();
	}
}
