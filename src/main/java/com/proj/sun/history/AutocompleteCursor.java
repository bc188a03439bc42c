/*
 * Runs one content-provider query for an autocomplete type and keeps the resulting cursor in the
 * field inherited from CursorHolder. runQuery picks a helper by the type fixed at construction.
 * queryUrl matches typed text against visited URLs and titles, queryHistorySearch reads saved
 * search terms, and queryHistory lists history rows by date or visit count. Each helper passes the
 * row limit as a limit query parameter and replaces the cursor. HistoryFacade.autocomplete then
 * reads that cursor and closes it.
 */
package com.proj.sun.history;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.net.Uri;

import com.proj.sun.db.dao.HistoryTable;
import com.proj.sun.db.dao.SearchUris;
import com.proj.sun.db.provider.HistoryUris;

final class AutocompleteCursor extends CursorHolder {
    final HistoryFacade facade;
    /**
     * The constructor always replaces this initializer with its argument.
     */
    AutocompleteType type = AutocompleteType.URL_WHAT_YOU_TYPED;
    private int limit = 0;

    public AutocompleteCursor(final HistoryFacade manager, AutocompleteType type, int limit) {
        super(manager);
        this.facade = manager;
        this.type = type;
        this.limit = limit;

    }

    /**
     * Must run before the cursor is read; types without a case here run no query and return before
     * the move to the first row.
     */
    public final void runQuery(Context context, CharSequence query) {
        // Closes the previous query's cursor so running again on the same instance releases it;
        // the field itself is not cleared.
        if (this.cursor != null) {
            this.cursor.close();
        }
        switch (this.type) {
            case URL_WHAT_YOU_TYPED:
                queryUrl(context, query, HistoryUris.URL_WHAT_YOU_TYPED.buildUpon(), this.limit);
                break;

            case NAVSUGGEST:
                String term = query.toString();
                try {
                    // Escapes LIKE wildcards with '/' as the escape character; slashes are doubled
                    // first so the slashes added for % and _ are not doubled again. Example:
                    // 50%_a/b becomes 50/%/_a//b and is wrapped as %50/%/_a//b%.
                    String escaped = term.replace("/", "//").replace("%", "/%").replace("_", "/_");
                    // Matches terms containing the input anywhere, drops the row equal to the
                    // input itself, and lists the newest first.
                    queryHistorySearch(context, "search LIKE ? escape '/' AND search <> ?", new String[] {"%" + escaped + "%", term}, "date", this.limit);
                    break;
                } catch (Exception e) {
                    break;
                }
            case HISTORY_BODY:
                queryUrl(context, query, HistoryUris.HISTORY_BODY.buildUpon(), this.limit);
                break;
            case HISTORY_KEYWORD:
                try {
                    queryHistorySearch(context, null, null, "date", this.limit);
                    break;
                } catch (Exception e2) {
                    break;
                }
            case HISTORY_URL:
                queryHistory(context, null, "date", this.limit);
                break;
            case HISTORY_TITLE:
                // Only pages visited at least once, most-visited first.
                queryHistory(context, "visits > 0", "visits", this.limit);
                break;

            default:
                return;
        }

        if (this.cursor != null) {
            this.cursor.moveToFirst();
        }
    }

    private void queryHistorySearch(Context context, String selection, String[] selectionArgs, String orderColumn, int limit) {
        Uri build = SearchUris.CONTENT_URI.buildUpon().appendQueryParameter("limit", Integer.toString(limit)).build();
        this.cursor = context.getContentResolver().query(build, new String[] {"_id", "search"}, selection, selectionArgs, orderColumn + " DESC");
    }

    private void queryHistory(Context context, String selection, String orderColumn, int limit) {
        Uri build = HistoryTable.CONTENT_URI.buildUpon().appendQueryParameter("limit", Integer.toString(limit)).build();
        this.cursor = context.getContentResolver().query(build, HistoryFacade.projection, selection, null, orderColumn + " DESC");
    }

    private void queryUrl(Context context, CharSequence query, Uri.Builder builder, int limit) {
        String[] selectionArgs;
        String pattern = query + "%";
        if (pattern.startsWith("file:///")) {
            pattern = pattern.substring(pattern.indexOf("/") + 3);
        } else if (pattern.startsWith("http://") || pattern.startsWith("https://")) {
            pattern = pattern.substring(pattern.indexOf("/") + 2);
        } else if (pattern.startsWith("www.") || pattern.startsWith("m.") || pattern.startsWith("wap.") || pattern.startsWith("3g.")) {
            pattern = pattern.substring(pattern.indexOf(".") + 1);
        }
        // Seven URL patterns plus the bare stem for the title test, in the order of the eight
        // placeholders in the selection.
        String[] strArr = new String[8];
        strArr[0] = "http://" + pattern;
        strArr[1] = "http://www." + pattern;
        strArr[2] = "https://" + pattern;
        strArr[3] = "https://www." + pattern;
        strArr[4] = "http://wap." + pattern;
        strArr[5] = "http://3g." + pattern;
        strArr[6] = "http://m." + pattern;
        strArr[7] = pattern;
        builder.appendQueryParameter("limit", Integer.toString(limit));
        String selection = "(url LIKE ? OR url LIKE ? OR url LIKE ? OR url LIKE ? OR url LIKE ? OR url LIKE ? OR url LIKE ? OR title LIKE ?)";
        // A null query still yields patterns built from the text null, but they are not passed;
        // the selection runs with null arguments.
        if (query == null) {
            selectionArgs = null;
        } else {
            selectionArgs = strArr;
        }
        // A database that cannot be opened is only logged, and no new cursor is assigned.
        try {
            this.cursor = context.getContentResolver().query(builder.build(), HistoryFacade.projection, selection, selectionArgs, null);
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        }
    }
}
