/*
 * Callbacks from SunViewShower's GestureDetector that decide where a touch goes, using the
 * shower's shared fields. A DOWN is held in pendingDownEvent until the gesture turns out to be a
 * tap or a scroll that is not horizontal. Only then is it replayed to the top child together with
 * the current event.
 */
package com.proj.sun.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.proj.sun.model.VisibilityFlag;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final SunViewShower shower;

    GestureListener(SunViewShower shower) {
        this.shower = shower;
    }

    final public boolean onDoubleTap(MotionEvent e) {
        shower.doubleTapped = true;
        return false;
    }

    final public void onLongPress(MotionEvent e) {
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A move counts as horizontal when it lies within 40 degrees of the horizontal. For dx 10
        // and dy 5, 5 < 10 × 0.839 = 8.39, so the direction locks. For dy 9 the test fails, and
        // the gesture goes to the child with multiTouch set, so the shower stops feeding the
        // detector.
        if (shower.directionLocked
                || Math.abs(distanceY) < Math.abs(distanceX) * SunViewShower.angleTangent) {
            if (!shower.directionLocked) {
                shower.directionLocked = true;
                if (shower.gestureState != GestureState.BAR){
                    //发送显示事件
                    org.greenrobot.eventbus.EventBus.getDefault().post(new VisibilityFlag(true));
                }
            }
        } else {
            // Since gesture was not horizontal pass everything on to the top child.
            shower.dispatchToTop(shower.pendingDownEvent);
            shower.dispatchToTop(e2);
            shower.pendingDownEvent = null;
            shower.gestureState = GestureState.IDLE;
            // The rest of the gesture is passed on to the top child directly, set multi touch.
            shower.multiTouch = true;
        }

        return true;
    }

    final public boolean onSingleTapUp(MotionEvent e) {
        shower.dispatchToTop(shower.pendingDownEvent);
        shower.pendingDownEvent = null;
        return shower.dispatchToTop(e);
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public final boolean onDown(MotionEvent e) {
        boolean ret = false;
        if (!shower.doubleTapped) {
            // obtain copies the event because the framework reuses the original after dispatch.
            // After a double tap, the DOWN goes straight to the child instead.
            shower.pendingDownEvent = MotionEvent.obtain(e);
            shower.directionLocked = false;
        } else {
            ret = shower.dispatchToTop(e);
        }
        return ret;
    }
}
