/*
 * Runs MainActivity.syncBarWithCurrentTab for its activity whenever it is executed.
 */
package com.proj.sun.activity;

final class RestoreRunnable implements Runnable {
    final MainActivity activity;

    RestoreRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.syncBarWithCurrentTab(this.activity);
    }
}
