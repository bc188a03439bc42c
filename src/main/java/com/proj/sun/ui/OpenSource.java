package com.proj.sun.ui;

/**
 * Where a tab was opened from; it decides where the tab goes and what back does in it.
 */
public enum OpenSource {
    FROM_LINK,
    FROM_LONGPRESS,
    FROM_EXTERNAL_APP,
    FROM_RESTORE,
    FROM_TOOLBAR,
    FROM_OVERVIEW
}
