/*
 * Dialog button handler that finishes the activity for any button, without reading which one was
 * pressed.
 */
package com.proj.sun.activity.capture;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
    final CaptureEditActivity activity;

    FinishDialogListener(CaptureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
