package com.proj.sun.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

// Shows the result of EventBusHelper.loadImage in a row's image view
public interface ImageLoadCallback {

    void onLoaded(ImageView imageView, Drawable drawable);

    void onLoadFailed(ImageView imageView);
}
