/*
 * Save button handler. It takes the typed file name, appends .png and starts SaveImageTask in
 * gallery mode, then dismisses the dialog and resets path editing while the save runs.
 */
package com.proj.sun.activity.capture;

import android.content.DialogInterface;

final class SaveDialogListener implements DialogInterface.OnClickListener {
    final CaptureEditActivity activity;

    SaveDialogListener(CaptureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final CaptureEditActivity activity = this.activity;
        String fileName = activity.fileNameEdit.getText().toString();
        SaveImageTask task = new SaveImageTask(activity, true, fileName + ".png");
        // execute runs the save off the main thread, so onClick returns before the file is
        // written.
        task.execute(new Void[0]);
        dialog.dismiss();
        // The task finishes the activity when it completes.
        CaptureEditActivity.resetPathEditing(activity);
    }
}
