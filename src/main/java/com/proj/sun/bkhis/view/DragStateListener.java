package com.proj.sun.bkhis.view;

/**
 * Asked by DragListView for the number of leading rows (folders) that are neither dragged nor
 * dropped onto.
 */
public interface DragStateListener {

    int getFolderCount();
}
