/*
 * Runnable that finishes the EditBookmarkActivity it holds each time it is run.
 */
package com.proj.sun.bkhis.activity;

final class EditBookmarkFinishRunnable implements Runnable {
	final EditBookmarkActivity activity;

	EditBookmarkFinishRunnable(EditBookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
