package com.proj.sun.activity.setting;

/**
 * Application cache quota, computed once from the file system holding the cache.
 */
public final class WebConfig {
    private static final long MB = 1024 * 1024;

    private final long appCacheMaxSize;

    public WebConfig(StorageSpaceProvider space, StorageSizeProvider cacheSize) {
        // A quarter of the storage limit, but never less than the cache already holds.
        appCacheMaxSize = Math.max(storageLimit(space.getTotalSize(), space.getAvailableSize()) / 4,
                cacheSize.getSize());
    }

    /**
     * At most half the free space, and a share of the volume that halves with each tenfold of its
     * size in MB; rounded up to whole MB, 0 below 1 MB.
     */
    private static long storageLimit(long total, long free) {
        if (total <= 0 || free <= 0 || free > total) {
            return 0;
        }
        long ratio = 2L << (int) Math.floor(Math.log10(total / MB));
        long max = Math.min(total / ratio, free / 2);
        return max < MB ? 0 : (max + MB - 1) / MB * MB;
    }

    public long getAppCacheMaxSize() {
        return appCacheMaxSize;
    }
}
