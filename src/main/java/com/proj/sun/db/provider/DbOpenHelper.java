/*
 * Opens one process-wide SQLite database at version 1 and creates its schema on first use: the
 * bookmarks tree with its root row, history with unique URLs, a view flagging bookmarked history
 * rows, typed searches and home-page cells. The helper is made lazily under a lock from the
 * application context, so it holds no activity, and each open call returns the writable database.
 */
package com.proj.sun.db.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database behind the stores and HistoryProvider: bookmarks (row 1 is the root folder),
 * history, typed searches and home-page cells.
 */
public final class DbOpenHelper extends SQLiteOpenHelper {
    private static DbOpenHelper helper = null;

    private DbOpenHelper(Context context) {
        super(context, "browser.db", null, 1);
    }

    public static synchronized SQLiteDatabase open(Context context) {
        if (helper == null) {
            helper = new DbOpenHelper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT,"
                + " folder INTEGER NOT NULL DEFAULT 0, parent INTEGER NOT NULL DEFAULT 1, level INTEGER NOT NULL DEFAULT 0,"
                + " type TEXT, favicon BLOB, thumbnail BLOB, status INTEGER NOT NULL DEFAULT 0,"
                + " visits INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0)");
        // Seeds row 1 as the root folder with parent 0; the parent column defaults to 1, so rows
        // inserted without a parent land under this root.
        db.execSQL("INSERT INTO bookmarks (_id, folder, parent) VALUES (1, 1, 0)");
        // The unique url keeps IconStore's update-then-insert at one row per page.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT NOT NULL UNIQUE,"
                + " date INTEGER, visits INTEGER NOT NULL DEFAULT 0, favicon BLOB)");
        // The bookmark column tells autocomplete rows whether the page is also bookmarked.
        db.execSQL("CREATE VIEW v_history AS SELECT _id, title, url, date, visits, url IN"
                + " (SELECT url FROM bookmarks WHERE folder = 0 AND deleted = 0) AS bookmark FROM history");
        db.execSQL("CREATE TABLE searches (_id INTEGER PRIMARY KEY AUTOINCREMENT, search TEXT UNIQUE, date INTEGER)");
        db.execSQL("CREATE TABLE cells (_id INTEGER PRIMARY KEY AUTOINCREMENT, cell_index INTEGER, title TEXT, url TEXT,"
                + " img_url TEXT, cell_id TEXT)");
        SyncDbHelper.createTables(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        new SyncDbHelper().checkVersion(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
