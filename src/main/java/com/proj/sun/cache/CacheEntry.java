package com.proj.sun.cache;

import android.net.Uri;

/**
 * A search engine's search URL template, with %s where the query goes.
 */
public final class CacheEntry {
    private final String template;

    CacheEntry(String template) {
        this.template = template;
    }

    // Typed text to the engine's search URL for it.
    public final String resolve(String typed) {
        return template.replace("%s", Uri.encode(typed.trim()));
    }
}
