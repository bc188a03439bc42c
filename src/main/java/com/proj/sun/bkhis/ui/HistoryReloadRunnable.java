/*
 * Runnable that triggers the fragment's history reload; HistoryFragment posts it for the delayed
 * first load.
 */
package com.proj.sun.bkhis.ui;

final class HistoryReloadRunnable implements Runnable {
    final HistoryFragment fragment;

    HistoryReloadRunnable(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public final void run() {
        this.fragment.reloadHistory();
    }
}
