package com.proj.sun.db.entity;

import android.graphics.Bitmap;

/**
 * One row of the bookmarks table, a page or a folder. Row 1 is the root folder.
 */
public final class BookmarkItem {
    public long id;
    public String title;
    /**
     * Null for folders.
     */
    public String url;
    public boolean isFolder;
    public long parentId;
    /**
     * Folder depth below the root (root 0).
     */
    public int level;
    /**
     * "system" rows cannot be edited.
     */
    public String type;
    public Bitmap icon;
    public Bitmap thumbnail;
    public int status;
}
