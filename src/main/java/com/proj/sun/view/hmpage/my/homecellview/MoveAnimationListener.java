/*
 * Listens to the cell animations of a removal. When the animation matching the layer's
 * lastAnimation ends, it posts RemoveItemTask to take the cell out of the adapter.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;

final class MoveAnimationListener implements Animation.AnimationListener {
	final CellLayer layer;
	final CellAdapter adapter;
	MoveAnimationListener(CellLayer cellLayer, CellAdapter cellAdapter){
        this.layer = cellLayer;
        this.adapter = cellAdapter;
    }
	@Override
	public final void onAnimationStart(Animation animation) {
		Log.i("", "animaionID start:" + animation.toString());
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		String animatorId = animation.toString();
        Log.i("", "animaionID end:" + animatorId);
        if (animatorId.equalsIgnoreCase(layer.lastAnimation)) {
            // Posting instead of calling directly means the adapter changes after this animation
            // callback has returned.
            new Handler().post(new RemoveItemTask(this));
        }
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}
}
