package com.proj.sun.view.hmpage.my.homecellview;

import android.graphics.Bitmap;
import android.util.Log;

final class CellImageListener implements com.b.a.b.f.a_2 {
	final CellItemView itemView;
	final CellInfo cell;
    final int position;

    CellImageListener (CellItemView cellItemView, CellInfo cellInfo, int position){
        this.itemView = cellItemView;
        this.cell = cellInfo;
        this.position = position;
    }

    @Override
    public final void a() {
    	Log.i("", "cell:onLoadingFailed");
    }

    @Override
    public final void a(String imageUri, Bitmap resource) {
        // == compares references. The result is applied only if the view still holds the same
        // String it asked for, so a view rebound to another cell drops it.
        if (itemView.iconPath == imageUri) {
            cell.img = resource;
            itemView.icon.setImageBitmap(resource);
        }
    }

    @Override
    public final void b() {
    	Log.i("", "cell:onLoadingCancelled");
        // Only the listener made for position 0 falls back to loadWidgetIcon.
        if (position == 0) {
        	itemView.loadWidgetIcon(cell);
        }
    }
}
