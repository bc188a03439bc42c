/*
 * Base class holding the cursor a subclass query fills and the HistoryFacade that created it.
 */
package com.proj.sun.history;

import android.database.Cursor;

abstract class CursorHolder {
    Cursor cursor;
    final HistoryFacade manager;

    CursorHolder(HistoryFacade historyManager) {
        this.manager = historyManager;
    }
}
