/*
 * Runnable that rebuilds the tab list; TabController.scheduleRefresh posts it with a 20ms delay.
 */
package com.proj.sun.view.tab;

final class RefreshTask implements Runnable {
    RefreshTask(TabController ptab) {
        owner = ptab;
    }

    private final TabController owner;

    @Override
    public final void run() {
        owner.refreshItems();
    }
}
