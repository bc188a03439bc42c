/*
 * Runs a runnable stored on a SunViewShower at most once when a layout change is reported.
 */
package com.proj.sun.view;

import android.view.View;

/**
 * Runs the work SunViewShower.postOrRun deferred, once the next layout is done.
 */
final class LayoutChangeListener implements View.OnLayoutChangeListener {
    final SunViewShower shower;

    LayoutChangeListener(SunViewShower shower) {
        this.shower = shower;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Runnable r = shower.pendingRunnable;
        if (r != null) {
            // The field is cleared before the run, so a layout that the runnable itself triggers
            // does not run it again. With no pending work the callback does nothing.
            shower.pendingRunnable = null;
            r.run();
        }
    }
}
