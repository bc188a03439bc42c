package com.proj.sun.bkhis.view;

/**
 * Row-selection listener of DragListView; its owner (ManageBookmarksActivity) takes row taps
 * through AdapterView's own listeners, so it declares nothing.
 */
public interface ItemSelectListener {
}
