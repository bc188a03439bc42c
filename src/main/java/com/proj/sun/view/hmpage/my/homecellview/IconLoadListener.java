/*
 * Image loading callback for an IconLoadTask. When a load completes and the task's item view still
 * holds the same path string, it stores the bitmap on the cell and sets it on the icon. Failures
 * and cancellations are only logged.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class IconLoadListener extends SimpleImageLoadingListener {
	final IconLoadTask task;
    IconLoadListener (IconLoadTask imgLoadTask){
        this.task = imgLoadTask;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    	Log.i("", "cell:onLoadingFailed");
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap resource) {
        // == compares references, so a view rebound to another path, or given an equal but
        // distinct string, ignores this result.
        if (task.itemView.iconPath == imageUri) {
            task.cell.img = resource;
            task.itemView.icon.setImageBitmap(resource);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    	Log.i("", "cell:onLoadingCancelled");
    }
}
