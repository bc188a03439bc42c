/*
 * A GridView of home page cells that supports reordering by long-press drag, deleting with a
 * shifting animation, auto-scrolling at the edges, and an edit mode. onItemLongPress sets
 * originPosition, currentPosition and targetPosition to the pressed slot, hides the drop item in
 * the CellAdapter, and hands the cell view to the DragController's drag layer. During ACTION_MOVE
 * the drag layer follows the finger, and each slot between currentPosition and targetPosition gets
 * a one-cell TranslateAnimation on the neighbouring view. ACTION_UP or ACTION_CANCEL passes the
 * target cell's corner to stopDrag, and resetDrag clears the drag and scroll flags. The adapter
 * must be a CellAdapter, because most methods cast to it.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.rlk.phoenix.R;

/**
 * The column count comes from the static portraitColumns and landscapeColumns, chosen by
 * orientation at construction and again in onConfigurationChanged.
 */
@TargetApi(11)
public class CellLayer extends GridView {

    public CellLayer(Context context) {
        this(context,null);
    }
    
    public CellLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalFadingEdgeEnabled(true);
        // A 10 dp fading edge marks the top and bottom of the scrolled content while the scroll
        // bar stays hidden.
        setFadingEdgeLength(DensityUtils.dpToPx(10));
        setVerticalScrollBarEnabled(false);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setNumColumns(landscapeColumns);
        } else {
            this.setNumColumns(portraitColumns);
        }
        setSelector(R.drawable.gridback);
        // Both listeners receive this layer so they can reach its positions and adapter.
        this.setOnItemClickListener(new CellClickListener(this));
        this.setOnItemLongClickListener(new CellLongClickListener(this));
    }
    
    /**
     * The drag slots: originPosition is where the drag began, currentPosition is the slot the
     * shift animations have reached, and targetPosition is the slot under the finger.
     */
    int targetPosition;
    int currentPosition;
    int originPosition;
    boolean editMode;
    private boolean pendingLongPress;
    CellSelectListener eventListener;
    CellEventListener changeListener;
    DragController dragHandler;

    private int columnCount;
    boolean dragging;
    /**
     * Holds the toString of the animation whose step reached targetPosition in the most recent
     * batch, set in both onTouchEvent and deleteItem.
     */
    String lastAnimation;
    private boolean scrollActive;

    public final void setChangeListener(CellEventListener listener) {
        changeListener = listener;
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setNumColumns(landscapeColumns);
        } else {
            setNumColumns(portraitColumns);
        }
        ((BaseAdapter)getAdapter()).notifyDataSetChanged();
        super.onConfigurationChanged(newConfig);
    }
    
    public final void setEventListener(CellSelectListener listener) {
        this.eventListener = listener;
    }
    
    /**
     * Clearing scrollActive makes scrollUp and scrollDown stop posting further tasks on their next
     * call, and the drop item is shown again.
     */
    public final void resetDrag() {
        CellAdapter adapter = ((CellAdapter)this.getAdapter());
        scrollActive = false;
        dragging = false;
        adapter.setDropItemVisible(true);
        adapter.notifyDataSetChanged();
        autoScrolling = false;
    }
    
    public final void setDragHandler(DragController dragHandler) {
        this.dragHandler = dragHandler;
    }

    /**
     * The lowest slot a drag may target; in ACTION_MOVE, targetPosition is raised to at least this
     * value.
     */
    public int minPosition = 0;
    private float downX = 0.0F;
    private float downY = 0.0F;
    private int scrollOffsetX = 0;
    private int scrollOffsetY = 0;
    /**
     * These edge zones are in dp and are converted with DensityUtils.dpToPx; a finger within 40 dp
     * of the top or bottom starts auto-scrolling.
     */
    private int topScrollZone = 40;
    private int bottomScrollZone = 40; 
    static int portraitColumns = 4;
    static int landscapeColumns = 7;

    private boolean ignoreMove = false;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;
    boolean idle = false;
    public ImageView dragImageView = null;
    int dragMode = 3;

    private boolean autoScrolling;
    private boolean touching;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.downX = x;
            this.downY = y;
            touching = true;
            pendingLongPress = false;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touching = false;
            if (dragging) {
                int[] pos = new int[2];
                // getChildAt counts from the first visible item, so the adapter position is
                // converted to a child index. For example, target 9 with first visible 4 gives
                // child 5.
                int currentIndex = targetPosition - getFirstVisiblePosition();
                ViewGroup itemView = (ViewGroup) getChildAt(currentIndex);
                // A target that has scrolled out of view has no child view, and stopDrag then
                // receives -1, -1.
                if (itemView == null) {
                    pos = null;
                } else {
                    pos[0] = itemView.getLeft();
                    pos[1] = itemView.getTop();
                    Log.i("", "getDropPos:" + pos[0] + ":" + pos[1]);
                }
                
                if (pos == null) {
                    dragHandler.stopDrag(-1, -1);
                } else {
                    // The top is offset by the view's own scroll, which the move handler and the
                    // scroll methods keep at 0.
                    dragHandler.stopDrag(pos[0], pos[1] - getScrollY());
                }
                Log.i("", "stopDrag");
            }
            break;
        case MotionEvent.ACTION_MOVE:
        {
            if (dragging) {
                // y is clamped at 0 so a finger above the grid still maps to the top row.
                if (y < 0)
                    y = 0;
                // The drag layer moves by the distance from the down point, not from the previous
                // move event.
                dragHandler.dragLayer.moveBy(x - downX, y - downY);
                Log.i("", "onMove:" + x + ":" + y);
                CellAdapter adapter = (CellAdapter) getAdapter();
                // While earlier shift animations are running, no new step is computed and the
                // view's scroll is pinned at 0.
                if (adapter.isAnimating()) {
                    Log.i("drag", "moving...");
                    scrollTo(0, 0);
                } else if (autoScrolling) {
                    Log.i("drag", "scrolling return");
                    adapter.setAnimating(false);
                } else {
                    columnCount = getNumColumns();
                    // pointToPosition returns -1 between or outside cells. In that case, a finger
                    // to the right of and below the middle of the last visible cell, or below its
                    // bottom, targets the last visible position.
                    int pointedPosition = pointToPosition((int) x, (int) y);
                    if (pointedPosition != -1 && pointedPosition != currentPosition) {
                        targetPosition = pointedPosition;
                    } else {
                        ViewGroup lastView = (ViewGroup) getChildAt(getLastVisiblePosition()
                                - getFirstVisiblePosition());
                        // past the last visible cell: drop at the end
                        if (lastView != null && (x > lastView.getRight()
                                && y > lastView.getTop() + lastView.getHeight() / 2 || y > lastView.getBottom())) {
                            targetPosition = getLastVisiblePosition();
                        }
                    }
                    if (targetPosition < minPosition) {
                        targetPosition = minPosition;
                    }
                    int visibleStart;
                    // This keeps currentPosition inside the visible range. If the origin has
                    // scrolled above the screen, shifts start from the first visible slot; if it
                    // has scrolled below, they start one past the last visible slot.
                    if (originPosition < getFirstVisiblePosition()) {
                        visibleStart = getFirstVisiblePosition();
                    } else if (originPosition > getLastVisiblePosition()) {
                        visibleStart = getLastVisiblePosition() + 1;
                    } else {
                        visibleStart = originPosition;
                    }
                    if (currentPosition != visibleStart) {
                        currentPosition = visibleStart;
                    }
                    // The sign of offset gives the direction and its size gives the number of
                    // one-slot steps; for example, current 2 and target 5 give three forward
                    // steps.
                    int offset = targetPosition - currentPosition;
                    Log.i("", "onMove num:" + offset);
                    if (offset != 0) {
                        adapter.setAnimating(true);
                        int num = Math.abs(offset);
                        Log.i("drag", "dragtest " + targetPosition + ":" + currentPosition + ":" + num);
                        // Each step moves one neighbour one slot toward the dragged cell's old
                        // place. With 4 columns, a forward step from 3 to 4 crosses a row (3/4 is
                        // 0, 4/4 is 1), so the view at 4 slides 3 widths right and 1 row up; a
                        // step from 1 to 2 slides it 1 width left.
                        for (int i = 0; i < num; i++) {
                            int realTarget;
                            float posTransX;
                            float posTransY;
                            if (offset > 0) {
                                realTarget = currentPosition + 1;
                                posTransX = currentPosition / columnCount == realTarget / columnCount ? -1.0F : columnCount - 1;
                                posTransY = currentPosition / columnCount == realTarget / columnCount ? 0.0F : -1.0F;
                            } else {
                                realTarget = currentPosition - 1;
                                posTransX = currentPosition / columnCount == realTarget / columnCount ? 1.0F : -(columnCount - 1);
                                posTransY = currentPosition / columnCount == realTarget / columnCount ? 0.0F : 1.0F;
                            }
                            ViewGroup targetView = (ViewGroup) getChildAt(realTarget - getFirstVisiblePosition());
                            // The loop stops at the first slot whose view is off screen, leaving
                            // currentPosition at the last slot that was animated.
                            if (targetView == null) {
                                Log.i("drag", "onInvalid:" + realTarget);
                                break;
                            }
                            Animation currentAnimation = createMoveAnimation(posTransX, posTransY);
                            // Any running animation on the view is cleared so the new step
                            // replaces it instead of overlapping it.
                            targetView.clearAnimation();
                            targetView.startAnimation(currentAnimation);
                            Log.i("drag", "startAnimation...");
                            currentPosition = realTarget;
                            if (currentPosition == targetPosition) {
                                lastAnimation = currentAnimation.toString();
                            }
                            currentAnimation.setAnimationListener(new DragAnimationListener(this, adapter));
                        }
                    }
                }
                // After the reorder step, a finger in the top zone scrolls up and a finger in the
                // bottom zone scrolls down; anywhere else clears scrollActive, so a running
                // auto-scroll stops.
                int touchY = (int) y;
                Log.e("", "checkShouldScroll:" + touchY + ":" + getHeight());
                if (touchY < DensityUtils.dpToPx(topScrollZone)) {
                    autoScroll(-1);
                } else if (touchY > getHeight() - DensityUtils.dpToPx(bottomScrollZone)) {
                    autoScroll(1);
                } else {
                    scrollActive = false;
                }
            }
            break;
        }
        default:
            break;
        }
        // super always receives the event too, so the GridView's own click, long-click and scroll
        // handling runs alongside the drag.
        return super.onTouchEvent(event);
    }
    
    public final void exitEditMode() {
        setEditMode(false);
    }

    public int startPosition = 0;
    Handler handler = new Handler();
    /**
     * scrollDown and scrollUp post these tasks after 100 ms each time they scroll.
     */
    Runnable scrollDownTask = new LayerRefreshTask(this);
    Runnable scrollUpTask = new LayerSettleTask(this);

    /**
     * Nothing happens while an auto-scroll is already running, so repeated move events do not
     * stack extra posts.
     */
    private void autoScroll(int direction) {
        if (!autoScrolling) {
            scrollActive = true;
            if (direction > 0) {
                scrollDown();
            } else if (direction < 0)
                scrollUp();
        }
    }
    
    private boolean wasScrolling = false;
    
    /**
     * Scrolls down by 100 dp over 300 ms and posts scrollDownTask after 100 ms. This repeats until
     * scrollActive is cleared or the grid cannot scroll further, and autoScrolling records whether
     * the loop is live.
     */
    final void scrollDown() {
        if (!scrollActive) {
            autoScrolling = false;
        } else {
            if (canScrollVertically(1)) {
                smoothScrollBy(DensityUtils.dpToPx(100), 300);
                // The list moves through smoothScrollBy; any offset of the view's own scroll is
                // reset to 0.
                if (getScrollY() > 0) {
                    Log.e("", "scroll down y:" + getScrollY());
                    scrollTo(0, 0);
                }
                handler.postDelayed(scrollDownTask, 100L);
                autoScrolling = true;
            } else {
                autoScrolling = false;
            }

        }
    }

    /**
     * Mirrors scrollDown upward, except that the view's own scroll is reset before the smooth
     * scroll starts rather than after.
     */
    final void scrollUp() {
        Log.i("", "scroll up");
        if (!scrollActive) {
            autoScrolling = false;
        } else {
            if (canScrollVertically(-1)) {
                Log.e("", "can scroll up");
                if (getScrollY() > 0) {
                    Log.e("", "scroll up y:" + getScrollY());
                    scrollTo(0, 0);
                }
                smoothScrollBy(-DensityUtils.dpToPx(100), 300);
                handler.postDelayed(scrollUpTask, 100L);
                autoScrolling = true;
            } else {
                Log.e("", "can scroll up not");
                autoScrolling = false;
            }

        }
    }

    // Starts dragging the cell at the given position after a long press.
    static void onItemLongPress(CellLayer layer, int position) {
        layer.targetPosition = position;
        layer.currentPosition = position;
        layer.originPosition = position;
        CellItemView itemView = (CellItemView) layer.getChildAt(layer.originPosition - layer.getFirstVisiblePosition());
        if (itemView != null && !itemView.isPlaceholder()) {
            ((CellAdapter) layer.getAdapter()).setDropItemVisible(false);
            layer.idle = false;
            itemView.setDeleteVisible(true);
            int itemX = (int) itemView.getX();
            int itemY = (int) itemView.getY();
            layer.dragging = true;
            DragController dragHandler = layer.dragHandler;
            int left = itemView.getLeft();
            int top = itemView.getTop();
            // The drag layer starts at the cell's left and top inside the grid; moveBy later
            // offsets from that point.
            dragHandler.dragLayer.startDrag(itemView, left, top);
            ((CellAdapter) layer.getAdapter()).setDraggingPosition(position);
            Log.i("", "long press:" + itemX + ":" + itemY);
        }
    }

    /**
     * Starts deleting the cell at startPosition by animating each later visible cell one slot back
     * through MoveAnimationListener. If no cell follows it, the cell is removed at once and
     * reported through changeListener.onCellDeleted. A call made while the adapter reports
     * hasChanged does nothing.
     */
    public final void deleteItem(int startPosition) {
        columnCount = getNumColumns();
        CellAdapter adapter = ((CellAdapter) getAdapter());
        if (adapter.hasChanged()) {
            Log.i("drag", "deleting...");
        } else {
            originPosition = startPosition;
            currentPosition = originPosition;
            ViewGroup itemView = (ViewGroup) getChildAt(originPosition - getFirstVisiblePosition());
            itemView.setVisibility(View.INVISIBLE);
            // The first visible position plus the child count minus one is the last shown
            // position; for example, first 4 with 12 children gives 15.
            targetPosition = getChildCount() + getFirstVisiblePosition() - 1;
            int end = targetPosition;
            if (targetPosition > getLastVisiblePosition()) {
                end = getLastVisiblePosition() + 1;
            }
            Log.i("drag", "onDelete start " + end + ":" + originPosition);
   
            int offset = end - originPosition;
            if (offset != 0) {
                // This sets the adapter's changed flag, which the hasChanged check at the top of
                // this method reads.
                adapter.markChanged(true);
                int num = Math.abs(offset);

                for (int i = 0; i < num; i++) {
                    float posTransX = 0.0f;
                    float posTransY = 0.0f;
                    int realTarget;
                    if (offset > 0) {
                        realTarget = currentPosition + 1;
                        // Uses the same one-slot offsets as the drag loop in onTouchEvent, with
                        // the row test written the other way round.
                        posTransX = currentPosition / columnCount != realTarget / columnCount ? columnCount - 1 : -1.0F;
                        posTransY = currentPosition / columnCount == realTarget / columnCount ? 0.0f: -1.0F;
                    } else {
                        realTarget = currentPosition - 1;
                        posTransX = currentPosition / columnCount != realTarget / columnCount ? -(columnCount - 1) : 1.0f;
                        posTransY = currentPosition / columnCount == realTarget / columnCount ? 0.0f : 1.0f;
                    }
                    Log.i("drag", "onDelete for " + targetPosition + ":" + realTarget);

                    ViewGroup targetView = (ViewGroup) getChildAt(realTarget - getFirstVisiblePosition());
                    Animation currentAnimation = createMoveAnimation(posTransX, posTransY);
                    targetView.startAnimation(currentAnimation);
                    currentPosition = realTarget;
                    if (currentPosition == targetPosition) {
                        lastAnimation = currentAnimation.toString();
                    }
                    currentAnimation.setAnimationListener(new MoveAnimationListener(this, adapter));
                }
            } else {
                // When the deleted cell is the last shown one there is nothing to shift, so it is
                // removed immediately and the change listener is told.
                CellInfo data = adapter.removeCell(originPosition);
                changeListener.onCellDeleted(data);
            }

        }
    }
    
    /**
     * The offsets are RELATIVE_TO_SELF, so 1.0 means one cell width or height. With fillAfter
     * false, the view returns to its laid-out place when the 300 ms animation ends.
     */
    private static Animation createMoveAnimation(float dragTargetPositionX, float dragTargetPositionY) {
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, dragTargetPositionX,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, dragTargetPositionY);
        
        translateAnimation.setFillAfter(false);
        translateAnimation.setDuration(300);
        return translateAnimation;
    }
    
    /**
     * Edit mode hides the adapter's add button, and leaving it shows the button again.
     * changeListener must be set before this is called, because it is used without a null check.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        changeListener.onEditModeChanged(editMode);
        CellAdapter adapter = (CellAdapter)this.getAdapter();
        adapter.setAddButtonHidden(editMode);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
