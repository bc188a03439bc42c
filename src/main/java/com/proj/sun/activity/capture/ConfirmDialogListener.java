/*
 * Dialog button handler that ignores which button was pressed and always opens the activity's save
 * dialog.
 */
package com.proj.sun.activity.capture;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final CaptureEditActivity activity;

    ConfirmDialogListener(CaptureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showSaveDialog();
    }
}
