package com.proj.sun.db.entity;

/**
 * Row counts of the bookmark and history tables.
 */
public final class HistoryStats {
    public int bookmarkCount;
    public int historyCount;
}
