package com.proj.sun.bkhis.ui;

/**
 * Row modes of BookmarkListAdapter: plain rows, edit rows with drag handle and edit button, or
 * rows with a select box (manage).
 */
public final class AdapterMode {
    public static final int NORMAL = 0;
    /**
     * The bookmarks tab lists plain rows, the same mode as NORMAL.
     */
    public static final int LIST = NORMAL;
    public static final int EDIT = 1;
    public static final int MANAGE = 2;
}
