/*
 * Listens to cell shift animations during a drag; only the animation whose toString matches the
 * layer's lastAnimation commits the move.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.util.Log;
import android.view.animation.Animation;

final class DragAnimationListener implements Animation.AnimationListener {
	final CellLayer layer;
	final CellAdapter adapter;
	DragAnimationListener(CellLayer cellLayer, CellAdapter cellAdapter){
        this.layer = cellLayer;
        this.adapter = cellAdapter;
    }
	@Override
	public final void onAnimationStart(Animation animation) {
		Log.i("drag", "onAnimationStart...");
	}
	
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		String animatorId = animation.toString();
        Log.i("drag", "onAnimationEnd...");
        // Other animations end without effect, so the adapter is reordered once, when the matching
        // one ends.
        if (animatorId.equalsIgnoreCase(layer.lastAnimation)) {
        	adapter.moveItem(layer.originPosition, layer.targetPosition);
        	// The dragged cell now sits at targetPosition, so the next move starts from there.
        	layer.originPosition = layer.targetPosition;
        }
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}
}
