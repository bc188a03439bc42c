package com.proj.sun.db.entity;

import android.graphics.Bitmap;

/**
 * One visited page. dayMillis and groupLabel are filled by the history list when it groups rows by
 * day.
 */
public final class HistoryItem {
    public long id;
    public String url;
    public String title;
    /**
     * Last visit in epoch milliseconds.
     */
    public long time;
    public Bitmap icon;
    public long dayMillis;
    public String groupLabel;
}
