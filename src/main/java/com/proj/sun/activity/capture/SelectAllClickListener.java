/*
 * Click handler that acts only while path editing is on. It selects the whole file name, clears
 * path editing with false and shows the cursor; otherwise the click does nothing.
 */
package com.proj.sun.activity.capture;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {
    final CaptureEditActivity activity;

    SelectAllClickListener(CaptureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final CaptureEditActivity activity = this.activity;
        if (activity.pathEditing) {
            activity.fileNameEdit.selectAll();
            CaptureEditActivity.clearPathEditing(activity, false);
            activity.fileNameEdit.setCursorVisible(true);
        }
    }
}
