package com.proj.sun.ui;

import android.content.Context;

/**
 * The most tabs that may be open: the same memory-based limit as DeskMemoryMonitor's desks.
 */
public final class TabLimits {

    public static int getMaxTabCount(Context context) {
        return DeskMemoryMonitor.getMaxDesks(context);
    }
}
