package com.proj.sun.view.hmpage.my.homecellview;

import android.graphics.Bitmap;
import android.util.Log;

final class IconLoadListener implements com.b.a.b.f.a_2 {
	final IconLoadTask task;
    IconLoadListener (IconLoadTask imgLoadTask){
        this.task = imgLoadTask;
    }

    @Override
    public final void a() {
    	Log.i("", "cell:onLoadingFailed");
    }

    @Override
    public final void a(String imageUri, Bitmap resource) {
        // Same reference check as CellImageListener, so stale results for a rebound view are
        // dropped.
        if (task.itemView.iconPath == imageUri) {
            task.cell.img = resource;
            task.itemView.icon.setImageBitmap(resource);
        }
    }

    @Override
    public final void b() {
    	// There is no fallback icon on this path.
    	Log.i("", "cell:onLoadingCancelled");
    }
}
