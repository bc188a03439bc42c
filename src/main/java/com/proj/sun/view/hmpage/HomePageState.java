package com.proj.sun.view.hmpage;

import com.proj.sun.view.hmpage.my.HomePageManager;

/**
 * Home page state that MainActivity drives from its edit bars and its teardown.
 */
public final class HomePageState {
    /**
     * Leaving edit mode saves the cell order, which also ends the grid's edit mode and re-enables
     * paging. Edit mode itself is entered by a long press on a cell.
     */
    public static void setEditing(boolean editing) {
        if (!editing) {
            HomePageManager.getInstance().refreshCells();
        }
    }

    public static void release() {
        HomePageContainer.releaseHomeView();
    }
}
