/*
 * Content URI of the searches path, which HistoryProvider answers from the searches table.
 */
package com.proj.sun.db.dao;

import android.net.Uri;

import com.proj.sun.db.provider.HistoryUris;

public final class SearchUris {
    public static final Uri CONTENT_URI = Uri.parse("content://" + HistoryUris.AUTHORITY + "/searches");
}
