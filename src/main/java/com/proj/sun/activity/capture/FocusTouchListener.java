/*
 * Touch handler that moves focus to the file-name field on any touch. It returns false, so the
 * touched view still handles the event as usual.
 */
package com.proj.sun.activity.capture;

import android.view.MotionEvent;
import android.view.View;

/**
 * 获得用以链接输入法状态的焦点
 */
final class FocusTouchListener implements View.OnTouchListener {
    final CaptureEditActivity activity;

    FocusTouchListener(CaptureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.fileNameEdit.requestFocus();
        activity.fileNameEdit.setFocusable(true);
        return false;
    }
}
