/*
 * Robolectric shadow for WebIconDatabase: getInstance returns an anonymous subclass whose methods
 * all do nothing. Code that opens, requests or releases page icons therefore runs without a
 * WebView provider.
 */
package com.proj.sun;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's part: Robolectric has no WebView provider, whose icon database is a no-op since API 18. */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {

    /**
     * Each call builds a new instance. Icon listeners are never called back, so callers receive no
     * icons.
     */
    @Implementation
    protected static WebIconDatabase getInstance() {
        return new WebIconDatabase() {
            @Override public void open(String path) { }
            @Override public void close() { }
            @Override public void removeAllIcons() { }
            @Override public void requestIconForPageUrl(String url, IconListener listener) { }
            @Override public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) { }
            @Override public void retainIconForPageUrl(String url) { }
            @Override public void releaseIconForPageUrl(String url) { }
        };
    }
}
