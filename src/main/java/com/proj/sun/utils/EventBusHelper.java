/*
 * Keeps one shared instance that ties a single subscriber to the default EventBus and loads site
 * icons through the shared image loader. register stores the object and puts it on the bus. The
 * static unregister takes that same object off and clears the field, and does nothing when none is
 * stored. loadImage builds an icon address from the page url and reports the outcome through an
 * ImageLoadCallback.
 */
package com.proj.sun.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.greenrobot.eventbus.EventBus;

public final class EventBusHelper {
    private static final EventBusHelper instance = new EventBusHelper();

    /**
     * The object from the most recent register call, which unregister takes off the bus; null when
     * none is stored.
     */
    private Object subscriber;
    /**
     * Shared by every loadImage call: icons are kept in memory and on disk, so an icon fetched
     * once for a host is served from cache afterwards.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static EventBusHelper getInstance() {
        return instance;
    }

    // Puts one subscriber on the default bus; unregister() takes it off again
    public void register(Object object) {
        subscriber = object;
        EventBus.getDefault().register(object);
    }

    public static void unregister() {
        if (instance.subscriber != null) {
            EventBus.getDefault().unregister(instance.subscriber);
            instance.subscriber = null;
        }
    }

    /**
     * Loads the icon of the page's site (its /favicon.ico) into view through the image loader;
     * callback shows it, or its default icon when the load fails.
     */
    public void loadImage(String url, ImageView view, final ImageLoadCallback callback) {
        Uri uri = Uri.parse(url);
        // Only the scheme and host of the page survive; its path, query and port are dropped, so
        // every page of one host asks for the same icon.
        String iconUrl = uri.getScheme() + "://" + uri.getHost() + "/favicon.ico";
        ImageLoader.getInstance().displayImage(iconUrl, view, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // The bitmap is wrapped with the view's resources so that it is scaled for that
                // screen's density.
                callback.onLoaded((ImageView) view, new BitmapDrawable(view.getResources(), bitmap));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onLoadFailed((ImageView) view);
            }
        });
    }
}
