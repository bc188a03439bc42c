/*
 * Same flow as the shape tag handler, but the tapped view's Integer tag becomes the size index
 * before the pen state refreshes and the size palette hides.
 */
package com.proj.sun.activity.capture;

import android.view.View;

final class TabTagClickListener implements View.OnClickListener {

    final CaptureEditActivity activity;

    TabTagClickListener(CaptureEditActivity activity) {
        this.activity = activity;
    }

    TabTagClickListener(CaptureEditActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onClick(View view) {
        final int intValue = (Integer) view.getTag();
        final CaptureEditActivity activity = this.activity;
        activity.sizeIndex = intValue;
        activity.refreshPenState();
        activity.sizeLayout.setVisibility(View.GONE);
    }
}
