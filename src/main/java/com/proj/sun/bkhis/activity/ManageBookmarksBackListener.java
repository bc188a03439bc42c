/*
 * Title-bar click handler that closes the manage screen at once, skipping the leave-manage-mode
 * and folder-up steps of its back handling.
 */
package com.proj.sun.bkhis.activity;

import android.view.View;

final class ManageBookmarksBackListener implements View.OnClickListener {
	final ManageBookmarksActivity activity;

	ManageBookmarksBackListener(ManageBookmarksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
