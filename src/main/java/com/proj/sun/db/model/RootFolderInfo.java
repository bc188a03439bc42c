package com.proj.sun.db.model;

/**
 * A top-level folder beside the root, e.g. one made by an import.
 */
public final class RootFolderInfo {
    public String title;
}
