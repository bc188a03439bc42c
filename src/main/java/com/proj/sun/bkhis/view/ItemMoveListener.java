package com.proj.sun.bkhis.view;

/**
 * Told by DragListView each time the dragged row passes onto another row.
 */
public interface ItemMoveListener {

    void onItemMoved(int fromPosition, int toPosition);
}
