/*
 * Posted work that aligns the scroll view's first child, which must be a LinearLayout with
 * FrameLayout params. It uses TOP gravity when position is below contentHeight and CENTER
 * otherwise, then sets the params again so layout runs.
 */
package com.proj.sun.activity.capture;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class ScrollCenterRunnable implements Runnable {
    final CaptureScrollView scrollView;
    final int position;

    ScrollCenterRunnable(CaptureScrollView scrollView, int position) {
        this.scrollView = scrollView;
        this.position = position;
    }

    @Override
    public final void run() {
        final CaptureScrollView scrollView = this.scrollView;
        final int position = this.position;
        // Does nothing while the scroll view has no child.
        if (scrollView.getChildCount() > 0) {
            LinearLayout child = (LinearLayout) scrollView.getChildAt(0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
            if (position < scrollView.contentHeight) {
                params.gravity = Gravity.TOP;
            } else {
                params.gravity = Gravity.CENTER;
            }
            child.setLayoutParams(params);
        }
    }
}
