package com.proj.sun.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.proj.sun.db.entity.IconItem;
import com.proj.sun.db.provider.DbOpenHelper;
import com.proj.sun.history.UrlBitmapUtils;

/**
 * Favicons kept with the history rows, and the typed-search table behind the search suggestions.
 */
public final class FaviconStore {
    private static FaviconStore instance = null;

    public static synchronized FaviconStore getInstance() {
        if (instance == null) {
            instance = new FaviconStore();
        }
        return instance;
    }

    /**
     * Null when the page has no stored favicon.
     */
    public IconItem findIcon(Context context, String url) {
        Cursor c = DbOpenHelper.open(context).query("history", new String[] {"favicon"},
                "url = ? AND favicon IS NOT NULL", new String[] {url}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            IconItem item = new IconItem();
            item.url = url;
            item.icon = UrlBitmapUtils.readBitmap(c, 0);
            return item;
        } finally {
            c.close();
        }
    }

    /**
     * Stores typed text with the current time; text typed again only moves to the front.
     */
    public void saveInput(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SQLiteDatabase db = DbOpenHelper.open(context);
        ContentValues values = new ContentValues();
        values.put("date", System.currentTimeMillis());
        if (db.update("searches", values, "search = ?", new String[] {text}) == 0) {
            values.put("search", text);
            db.insert("searches", null, values);
        }
    }

    /**
     * Clears the search history.
     */
    public void clearThumbnails(Context context) {
        DbOpenHelper.open(context).delete("searches", null, null);
    }
}
