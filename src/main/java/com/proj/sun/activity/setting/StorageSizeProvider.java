/*
 * Source of a single byte size, as implemented by CacheFileSize.
 */
package com.proj.sun.activity.setting;

public interface StorageSizeProvider {
    long getSize();
}
