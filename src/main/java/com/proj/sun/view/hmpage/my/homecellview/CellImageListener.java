/*
 * Image loading callback tied to one item view, cell and position. When a load completes, it
 * stores the bitmap on the cell and shows it. When a load is cancelled, it logs the cancellation
 * and, for position 0, posts the icon load again.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class CellImageListener extends SimpleImageLoadingListener {
	final CellItemView itemView;
	final CellInfo cell;
    final int position;

    CellImageListener (CellItemView cellItemView, CellInfo cellInfo, int position){
        this.itemView = cellItemView;
        this.cell = cellInfo;
        this.position = position;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    	Log.i("", "cell:onLoadingFailed");
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap resource) {
        // This is a reference comparison, so the bitmap is applied only while the view still holds
        // this exact path string; a view bound to another cell keeps its own icon.
        if (itemView.iconPath == imageUri) {
            cell.img = resource;
            itemView.icon.setImageBitmap(resource);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    	Log.i("", "cell:onLoadingCancelled");
        // Only the listener made for position 0 retries through postIconTask.
        if (position == 0) {
        	CellItemView.postIconTask(itemView, cell);
        }
    }
}
