/*
 * Shows the current tab's content view from an ActivityHelper adapter and routes touches between
 * that view and its own gesture handling. syncChildViews runs on setAdapter and, through
 * AdapterObserver, on each adapter change, and keeps the current tab's view as the only child.
 * Once an adapter is set, every touch reaches onTouchEvent. That method feeds a GestureDetector
 * whose GestureListener shares doubleTapped, pendingDownEvent, directionLocked, multiTouch and
 * gestureState with this class, and it then passes each event to the top child. Bar show and hide
 * requests are posted on EventBus as VisibilityFlag events.
 */
package com.proj.sun.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.proj.sun.model.VisibilityFlag;
import com.proj.sun.ui.ActivityHelper;
import com.proj.sun.ui.Tab;
import com.proj.sun.utils.ViewUtils;
import com.proj.sun.view.fullscreen.BarController;
import com.rlk.phoenix.R;

public class SunViewShower extends ViewGroup {

    /**
     * tan 40° ≈ 0.839, the slope limit that GestureListener.onScroll uses to treat a scroll as
     * horizontal.
     */
    static final double angleTangent = Math.tan(Math.toRadians(40));
    final private float gutterDistance = getResources().getDimensionPixelSize(R.dimen.gutter_distance);

    //doubleTapped表示双击后事件会传递到顶层子View
    boolean doubleTapped = false;

    //pendingDownEvent表示DOWN事件先不传递到顶层子View,根据UP并且没有移动判断是否传递
    MotionEvent pendingDownEvent;
    /**
     * directionLocked is set once a scroll is judged horizontal and cleared on the next held DOWN.
     * multiTouch means the rest of the gesture goes straight to the top child without gesture
     * handling.
     */
    boolean directionLocked;
    boolean multiTouch;

    //单击的时候传递DOWN和UP事件
    private boolean tapPending = false;

    // Gesture detection

    private GestureDetector gestureDetector;

    int gestureState = GestureState.IDLE;

    protected BarController controller;
    protected Activity activity;
    protected ActivityHelper adapter;

    Runnable pendingRunnable;

    DataSetObserver adapterObserver = new AdapterObserver(this);
    private OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener(this);

    public SunViewShower(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        gestureDetector.setIsLongpressEnabled(true);
        addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnLayoutChangeListener(layoutChangeListener);
        layoutChangeListener = null;
        this.gestureState = 0;
    }


    /**
     * The last child is drawn on top and, after syncChildViews, is the current tab's view.
     */
    private View getTopChild() {
        if (getChildCount() <= 0) {
            return null;
        }
        return getChildAt(getChildCount() - 1);
    }

    /**
     * 这里添加多标签的View
     */
    final void syncChildViews() {
        Tab currentTab = null;
        currentTab = adapter.getCurrentTab();
        View currentChild = null;
        currentChild = getTopChild();

        View topView = null;
        if (currentTab != null) {
            topView = currentTab.getContentView();
        }
        if (topView == currentChild) {
            return;
        }
        if(adapter == null){
            return;
        }
        currentTab = adapter.getCurrentTab();
        currentChild = null;
        if (currentTab != null && currentTab.getContentView() != null) {
            currentChild = currentTab.getContentView();
            currentChild.setVisibility(View.VISIBLE);
            // A content view with no parent is added and focused. One held by another parent is
            // not added, so the loop below removes every child.
            if (currentChild.getParent() == null){
                addView(currentChild);
                requestChildFocus(currentChild, null);
            }

        }
        View nextItem = currentChild;
        View childToKeep = nextItem;
        // Walking backwards keeps the indices still to visit valid while children are removed.
        // With no current tab, childToKeep is null and every child is removed.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child != childToKeep) {
                try {
                    removeViewInLayout(child);
                } catch (NullPointerException e) {
                    // ignored
                }

            }
        }
        requestLayout();
        invalidate();
    }

    boolean dispatchToTop(MotionEvent event) {
        if (getTopChild() == null || event == null) {
            return false;
        }
        boolean ret = getTopChild().dispatchTouchEvent(event);
        return ret;
    }

    @Override
    public void clearChildFocus(View child) {
        // focus clearing is deliberately not propagated
    }

    @SuppressLint("WrongCall")
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // ViewGroup normally skips onDraw, so calling it here draws this view's own content
        // beneath its children.
        onDraw(canvas);
        super.dispatchDraw(canvas);
    }

    public final void postOrRun(Runnable r){
        // Only the latest deferred runnable is kept. When the view has no focus or
        // ViewUtils.shouldDefer is false, the runnable runs at once on the calling thread.
        if (hasFocus() && ViewUtils.shouldDefer(this)){
            pendingRunnable = r;
        }else{
            r.run();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (adapter == null){
            return false;
        }
        // Returning true for the DOWN sends the rest of the gesture straight to onTouchEvent, so
        // these resets happen once per gesture. A DOWN also toggles a bar that is visible.
        multiTouch = false;
        tapPending = false;
        if(event.getAction() == MotionEvent.ACTION_DOWN && controller != null && controller.isVisible()){
            controller.toggle();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is laid out over the same rectangle, stacked, with the last one drawn on
        // top.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.layout(l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int contentCount = getChildCount();

        for (int i = 0; i < contentCount; i++) {
            View v = getChildAt(i);
            try {
                v.measure(widthMeasureSpec, heightMeasureSpec);
            } catch (Exception e) {
                e.printStackTrace();
                throw new NullPointerException();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!multiTouch){
            // A second finger before the direction locks switches to multiTouch. A synthetic
            // CANCEL ends the detector's tracking, and the held DOWN is sent first, so the child
            // gets the DOWN and then this POINTER_DOWN from the dispatch at the end.
            if((event.getAction() & MotionEvent.ACTION_MASK)
                    == MotionEvent.ACTION_POINTER_DOWN
                    && event.getPointerCount() == 2
                    && !multiTouch && !directionLocked) {
                multiTouch = true;
                gestureState = GestureState.IDLE;
                MotionEvent e = MotionEvent.obtain(event.getDownTime(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
                gestureDetector.onTouchEvent(e);
                e.recycle();
                dispatchToTop(pendingDownEvent);
                pendingDownEvent = null;
            }else{
                // A tap or double tap must end with an UP at the child, to pair with the DOWN it
                // was given.
                if(event.getAction() == MotionEvent.ACTION_UP && (tapPending || doubleTapped)){
                    dispatchToTop(event);
                    tapPending = false;
                    doubleTapped = false;
                }
                //根据手势动作传递到不同的View底部
                if (gestureState != GestureState.IDLE) {
                    // The detector is fed only outside IDLE. When the gesture ends, a non-bar
                    // state posts a hide request, the bar state resets the bar controller, and the
                    // state returns to IDLE.
                    gestureDetector.onTouchEvent(event);
                    if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                        if (gestureState != GestureState.BAR){
                            //发送隐藏事件
                            org.greenrobot.eventbus.EventBus.getDefault().post(new VisibilityFlag(false));
                        }else{
                            //底部栏收起
                            controller.reset();
                        }
                        gestureState = GestureState.IDLE;
                    }
                }
            }
        }
        // Every event, handled above or not, is passed to the top child, and this view reports it
        // as consumed.
        dispatchToTop(event);
        return true;
    }

    public final void setAdapter(ActivityHelper adapter) {
        // this.adapter is assigned before syncChildViews, which reads it. The old adapter stops
        // notifying before the new one starts, and a null adapter leaves the current children in
        // place.
        final ActivityHelper oldAdapter = this.adapter;
        this.adapter = adapter;
        if (oldAdapter != null){
            oldAdapter.unregisterDataSetObserver(adapterObserver);
        }
        if (adapter != null){
            adapter.registerDataSetObserver(adapterObserver);
            syncChildViews();
        }

    }

    public final void setBarController(BarController controller) {
        this.controller = controller;
    }


}
