/*
 * Source of available and total byte counts, as implemented by StatFsStorageSpace.
 */
package com.proj.sun.activity.setting;

public interface StorageSpaceProvider {
    long getAvailableSize();
    long getTotalSize();
}
