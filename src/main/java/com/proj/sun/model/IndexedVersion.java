/*
 * Pairs an index, starting at 0, with a version that the constructor sets to 1. Both setters
 * return this, so calls chain, as in new IndexedVersion().setIndex(3).setVersion(2).
 */
package com.proj.sun.model;

public final class IndexedVersion {
    private int index;

    private long version;

    public IndexedVersion() {
        this.version = 1;
    }

    public final int getIndex() {
        return this.index;
    }

    public final IndexedVersion setIndex(int index) {
        this.index = index;
        return this;
    }

    public final IndexedVersion setVersion(long version) {
        this.version = version;
        return this;
    }

    public final long getVersion() {
        return this.version;
    }
}
