/*
 * The fragment's handler posts this for the first load. Each run starts a new LoadBookmarksTask on
 * the shared thread pool executor, so it does not queue behind serially run AsyncTasks.
 */
package com.proj.sun.bkhis.ui;

import android.os.AsyncTask;

final class RefreshRunnable implements Runnable {
	
	final BookmarksFragment fragment;
	
	RefreshRunnable(BookmarksFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		new LoadBookmarksTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
