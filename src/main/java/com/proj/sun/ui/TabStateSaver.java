package com.proj.sun.ui;

import android.os.Bundle;

import com.proj.sun.activity.MainActivity;

/**
 * Saves the tabs when the activity saves its instance state and marks the state as holding them;
 * ActivityHelper.restoreSavedTabs reads them back.
 */
public final class TabStateSaver {

    public static void save(Bundle outState) {
        MainActivity activity = MainActivity.getInstance();
        ActivityHelper tabs = activity != null ? activity.getTabManager() : null;
        if (tabs != null) {
            tabs.saveState();
            outState.putBoolean(SavedStateUtils.SAVED_TABS, tabs.getCount() > 0);
        }
    }
}
