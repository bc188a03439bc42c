/*
 * Long-press handler that starts editing. When no drag is running, it vibrates for 100 ms. For
 * positions at or past the layer's minPosition, it also turns on edit mode and hands the position
 * to CellLayer.onItemLongPress.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

final class CellLongClickListener implements AdapterView.OnItemLongClickListener {
    final CellLayer layer;
    CellLongClickListener(CellLayer cellLayer){
        this.layer = cellLayer;
    }

    @TargetApi(11)
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!layer.dragging)
        {
            Vibrator vibrator = (Vibrator) layer.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100L);

            // Positions below minPosition vibrate but never enter edit mode or start a drag.
            if (position >= layer.minPosition) {
                layer.setEditMode(true);
                CellLayer.onItemLongPress(layer, position);
            }
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
