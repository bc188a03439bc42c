/*
 * A ScrollView that lets its child be pulled past the top or bottom edge and then springs it back.
 * A drag at an edge shifts the child's own scroll offset by 30% of the finger movement. On
 * release, ScrollHandler steps that offset back to zero every 5 ms. Fast vertical moves are
 * intercepted from children, so the stretch also works when a touch starts on a child view.
 */
package com.proj.sun.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class SpringBackScrollView extends ScrollView {
       /**
     * 上下文
     */
    Context context;
    /**
     * 移动前的Y坐标
     */
    private float lastTouchY;

    /**
     * 需要回弹的距离
     */
    int springOffset = 0;
    /**
     * 是否进入回弹状态
     */
    boolean springing = false;
    /**
     * 每次移动的步长
     */
    int springStep = 0;
    /**
     * 是否捕捉事件
     */
    boolean intercepting = false;

    @SuppressLint("HandlerLeak")
    Handler springHandler = new ScrollHandler(this);
    View content;

    public SpringBackScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public SpringBackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SpringBackScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // content is set only after inflation from a layout. A view built in code keeps it null
        // and behaves as a plain ScrollView.
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    /**
     * 捕获事件,并对移动的慢的情形做了优化
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // 记住下Y坐标
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
            intercepting = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - lastTouchY) > 50) {
            // 移动速度较快的情形下
            intercepting = true;
            // Moves do not update lastTouchY here, so the 50-pixel test measures from the DOWN
            // point. Returning true routes the rest of the gesture to onTouchEvent.
            return intercepting;
        }

        if (!intercepting) {
            return super.onInterceptTouchEvent(ev);
        }

        return intercepting;
    }

    /**
     * 是否消费事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 如果content都没有，那么不进入该效果
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        // 记住下Y坐标
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
        }
        switch (ev.getAction()) {
            // 橡皮筋效果实现
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getY();
                int skewing = (int) (lastTouchY - currentY);
                lastTouchY = currentY;
                // The stretch applies only when scrollY is exactly 0 or exactly maxY, the largest
                // scroll position, that is, at an edge.
                int maxY = content.getMeasuredHeight() - getHeight();
                int scrollY = getScrollY();
                boolean measured = false;
                if (scrollY == 0) {
                    measured = true;
                } else if (scrollY == maxY) {
                    measured = true;
                }
                if (measured) {
                    int contentScrollY = (int) content.getScrollY();
                    // Dragging 100 pixels down at the top gives skewing -100 and shifts the
                    // content by -30, which shows a 30-pixel gap above it. No further stretch is
                    // applied once the offset reaches 500 in either direction. Clearing springing
                    // stops any spring-back that is still running.
                    if (contentScrollY < 500 && contentScrollY > -500) {
                        content.scrollBy(0, (int) (0.3f * skewing));
                        springing = false;
                    }
                }
                break;
            // 当手指抬起的时候进入回弹状态，入参为需要回弹的距离
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content.getScrollY() != 0) {
                    springing = true;
                    springOffset = content.getScrollY();
                    // Dividing by 25 makes the return take about 25 messages: offset -75 gives
                    // step -3. Offset 10 gives step 0, which is raised to 1 below.
                    springStep = springOffset / 25;
                    if (springStep == 0) {
                        // 距离较小时每次至少移动1像素
                        springStep = springOffset > 0 ? 1 : -1;
                    }
                    springHandler.sendEmptyMessage(0);
                }
                break;
        }
        // ScrollView's own handling runs as well, so normal scrolling continues alongside the
        // stretch.
        return super.onTouchEvent(ev);
    }



}
