package com.proj.sun.ui;

import android.os.Bundle;

/**
 * Reads the mark TabStateSaver leaves in the instance state.
 */
public final class SavedStateUtils {
    static final String SAVED_TABS = "saved_tabs";

    public static boolean hasSavedTabs(Bundle state) {
        return state.getBoolean(SAVED_TABS, false);
    }
}
