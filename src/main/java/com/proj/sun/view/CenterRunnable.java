/*
 * Aligns the scroll view's first child, a LinearLayout, to the top when it is taller than the view
 * and centers it otherwise. Short content then sits in the middle, and long content scrolls from
 * its top.
 */
package com.proj.sun.view;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class CenterRunnable implements Runnable {
    final CenterScrollView scrollView;
    final int targetHeight;

    CenterRunnable(CenterScrollView scrollView, int targetHeight) {
        this.scrollView = scrollView;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void run() {
        int count = scrollView.getChildCount();
        boolean flag = false;
        if (count > 0) {
            LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout
                    .getLayoutParams();
            // For example, targetHeight 800 with a measured height of 1200 gives TOP, and 800 with
            // 600 gives CENTER. flag makes sure setLayoutParams, which requests another layout
            // pass, is called only when the gravity actually changes.
            if (targetHeight < linearLayout.getMeasuredHeight()) {
                if (layoutParams.gravity != Gravity.TOP) {
                    layoutParams.gravity = Gravity.TOP;
                    flag = true;
                }
            } else if (targetHeight >= linearLayout.getMeasuredHeight()) {
                if (layoutParams.gravity != Gravity.CENTER) {
                    layoutParams.gravity = Gravity.CENTER;
                    flag = true;
                }
            }
            if (flag) {
                linearLayout.setLayoutParams(layoutParams);
            }
        }
    }

}
