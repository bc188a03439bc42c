package com.proj.sun.ui;

/**
 * a interface for manage tabs
 */
public interface TabController {
    /**
     * DeskMemoryMonitor passes the desk ids it tracks here.
     */
    void closeTab(int i);
    ActivityHelper getTabManager();
}
