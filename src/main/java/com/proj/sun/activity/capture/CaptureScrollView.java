/*
 * A ScrollView whose touch handling can be switched off, so the CaptureView inside it receives
 * strokes instead of scroll gestures. CaptureEditActivity flips touchEnabled through its scroll
 * mode.
 */
package com.proj.sun.activity.capture;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CaptureScrollView extends ScrollView {
    int contentHeight = 0;
    boolean touchEnabled;

    public CaptureScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here and from onInterceptTouchEvent leaves every gesture to the child
        // view.
        if (!this.touchEnabled) {
            return false;
        } else {
            int action = event.getAction();
            int x = (int)event.getX();
            int y = (int)event.getY();
            // The mask keeps the action code. On down and move the touch point is stored
            // in ScreenCaptureHelper fields, then it falls through to normal scrolling.
            switch(action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    ScreenCaptureHelper.savedOrientation = x;
                    ScreenCaptureHelper.savedRotation = y;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }

    public final void setContentHeight(int height) {
        this.contentHeight = height;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting defers the scroll until the current layout pass ends, and the new height h is
        // handed to ScrollCenterRunnable. A Handler built here uses the looper of the UI thread,
        // where size changes are delivered.
        Handler handler = new Handler();
        ScrollCenterRunnable runnable = new ScrollCenterRunnable(this, h);
        handler.post(runnable);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !this.touchEnabled ? false : super.onInterceptTouchEvent(event);
    }
}
