/*
 * Posts the activity's tabCheckRunnable onto its handler rather than running it directly.
 */
package com.proj.sun.activity;

final class PostRunnable implements Runnable {
    final MainActivity activity;

    PostRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.handler.post(this.activity.tabCheckRunnable);
    }
}
