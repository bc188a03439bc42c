package com.proj.sun.bkhis.ui;

/**
 * The delayed first load posted by HistoryFragment; it only calls reloadHistory.
 */
final class RefreshRunnable2 implements Runnable {
    final HistoryFragment fragment;

    RefreshRunnable2(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public final void run() {
        this.fragment.reloadHistory();
    }
}
