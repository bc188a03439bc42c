/*
 * Fetches and caches search suggestions for one search engine. The constructor picks the
 * suggestion URL whose host matches the engine's template; query first looks in an in-memory map
 * keyed by the raw query text, and on a miss downloads the reply, caches the parsed array and
 * turns it into a two-column cursor. The map is guarded by its own lock, but the network call runs
 * outside it.
 */
package com.proj.sun.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Search suggestions of one engine, read from its OpenSearch JSON service
 * ([query, [texts], [descriptions]]) and kept per query until clear().
 */
public final class CacheStore {
    // suggestion services of the engines in R.array.set_search_engines, by search host
    private static final String[][] SUGGEST_URLS = {
            {"www.google.com", "https://suggestqueries.google.com/complete/search?client=firefox&oe=utf-8&q=%s"},
            {"www.bing.com", "https://api.bing.com/osjson.aspx?query=%s"},
            {"duckduckgo.com", "https://duckduckgo.com/ac/?type=list&q=%s"}};

    private final String key;
    private String suggestUrl;
    private final HashMap<String, JSONArray> cache = new HashMap<>();

    CacheStore(String key) {
        this.key = key;
        String host = Uri.parse(key).getHost();
        for (String[] entry : SUGGEST_URLS) {
            if (entry[0].equals(host)) {
                // An engine whose host matches no entry keeps suggestUrl null, which is what
                // isEnabled reports.
                suggestUrl = entry[1];
            }
        }
    }

    public final String getKey() {
        return key;
    }

    // False for an engine without a suggestion service.
    public final boolean isEnabled() {
        return suggestUrl != null;
    }

    /**
     * Columns suggest_text_1 (text) and suggest_text_2 (description, may be null). Null when the
     * service can't be read.
     */
    public final Cursor query(Context context, String query) {
        JSONArray result;
        synchronized (cache) {
            result = cache.get(query);
        }
        if (result == null) {
            HttpURLConnection conn = null;
            try {
                // On a store with no service the null URL throws here, inside the try, so query
                // returns null.
                conn = (HttpURLConnection) new URL(
                        suggestUrl.replace("%s", Uri.encode(query))).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                InputStream in = conn.getInputStream();
                try {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                result = new JSONArray(out.toString("UTF-8"));
            } catch (Exception e) {
                // Failures are not cached, so the next call for the same text tries the network
                // again.
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Two threads missing on the same text both fetch; the later put replaces the earlier
            // array.
            synchronized (cache) {
                cache.put(query, result);
            }
        }
        // optJSONArray yields null for a missing or non-array element, which gives an empty cursor
        // rather than an error.
        JSONArray texts = result.optJSONArray(1);
        JSONArray descriptions = result.optJSONArray(2);
        MatrixCursor cursor = new MatrixCursor(new String[] {"suggest_text_1", "suggest_text_2"});
        for (int i = 0; texts != null && i < texts.length(); i++) {
            // Example: ["ab", ["abc","abd"], ["","x"]] gives rows (abc, null) and (abd, x).
            cursor.addRow(new Object[] {texts.optString(i),
                    descriptions == null || descriptions.optString(i).isEmpty() ? null : descriptions.optString(i)});
        }
        return cursor;
    }

    public final void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
