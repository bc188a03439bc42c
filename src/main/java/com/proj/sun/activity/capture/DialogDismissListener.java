package com.proj.sun.activity.capture;

import android.content.DialogInterface;

/**
 * Dismisses the dialog first, then resets the activity's path editing.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
    final CaptureEditActivity activity;

    DialogDismissListener(CaptureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CaptureEditActivity.resetPathEditing(activity);
    }
}
