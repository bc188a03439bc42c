package com.proj.sun.view.tab.impl;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Follows a drag on one row, then either slides the row off, which closes its tab, or snaps it
 * back.
 */
public final class SwipeHelper
{
  private static LinearInterpolator interpolator;
  /**
   * With 0, alpha falls linearly to the floor at half the row width, in either direction.
   */
  public static float edgeRatio = 0.0F;
  private View contentView;
  private float density;
  private boolean fadeEnabled;
  private int maxDuration = 400;
  private int maxVelocity = 2000;
  private int orientation;
  private float downPosition;
  private int shortDuration = 200;
  private boolean swiping;
  TabTouchHandler target;
  private float touchSlop;
  private View touchedView;
  private VelocityTracker velocityTracker;
  private float swipeSize = 100.0F;

  static
  {
    LinearInterpolator localLinearInterpolator = new LinearInterpolator();
    interpolator = localLinearInterpolator;
  }

  public SwipeHelper(int paramInt, TabTouchHandler paramTabTouchHandler, float paramFloat1, float paramFloat2)
  {
    this.target = paramTabTouchHandler;
    // Orientation is always 0 (X axis), whatever the first argument is.
    this.orientation = 0;
    // A single tracker is reused for every gesture and cleared on each down.
    VelocityTracker localVelocityTracker = VelocityTracker.obtain();
    this.velocityTracker = localVelocityTracker;
    this.density = paramFloat1;
    this.touchSlop = paramFloat2;
  }

  private float getAxisPosition(MotionEvent paramMotionEvent)
  {
    return this.orientation == 0 ? paramMotionEvent.getX() : paramMotionEvent.getY();
  }

  private float getAxisTranslation(View paramView)
  {
    return this.orientation == 0 ? paramView.getTranslationX() : paramView.getTranslationY();
  }

  private ObjectAnimator createTranslateAnimator(View paramView, float paramFloat)
  {
    String str = this.orientation == 0 ? "translationX" : "translationY";
    return ObjectAnimator.ofFloat(paramView, str, new float[] { paramFloat });
  }

  private float getAxisSize(View paramView)
  {
    return this.orientation == 0 ? (float)paramView.getMeasuredWidth() : paramView.getMeasuredHeight();
  }

  /**
   * E.g. width 1000 and translation 250 or -250 give 1 - 250/500 = 0.5; the result never drops
   * below 0.03.
   */
  final float computeFadeAlpha(View paramView)
  {
    float f4 = 1.0F;
    float f1 = getAxisSize(paramView);
    float f2 = f1 * 0.5F;
    float f3 = getAxisTranslation(paramView);
    if (f3 >= f1 * edgeRatio)
      f4 = 1.0F - (f3 - f1 * edgeRatio) / f2;
    else if (f3 < (1.0F - edgeRatio) * f1)
      f4 = 1.0F + (f1 * edgeRatio + f3) / f2;
    float f5 = 0.03F;
    return Math.max(f5, f4);
  }

  /**
   * Invalidates the row's bounds in every ancestor so translated content redraws correctly.
   */
  public static void invalidateParents(View paramView)
  {
    View localView = paramView;
    int i = paramView.getLeft();
    float f1 = i;
    int j = localView.getTop();
    float f2 = j;
    int k = localView.getRight();
    float f3 = k;
    int m = localView.getBottom();
    float f4 = m;
    RectF localRectF = new RectF(f1, f2, f3, f4);
    invalidateRect(paramView, localRectF);
  }

  @SuppressLint({"NewApi"})
  private static void invalidateRect(View paramView, RectF paramRectF)
  {
    // Walk up the hierarchy, mapping the dirty rect into each parent's coordinates
    while ((paramView.getParent() != null) && ((paramView.getParent() instanceof View)))
    {
      View localView = (View)paramView.getParent();
      // Maps the rect through each parent's matrix; floor and ceil round outward so edge pixels
      // are included.
      localView.getMatrix().mapRect(paramRectF);
      int i = (int)Math.floor(paramRectF.left);
      int j = (int)Math.floor(paramRectF.top);
      int k = (int)Math.ceil(paramRectF.right);
      int m = (int)Math.ceil(paramRectF.bottom);
      localView.invalidate(i, j, k, m);
      paramView = localView;
    }
  }

  /**
   * Returns true once the drag along the axis exceeds the slop, and from then on the gesture
   * belongs to the swipe.
   */
  public final boolean onInterceptMove(MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    // Down resets all state; hitTestTab also records activeIndex in the list.
    case MotionEvent.ACTION_DOWN:
      this.swiping = false;
      this.touchedView = this.target.hitTestTab(paramMotionEvent);
      this.velocityTracker.clear();
      if (this.touchedView != null)
      {
        this.contentView = this.target.getTabFor(this.touchedView);
        this.fadeEnabled = true;
        this.velocityTracker.addMovement(paramMotionEvent);
        this.downPosition = getAxisPosition(paramMotionEvent);
      }
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      this.swiping = false;
      this.touchedView = null;
      this.contentView = null;
      break;
    case MotionEvent.ACTION_MOVE:
      if (this.touchedView != null)
      {
        this.velocityTracker.addMovement(paramMotionEvent);
        float f2 = getAxisPosition(paramMotionEvent) - this.downPosition;
        if (Math.abs(f2) > this.touchSlop)
        {
          this.target.onTabSelected(this.touchedView);
          this.swiping = true;
          // Rebased so later translation = position - downPosition continues from the row's
          // current offset without a jump, e.g. position 150 with offset 0 gives 150, so 200 moves
          // the row by 50.
          this.downPosition = getAxisPosition(paramMotionEvent) - getAxisTranslation(this.contentView);
        }
      }
      break;
    default:
      break;
    }
    return this.swiping;
  }

  /**
   * Direction follows the velocity sign. A zero velocity falls back to the sign of the current
   * offset, and vertical mode then defaults upward.
   */
  @SuppressLint({"NewApi"})
  public final void settleView(View paramView, float paramFloat)
  {
    TabTouchHandler localTabTouchHandler = this.target;
    View localView1 = localTabTouchHandler.getTabFor(paramView);
    float f3;
    if ((paramFloat < 0.0F) || ((paramFloat == 0.0F) && (getAxisTranslation(localView1) < 0.0F)) || ((paramFloat == 0.0F) && (getAxisTranslation(localView1) == 0.0F) && (this.orientation == 1)))
      f3 = -getAxisSize(localView1);
    else
      f3 = getAxisSize(localView1);
    int k;
    if (paramFloat != 0.0F)
    {
      int j = this.maxDuration;
      float f4 = Math.abs(f3 - getAxisTranslation(localView1));
      float f5 = 1000.0F * f4;
      float f6 = Math.abs(paramFloat);
      // Duration is remaining distance over speed, capped at 400 ms, e.g. 800 px at 4000 px/s
      // takes 200 ms and at 1000 px/s would take 800, so 400 is used. A zero velocity takes 200
      // ms.
      k = Math.min(j, (int)(f5 / f6));
    }
    else
    {
      k = this.shortDuration;
    }
    // A hardware layer is used during the slide; SwipeEndListener resets it to none.
    localView1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    ObjectAnimator localObjectAnimator = createTranslateAnimator(localView1, f3);
    LinearInterpolator localLinearInterpolator = interpolator;
    localObjectAnimator.setInterpolator(localLinearInterpolator);
    localObjectAnimator.setDuration(k);
    SwipeEndListener localSwipeEndListener = new SwipeEndListener(this, paramView, localView1);
    localObjectAnimator.addListener(localSwipeEndListener);
    SwipeAlphaListener localSwipeAlphaListener = new SwipeAlphaListener(this, true, localView1);
    localObjectAnimator.addUpdateListener(localSwipeAlphaListener);
    localObjectAnimator.start();
  }

  /**
   * Acts only while swiping, and then consumes every event.
   */
  public final boolean onTouchMove(MotionEvent paramMotionEvent)
  {
    boolean bool = false;
    if (this.swiping)
    {
      this.velocityTracker.addMovement(paramMotionEvent);
      switch (paramMotionEvent.getAction())
      {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (this.touchedView != null)
        {
          // At density 3, velocity is capped at 6000 px/s and a fling needs more than 300 px/s.
          float f3 = this.maxVelocity * this.density;
          this.velocityTracker.computeCurrentVelocity(1000, f3);
          float f5 = this.swipeSize * this.density;
          float f6 = this.orientation == 0 ? this.velocityTracker.getXVelocity() : this.velocityTracker.getYVelocity();
          float f7 = this.orientation == 0 ? this.velocityTracker.getYVelocity() : this.velocityTracker.getXVelocity();
          // Dragged beyond 40% of the item's size
          int j = Math.abs(getAxisTranslation(this.contentView)) > 0.4D * getAxisSize(this.contentView) ? 1 : 0;
          // Fast fling along the swipe axis, in the direction of the drag
          int j4;
          if ((Math.abs(f6) > f5) && (Math.abs(f6) > Math.abs(f7)) && ((f6 > 0.0F) == (getAxisTranslation(this.contentView) > 0.0F)))
            j4 = 1;
          else
            j4 = 0;
          if ((j4 != 0) || (j != 0))
            bool = true;
          if (bool)
          {
            // Only a fling passes its velocity; a far drag settles at the short fixed duration.
            settleView(this.touchedView, j4 == 0 ? 0.0F : f6);
            break;
          }
          // Neither far enough nor fast enough: the row is deactivated and returns to 0 over 150
          // ms, with alpha following.
          this.target.onTabReordered(this.touchedView);
          View localView4 = this.target.getTabFor(this.touchedView);
          ObjectAnimator localObjectAnimator = createTranslateAnimator(localView4, 0.0F);
          localObjectAnimator.setDuration(150L);
          SwipeResetListener localSwipeResetListener = new SwipeResetListener(this, true, localView4);
          localObjectAnimator.addUpdateListener(localSwipeResetListener);
          localObjectAnimator.start();
        }
        break;
      case MotionEvent.ACTION_MOVE:
      // ACTION_OUTSIDE is treated like a move.
      case MotionEvent.ACTION_OUTSIDE:
        if (this.touchedView != null)
        {
          float f13 = getAxisPosition(paramMotionEvent) - this.downPosition;
          View localView5 = this.contentView;
          if (this.orientation == 0)
            localView5.setTranslationX(f13);
          else
            localView5.setTranslationY(f13);
          // fadeEnabled is set on every down, so the row fades as it is dragged.
          if (this.fadeEnabled)
            this.contentView.setAlpha(computeFadeAlpha(this.contentView));
          invalidateParents(this.touchedView);
        }
        break;
      default:
        break;
      }
      bool = true;
    }
    return bool;
  }
}
