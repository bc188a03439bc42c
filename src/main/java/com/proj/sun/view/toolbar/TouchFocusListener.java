/*
 * Lets the URL field take focus from a touch on a plain press. A down event makes the field
 * focusable in touch mode, and a scroll turns this off, so a drag that starts on the field leaves
 * it unfocusable in touch mode.
 */
package com.proj.sun.view.toolbar;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TouchFocusListener extends GestureDetector.SimpleOnGestureListener {
    final UrlInputView$UrlEditText urlText;

    TouchFocusListener(UrlInputView$UrlEditText editText) {
        this.urlText = editText;
    }

    public final boolean onDown(MotionEvent e) {
        urlText.setFocusableInTouchMode(true);
        return super.onDown(e);
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        urlText.setFocusableInTouchMode(false);
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
