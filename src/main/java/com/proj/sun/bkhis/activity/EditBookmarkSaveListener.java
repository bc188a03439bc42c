/*
 * Dialog button handler that saves the edited bookmark. Only when saveBookmark returns true does
 * it call notifyBookmarkChanged, set RESULT_OK and finish editing, so a failed save leaves the
 * editor open.
 */
package com.proj.sun.bkhis.activity;

import android.app.Activity;
import android.content.DialogInterface;

final class EditBookmarkSaveListener implements DialogInterface.OnClickListener {
	final EditBookmarkActivity activity;

	EditBookmarkSaveListener(EditBookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.saveBookmark()) {
			activity.notifyBookmarkChanged();
			activity.setResult(Activity.RESULT_OK);
			activity.finishEditing();
		}
	}
}
