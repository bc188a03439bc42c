/*
 * Reports the byte length of the ApplicationCache.db file inside the directory given at
 * construction.
 */
package com.proj.sun.activity.setting;

import java.io.File;

public final class CacheFileSize implements StorageSizeProvider {
    private String path;


    public CacheFileSize(String path) {
        this.path = path;
    }

    @Override
    public long getSize() {
        // File.length gives 0 when the file does not exist.
        return new File(path + File.separator + "ApplicationCache.db").length();
    }
}
