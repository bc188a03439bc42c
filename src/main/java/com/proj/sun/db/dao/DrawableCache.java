/*
 * Builds an in-memory map from page URL to favicon drawable, read from the history rows that have
 * a stored favicon, through one lazily made shared instance. Each drawable sits behind a soft
 * reference, so the collector may clear it under memory pressure and readers must handle a cleared
 * entry.
 */
package com.proj.sun.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.proj.sun.db.provider.DbOpenHelper;
import com.proj.sun.history.UrlBitmapUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads the stored favicons as drawables keyed by page URL.
 */
public final class DrawableCache {
    private static DrawableCache instance = null;

    public static synchronized DrawableCache getInstance() {
        if (instance == null) {
            instance = new DrawableCache();
        }
        return instance;
    }

    public HashMap<String, SoftReference<Drawable>> load(Context context) {
        HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
        Cursor c = DbOpenHelper.open(context).query("history", new String[] {"url", "favicon"},
                "favicon IS NOT NULL", null, null, null, null);
        try {
            while (c.moveToNext()) {
                // A blob that yields no bitmap is skipped, so the map can hold fewer entries than
                // the query returns.
                Bitmap icon = UrlBitmapUtils.readBitmap(c, 1);
                if (icon != null) {
                    cache.put(c.getString(0), new SoftReference<Drawable>(new BitmapDrawable(context.getResources(), icon)));
                }
            }
        } finally {
            // Closing in finally releases the cursor even when decoding throws.
            c.close();
        }
        return cache;
    }
}
