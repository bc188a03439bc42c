/*
 * Runnable that turns off the edit activity's OK control, through setOkEnabled(false), whenever it
 * runs.
 */
package com.proj.sun.bkhis.activity;

final class EditBookmarkRefreshRunnable implements Runnable {
	final EditBookmarkActivity activity;

	EditBookmarkRefreshRunnable(EditBookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.setOkEnabled(false);
	}
}
