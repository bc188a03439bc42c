/*
 * Click handler that hides the view fixed at construction, not the clicked one. GONE also removes
 * that view's space from layout.
 */
package com.proj.sun.activity.capture;

import android.view.View;

/**
 * 点击时隐藏指定的View
 *
 */
final class HideViewListener implements View.OnClickListener {
    final CaptureEditActivity activity;
    final View targetView;

    HideViewListener(CaptureEditActivity activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
    }

    @Override
    public final void onClick(View view) {
        targetView.setVisibility(View.GONE);
    }
}
