/*
 * Ends a drop: when DragLayer's drop animation finishes, it resets the cell layer's drag state and
 * hides the floating image. dropAt runs the same two steps at once for a drop at (-1, -1).
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.view.View;
import android.view.animation.Animation;

final class DragEndListener implements Animation.AnimationListener {
    final DragLayer dragLayer;
    DragEndListener (DragLayer dragLayer){
        this.dragLayer = dragLayer;
    }
    @Override
    public final void onAnimationEnd(Animation animation) {
    	dragLayer.controller.cellLayer.resetDrag();
    	dragLayer.dragImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
