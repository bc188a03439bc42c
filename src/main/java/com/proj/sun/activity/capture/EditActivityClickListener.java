/*
 * Click handler that passes any tap on its view to the activity's confirmExit, without looking at
 * which view was tapped.
 */
package com.proj.sun.activity.capture;

import android.view.View;

final class EditActivityClickListener implements View.OnClickListener {
    final CaptureEditActivity activity;

    EditActivityClickListener(CaptureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final CaptureEditActivity activity = this.activity;
        activity.confirmExit();
    }
}
