/*
 * Reports the free and total bytes of the file system that holds the given directory. Both values
 * multiply a StatFs block count by the block size.
 */
package com.proj.sun.activity.setting;

import android.os.StatFs;

public final class StatFsStorageSpace implements StorageSpaceProvider {
    private StatFs availableSpace;

    public StatFsStorageSpace(String dir) {
        super();
        availableSpace = new StatFs(dir);
    }

    @Override
    public final long getAvailableSize() {
        // The cast to long comes before the multiplication, so a figure such as 1,000,000 blocks
        // of 4096 bytes does not overflow int.
        return (long) availableSpace.getAvailableBlocks() * availableSpace.getBlockSize();
    }

    @Override
    public final long getTotalSize() {
        return (long) availableSpace.getBlockCount() * availableSpace.getBlockSize();
    }
}
