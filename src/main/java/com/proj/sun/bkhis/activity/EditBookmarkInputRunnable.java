/*
 * Runnable that forces the soft keyboard open for the edit activity's titleInput field. It reads
 * that field only when run, so the view must already be set by then.
 */
package com.proj.sun.bkhis.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class EditBookmarkInputRunnable implements Runnable {
	final EditBookmarkActivity activity;

	EditBookmarkInputRunnable(EditBookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.titleInput, InputMethodManager.SHOW_FORCED);
	}
}
