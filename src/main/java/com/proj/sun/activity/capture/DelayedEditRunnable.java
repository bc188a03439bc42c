package com.proj.sun.activity.capture;

/**
 * Posted work whose only action is calling updateHandButton.
 */
final class DelayedEditRunnable implements Runnable {
    final CaptureEditActivity activity;

    DelayedEditRunnable(CaptureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CaptureEditActivity.updateHandButton(activity);
    }
}
