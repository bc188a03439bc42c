/*
 * Adds drag-to-reorder on top of ListView by feeding every touch to a GestureDetector before
 * normal dispatch. A long press sets dragPosition; while it is set, touches bypass the list, and
 * each move onto a new allowed row is reported and becomes the dragged row. Lifting or cancelling
 * clears it and hands touches back to the list. Both the drag-state and item-move listeners must
 * be set before a drag can start, as they are read without null checks.
 */
package com.proj.sun.bkhis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * List whose rows, in edit mode, are dragged by a long press. Every row the finger passes onto is
 * reported to itemMoveListener, which reorders the adapter; the leading rows counted by
 * dragStateListener stay in place.
 */
public final class DragListView extends ListView {
    private boolean editMode;
    /**
     * INVALID_POSITION means no drag is running; any other value is the row the dragged item now
     * sits on.
     */
    private int dragPosition = INVALID_POSITION;
    private ItemMoveListener itemMoveListener;
    private DragStateListener dragStateListener;
    private ItemSelectListener itemSelectListener;
    private final GestureDetector gestureDetector;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                int position = pointToPosition((int) e.getX(), (int) e.getY());
                if (editMode && position != INVALID_POSITION && position >= dragStateListener.getFolderCount()) {
                    dragPosition = position;
                    // The list stops its own press, scroll and click for this touch
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    DragListView.super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
            }
        });
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnItemMoveListener(ItemMoveListener itemMoveListener) {
        this.itemMoveListener = itemMoveListener;
    }

    public void setDragStateListener(DragStateListener dragStateListener) {
        this.dragStateListener = dragStateListener;
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fed first on every event so the long-press timer sees the down, moves and up, even while
        // a drag is running.
        gestureDetector.onTouchEvent(ev);
        if (dragPosition == INVALID_POSITION) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Gaps between rows (INVALID_POSITION) and folder rows are skipped, leaving the drag
            // where it was.
            if (to != INVALID_POSITION && to != dragPosition && to >= dragStateListener.getFolderCount()) {
                itemMoveListener.onItemMoved(dragPosition, to);
                // Reports are relative to the last row reached: passing from row 3 over 4 to 5
                // gives onItemMoved(3,4) then (4,5).
                dragPosition = to;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragPosition = INVALID_POSITION;
            break;
        }
        // Consumed without reaching the list, so it neither scrolls nor fires clicks during a
        // drag.
        return true;
    }
}
