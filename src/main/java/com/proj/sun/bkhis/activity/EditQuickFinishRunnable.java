/*
 * Runnable that finishes an EditQuickActivity. When the activity's type is the add-shortcut string
 * resource, it also shows a short success toast built with the activity's appContext.
 */
package com.proj.sun.bkhis.activity;

import android.widget.Toast;

import com.rlk.phoenix.R;

final class EditQuickFinishRunnable implements Runnable {
	final EditQuickActivity activity;

	EditQuickFinishRunnable(EditQuickActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
		if (activity.type == R.string.ct_menu_addshortcut) {
			Toast.makeText(activity.appContext, R.string.bookmark_add_success, Toast.LENGTH_SHORT).show();
		}
	}
}
