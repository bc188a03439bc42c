package com.proj.sun.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.proj.sun.db.entity.HistoryItem;
import com.proj.sun.db.provider.DbOpenHelper;
import com.proj.sun.history.UrlBitmapUtils;

import java.util.ArrayList;

/**
 * The history table: one row per visited URL with its last visit time, visit count and favicon.
 */
public final class IconStore {
    private static IconStore instance = null;

    public static synchronized IconStore getInstance() {
        if (instance == null) {
            instance = new IconStore();
        }
        return instance;
    }

    /**
     * Records a visit: the row of this URL gets the new title, the current time and one more
     * visit; a null bitmap keeps the stored favicon.
     */
    public void saveIcon(Context context, String url, String title, Bitmap bitmap) {
        SQLiteDatabase db = DbOpenHelper.open(context);
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("date", System.currentTimeMillis());
        if (bitmap != null) {
            values.put("favicon", UrlBitmapUtils.toPngBytes(bitmap));
        }
        if (db.update("history", values, "url = ?", new String[] {url}) == 0) {
            values.put("url", url);
            db.insert("history", null, values);
        }
        db.execSQL("UPDATE history SET visits = visits + 1 WHERE url = ?", new Object[] {url});
    }

    public void putIcon(Context context, String url, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put("favicon", UrlBitmapUtils.toPngBytes(bitmap));
        DbOpenHelper.open(context).update("history", values, "url = ?", new String[] {url});
    }

    /**
     * Newest visit first.
     */
    public ArrayList<HistoryItem> listIcons(Context context) {
        ArrayList<HistoryItem> items = new ArrayList<HistoryItem>();
        Cursor c = DbOpenHelper.open(context).query("history", new String[] {"_id", "url", "title", "date", "favicon"},
                null, null, null, null, "date DESC");
        try {
            while (c.moveToNext()) {
                HistoryItem item = new HistoryItem();
                item.id = c.getLong(0);
                item.url = c.getString(1);
                item.title = c.getString(2);
                item.time = c.getLong(3);
                item.icon = UrlBitmapUtils.readBitmap(c, 4);
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    public void removeIcon(Context context, long id) {
        DbOpenHelper.open(context).delete("history", "_id = ?", new String[] {String.valueOf(id)});
    }

    /**
     * Deletes the visits made since the given time (today's midnight clears today).
     */
    public void flagIcon(Context context, long since, boolean flag) {
        DbOpenHelper.open(context).delete("history", "date >= ?", new String[] {String.valueOf(since)});
    }

    public void clearIcons(Context context) {
        DbOpenHelper.open(context).delete("history", null, null);
    }

    /**
     * True when the URL is bookmarked (the star of a history row).
     */
    public boolean hasIcon(Context context, String url) {
        return DatabaseUtils.queryNumEntries(DbOpenHelper.open(context), "bookmarks",
                "deleted = 0 AND folder = 0 AND url = ?", new String[] {url}) > 0;
    }
}
