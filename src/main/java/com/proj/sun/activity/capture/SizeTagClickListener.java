/*
 * Handles a tap on a shape tag. The view's Integer tag becomes the activity's shape index, the pen
 * state is refreshed, and the size palette is hidden.
 */
package com.proj.sun.activity.capture;

import android.view.View;

final class SizeTagClickListener implements View.OnClickListener {

    final CaptureEditActivity activity;

    SizeTagClickListener(CaptureEditActivity activity) {
        this.activity = activity;
    }

    SizeTagClickListener(CaptureEditActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onClick(View view) {
        // A null or non-Integer tag throws here, before any state changes.
        final int intValue = (Integer) view.getTag();
        final CaptureEditActivity activity = this.activity;
        activity.shapeIndex = intValue;
        activity.refreshPenState();
        activity.sizeLayout.setVisibility(View.GONE);
    }
}
