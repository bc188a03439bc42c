package com.proj.sun.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.db.entity.HistoryStats;
import com.proj.sun.db.model.RootFolderInfo;
import com.proj.sun.db.provider.DbOpenHelper;
import com.proj.sun.history.UrlBitmapUtils;

import java.util.ArrayList;

/**
 * The bookmarks table: pages and folders in a tree under row 1. Rows marked deleted are kept for
 * sync but never listed. Children are listed folders first, then by the stored order (visits,
 * highest first).
 */
public final class HistoryStore {
    private static HistoryStore instance = null;
    private static final String[] COLUMNS = {"_id", "title", "url", "folder", "parent", "level", "type", "favicon", "thumbnail", "status"};
    private static final String ORDER = "folder DESC, visits DESC, _id";

    public static synchronized HistoryStore getInstance() {
        if (instance == null) {
            instance = new HistoryStore();
        }
        return instance;
    }

    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    private ArrayList<BookmarkItem> query(Context context, String selection, String[] selectionArgs, String limit) {
        ArrayList<BookmarkItem> items = new ArrayList<BookmarkItem>();
        Cursor c = DbOpenHelper.open(context).query("bookmarks", COLUMNS, "deleted = 0 AND " + selection,
                selectionArgs, null, null, ORDER, limit);
        try {
            while (c.moveToNext()) {
                BookmarkItem item = new BookmarkItem();
                item.id = c.getLong(0);
                item.title = c.getString(1);
                item.url = c.getString(2);
                item.isFolder = c.getInt(3) == 1;
                item.parentId = c.getLong(4);
                item.level = c.getInt(5);
                item.type = c.getString(6);
                item.icon = UrlBitmapUtils.readBitmap(c, 7);
                item.thumbnail = UrlBitmapUtils.readBitmap(c, 8);
                item.status = c.getInt(9);
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    private BookmarkItem first(Context context, String selection, String... selectionArgs) {
        ArrayList<BookmarkItem> items = query(context, selection, selectionArgs, "1");
        return items.isEmpty() ? null : items.get(0);
    }

    private static ContentValues toValues(BookmarkItem item) {
        ContentValues values = new ContentValues();
        values.put("title", item.title);
        values.put("url", item.url);
        values.put("folder", item.isFolder ? 1 : 0);
        values.put("parent", item.parentId);
        values.put("level", item.level);
        values.put("type", item.type);
        values.put("favicon", UrlBitmapUtils.toPngBytes(item.icon));
        values.put("thumbnail", UrlBitmapUtils.toPngBytes(item.thumbnail));
        values.put("status", item.status);
        return values;
    }

    public BookmarkItem findById(Context context, long id) {
        return first(context, "_id = ?", args(id));
    }

    public BookmarkItem findByUrl(Context context, String url) {
        return first(context, "folder = 0 AND url = ?", url);
    }

    /**
     * A folder of that exact name, anywhere in the tree.
     */
    public BookmarkItem findByKeyword(Context context, String keyword) {
        return first(context, "folder = 1 AND title = ?", keyword);
    }

    public Long findIdByUrl(Context context, String url) {
        BookmarkItem item = findByUrl(context, url);
        return item == null ? null : item.id;
    }

    /**
     * Sets the new row id on the item and returns it, or null when the insert fails.
     */
    public BookmarkItem insert(Context context, BookmarkItem item) {
        long id = DbOpenHelper.open(context).insert("bookmarks", null, toValues(item));
        if (id == -1) {
            return null;
        }
        item.id = id;
        return item;
    }

    /**
     * A folder moved to another parent takes the depth below its new parent.
     */
    public void update(Context context, BookmarkItem item, boolean parentChanged) {
        if (parentChanged && item.isFolder) {
            BookmarkItem parent = findById(context, item.parentId);
            item.level = parent == null ? 1 : parent.level + 1;
        }
        DbOpenHelper.open(context).update("bookmarks", toValues(item), "_id = ?", args(item.id));
    }

    /**
     * Marks the row deleted, which takes it out of every listing.
     */
    public void setBookmarked(Context context, long id, boolean deleted) {
        ContentValues values = new ContentValues();
        values.put("deleted", deleted ? 1 : 0);
        DbOpenHelper.open(context).update("bookmarks", values, "_id = ?", args(id));
    }

    public void deleteByUrl(Context context, String url) {
        DbOpenHelper.open(context).delete("bookmarks", "folder = 0 AND url = ?", new String[] {url});
    }

    /**
     * Deletes the row with the pages directly inside it; sub-folders are left to the caller's
     * walk over listPrevious.
     */
    public void deleteById(Context context, long id) {
        DbOpenHelper.open(context).delete("bookmarks", "_id = ? OR (folder = 0 AND parent = ?)", args(id, id));
    }

    public ArrayList<BookmarkItem> listRecent(Context context, long parentId) {
        return query(context, "parent = ?", args(parentId), null);
    }

    public ArrayList<BookmarkItem> listChildren(Context context, long parentId) {
        return query(context, "parent = ?", args(parentId), null);
    }

    /**
     * Sub-folders only.
     */
    public ArrayList<BookmarkItem> listPrevious(Context context, long parentId) {
        return query(context, "folder = 1 AND parent = ?", args(parentId), null);
    }

    /**
     * Pages only.
     */
    public ArrayList<BookmarkItem> getFolderEntries(Context context, long parentId) {
        return query(context, "folder = 0 AND parent = ?", args(parentId), null);
    }

    /**
     * Number of sub-folders.
     */
    public int countVisits(Context context, long parentId) {
        return (int) DatabaseUtils.queryNumEntries(DbOpenHelper.open(context), "bookmarks",
                "deleted = 0 AND folder = 1 AND parent = ?", args(parentId));
    }

    /**
     * The parent folder's id; the top level when the row is gone.
     */
    public long getLastVisit(Context context, long id) {
        BookmarkItem item = findById(context, id);
        return item == null ? 1L : item.parentId;
    }

    /**
     * Stores the row's place in its folder (higher comes first).
     */
    public void setVisits(Context context, long id, int visits) {
        ContentValues values = new ContentValues();
        values.put("visits", visits);
        DbOpenHelper.open(context).update("bookmarks", values, "_id = ?", args(id));
    }

    /**
     * A top-level folder beside the root (parent 0), or null when there is none.
     */
    public RootFolderInfo getRootFolder(Context context) {
        BookmarkItem item = first(context, "folder = 1 AND parent = 0 AND _id <> 1");
        if (item == null) {
            return null;
        }
        RootFolderInfo info = new RootFolderInfo();
        info.title = item.title;
        return info;
    }

    /**
     * Id of the folder with that title, 0 when none.
     */
    public long getFolderId(Context context, String title) {
        BookmarkItem item = findByKeyword(context, title);
        return item == null ? 0L : item.id;
    }

    public HistoryStats getStats(Context context) {
        SQLiteDatabase db = DbOpenHelper.open(context);
        HistoryStats stats = new HistoryStats();
        stats.bookmarkCount = (int) DatabaseUtils.queryNumEntries(db, "bookmarks", "deleted = 0 AND folder = 0");
        stats.historyCount = (int) DatabaseUtils.queryNumEntries(db, "history");
        return stats;
    }
}
