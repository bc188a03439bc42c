/*
 * Handles a tap on a colour swatch. The tapped view's Integer tag becomes the activity's colour
 * index, the colour is refreshed, and the colour palette is hidden.
 */
package com.proj.sun.activity.capture;

import android.view.View;

final class ColorTagClickListener implements View.OnClickListener {

    final CaptureEditActivity activity;

    ColorTagClickListener(CaptureEditActivity activity) {
        this.activity = activity;
    }

    ColorTagClickListener(CaptureEditActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onClick(View view) {
        // A null or non-Integer tag throws here, before any activity state changes.
        final int intValue = (Integer) view.getTag();
        final CaptureEditActivity activity = this.activity;
        activity.colorIndex = intValue;
        activity.refreshColor();
        activity.colorLayout.setVisibility(View.GONE);
    }
}
