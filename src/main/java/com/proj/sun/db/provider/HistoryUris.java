package com.proj.sun.db.provider;

import android.net.Uri;

/**
 * History rows matched against typed text; the first is ordered by visits, the second by date.
 */
public final class HistoryUris {
    public static final String AUTHORITY = "com.rlk.phoenix.provider";
    public static final Uri URL_WHAT_YOU_TYPED = Uri.parse("content://" + AUTHORITY + "/url_typed");
    public static final Uri HISTORY_BODY = Uri.parse("content://" + AUTHORITY + "/history_body");
}
