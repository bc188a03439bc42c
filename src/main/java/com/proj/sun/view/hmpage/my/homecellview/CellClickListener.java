/*
 * Handles taps on grid cells when the layer is neither dragging nor in edit mode. It dims the
 * tapped view, posts AlphaResetTask to restore it after 400 ms, and passes the position's cells
 * index (-1 for the add slot) to the layer's CellSelectListener.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

final class CellClickListener implements AdapterView.OnItemClickListener {
    final CellLayer layer;
    CellClickListener(CellLayer cellLayer){
        this.layer = cellLayer;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long idx) {
        if (!layer.dragging && !layer.editMode) {
            view.setAlpha(0.5f);
            new Handler().postDelayed(new AlphaResetTask(this, view), 400);

            CellAdapter adapter = (CellAdapter) layer.getAdapter();
            int cellIndex = adapter.getCellIndex(position);

            CellSelectListener l = layer.eventListener;
            l.onCellClick(cellIndex); 
        }
    }
}
