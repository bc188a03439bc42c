/*
 * Serves autocomplete queries without writing: the history paths read the v_history view, the
 * searches path reads the searches table, and each write method does nothing and returns null or
 * 0.
 */
package com.proj.sun.db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Read-only access to history (with its bookmark flag) and typed searches for autocomplete. The
 * "limit" query parameter caps the rows.
 */
public final class HistoryProvider extends ContentProvider {
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(HistoryUris.AUTHORITY, "history", 0);
        // Both history paths share code 0, so they behave the same.
        matcher.addURI(HistoryUris.AUTHORITY, "history_body", 0);
        matcher.addURI(HistoryUris.AUTHORITY, "url_typed", 1);
        matcher.addURI(HistoryUris.AUTHORITY, "searches", 2);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = matcher.match(uri);
        if (sortOrder == null) {
            // With no order given, url_typed sorts by visits and the other paths by newest date.
            sortOrder = match == 1 ? "visits DESC" : "date DESC";
        }
        // An unmatched URI gets NO_MATCH (-1) and so also reads v_history; the limit parameter,
        // null when absent, becomes the SQL LIMIT.
        return DbOpenHelper.open(getContext()).query(match == 2 ? "searches" : "v_history", projection, selection,
                selectionArgs, null, null, sortOrder, uri.getQueryParameter("limit"));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
