/*
 * Click handler that first hides the activity's palettes, then switches a fixed view between GONE
 * and VISIBLE.
 */
package com.proj.sun.activity.capture;

import android.view.View;

/**
 * 隐藏/显示某一个View
 *
 */
final class ToggleVisibilityListener implements View.OnClickListener {
    final CaptureEditActivity activity;
    final View toggleView;

    ToggleVisibilityListener(CaptureEditActivity activity, View toggleView) {
        this.activity = activity;
        this.toggleView = toggleView;
    }

    @Override
    public final void onClick(View view) {
        final CaptureEditActivity activity = this.activity;
        activity.hidePalettes();
        // Only GONE turns VISIBLE; any other state, INVISIBLE included, becomes GONE.
        if (toggleView.getVisibility() == View.GONE) {
            toggleView.setVisibility(View.VISIBLE);
        } else {
            toggleView.setVisibility(View.GONE);
        }
    }
}
