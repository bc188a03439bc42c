/*
 * Maps rows of the cells table to objects with public fields and offers static reads and writes on
 * that table. getAll loads every row in grid order, insert and update write the five content
 * columns through toValues, and the delete and exists calls match one column exactly. Each call
 * asks DbOpenHelper.open for the database; the class keeps no handle of its own.
 */
package com.proj.sun.db.cell.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.proj.sun.app.SunApp;
import com.proj.sun.db.provider.DbOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One home-page cell row, with the static calls on the cells table.
 */
public final class BookmarkExistenceChecker {
    /**
     * Row _id: 0 until inserted, and -1 after an insert that failed.
     */
    public long id;
    public int index;
    public String title;
    public String url;
    public String imgUrl;
    public String cellId;

    private static SQLiteDatabase db() {
        return DbOpenHelper.open(SunApp.getContext());
    }

    private static ContentValues toValues(BookmarkExistenceChecker cell) {
        ContentValues values = new ContentValues();
        values.put("cell_index", cell.index);
        values.put("title", cell.title);
        values.put("url", cell.url);
        values.put("img_url", cell.imgUrl);
        values.put("cell_id", cell.cellId);
        return values;
    }

    /**
     * Cells in grid order.
     */
    public static List<BookmarkExistenceChecker> getAll() {
        List<BookmarkExistenceChecker> cells = new ArrayList<BookmarkExistenceChecker>();
        // Ordering by _id after cell_index keeps cells that share an index in _id order.
        Cursor c = db().query("cells", new String[] {"_id", "cell_index", "title", "url", "img_url", "cell_id"},
                null, null, null, null, "cell_index, _id");
        try {
            while (c.moveToNext()) {
                BookmarkExistenceChecker cell = new BookmarkExistenceChecker();
                cell.id = c.getLong(0);
                cell.index = c.getInt(1);
                cell.title = c.getString(2);
                cell.url = c.getString(3);
                cell.imgUrl = c.getString(4);
                cell.cellId = c.getString(5);
                cells.add(cell);
            }
        } finally {
            c.close();
        }
        return cells;
    }

    /**
     * A cell that already has an id keeps it as the row id, so later updates by id find it.
     */
    public static void insert(BookmarkExistenceChecker cell) {
        ContentValues values = toValues(cell);
        if (cell.id > 0) {
            values.put("_id", cell.id);
        }
        // SQLiteDatabase.insert returns -1 on failure, such as an explicit _id that is already
        // taken, and that value replaces cell.id.
        cell.id = db().insert("cells", null, values);
    }

    public static void update(BookmarkExistenceChecker cell, long id) {
        // Matches by the id argument, not cell.id; all five columns are overwritten, nulls
        // included, and nothing changes if no row has that id.
        db().update("cells", toValues(cell), "_id=?", new String[] {String.valueOf(id)});
    }

    public static void deleteByCellId(String cellId) {
        // Removes every row carrying this cellId, so duplicates go together.
        db().delete("cells", "cell_id=?", new String[] {cellId});
    }

    public static boolean existsUrl(String url) {
        // Exact match on the stored text; a count above zero means at least one cell has it.
        return DatabaseUtils.queryNumEntries(db(), "cells", "url=?", new String[] {url}) > 0;
    }

    public static boolean existsTitle(String title) {
        return DatabaseUtils.queryNumEntries(db(), "cells", "title=?", new String[] {title}) > 0;
    }
}
