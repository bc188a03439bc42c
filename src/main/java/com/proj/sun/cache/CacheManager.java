package com.proj.sun.cache;

import android.content.Context;

import com.proj.sun.activity.setting.SettingStore;

import java.util.Collections;
import java.util.HashMap;

/**
 * Search engines, keyed by their search URL template. The one chosen in settings
 * (R.array.set_search_engines) turns typed text into a search URL and serves search suggestions.
 */
public final class CacheManager {
    private static final HashMap<String, CacheStore> stores = new HashMap<>();

    // The chosen engine's store, made once per engine.
    public static synchronized CacheStore getStore(Context context) {
        String key = SettingStore.getInstance().getSearchEngine();
        CacheStore store = stores.get(key);
        if (store == null) {
            store = new CacheStore(key);
            stores.put(key, store);
        }
        return store;
    }

    public static CacheEntry getEntry(Context context, String key) {
        return new CacheEntry(key);
    }

    // Drops the stores, with their suggestions, of engines no longer chosen.
    public static synchronized void trimCache(Context context) {
        stores.keySet().retainAll(Collections.singleton(SettingStore.getInstance().getSearchEngine()));
    }
}
