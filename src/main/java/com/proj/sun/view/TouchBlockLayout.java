/*
 * Black full-screen container for the video view. Its onTouchEvent consumes every touch the video
 * does not handle, so no touch reaches the views beneath it in the decor view.
 */
package com.proj.sun.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

final class TouchBlockLayout extends FrameLayout {
    final CustomViewHelper owner;

    public TouchBlockLayout(CustomViewHelper owner, Context context) {
        super(context);
        this.owner = owner;
        this.setBackgroundColor(context.getResources().getColor(android.R.color.black));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }
}
