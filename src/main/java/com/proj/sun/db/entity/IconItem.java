package com.proj.sun.db.entity;

import android.graphics.Bitmap;

/**
 * A stored favicon and the page it belongs to.
 */
public final class IconItem {
    public String url;
    public Bitmap icon;
}
