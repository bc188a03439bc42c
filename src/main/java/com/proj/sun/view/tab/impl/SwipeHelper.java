/*
 * Turns drags on a tab row into a swipe that either removes the tab or snaps it back.
 * onInterceptMove finds the row under a down event through the TabTouchHandler target and starts
 * swiping once the finger passes the touch slop along the axis. onTouchMove then moves the row's
 * content view with the finger and fades it by distance. On release it calls settleView, which
 * animates the content off and reports the row closed, or runs a 150 ms animation back to zero.
 * The touched row, content view, start position and velocity tracker are state shared across these
 * calls.
 */
package com.proj.sun.view.tab.impl;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class SwipeHelper
{
  private static LinearInterpolator interpolator;
  /**
   * Fraction of the size that offsets where fading starts; at 0, fading begins as soon as the
   * content leaves rest.
   */
  public static float edgeRatio = 0.0F;
  private View contentView;
  private float density;
  private boolean fadeEnabled;
  /**
   * Upper bound in ms for a fling-out; settles without a fling use shortDuration.
   */
  private int maxDuration = 400;
  /**
   * In dp per second, converted by density before capping the tracked velocity.
   */
  private int maxVelocity = 2000;
  private int orientation;
  /**
   * Axis position the drag is measured from; after the slop is passed it is shifted so that
   * translation equals finger position minus this value.
   */
  private float downPosition;
  private int shortDuration = 200;
  private boolean swiping;
  TabTouchHandler target;
  private float touchSlop;
  private View touchedView;
  private VelocityTracker velocityTracker;
  /**
   * Minimum fling speed along the axis, in dp per second.
   */
  private float swipeSize = 100.0F;

  static
  {
    interpolator = new LinearInterpolator();
  }

  public SwipeHelper(int orientation, TabTouchHandler target, float density, float touchSlop)
  {
    this.target = target;
    this.orientation = 0;
    // One tracker is reused across gestures and cleared at each down.
    this.velocityTracker = VelocityTracker.obtain();
    this.density = density;
    this.touchSlop = touchSlop;
  }

  private float getAxisPosition(MotionEvent event)
  {
    // Orientation 0 selects the x axis; any other value selects y.
    return this.orientation == 0 ? event.getX() : event.getY();
  }

  private float getAxisTranslation(View view)
  {
    return this.orientation == 0 ? view.getTranslationX() : view.getTranslationY();
  }

  private ObjectAnimator createTranslateAnimator(View view, float translation)
  {
    String str = this.orientation == 0 ? "translationX" : "translationY";
    // With a single value, the animator runs from the property's current value to translation.
    return ObjectAnimator.ofFloat(view, str, new float[] { translation });
  }

  private float getAxisSize(View view)
  {
    return this.orientation == 0 ? (float)view.getMeasuredWidth() : view.getMeasuredHeight();
  }

  /**
   * Alpha falls linearly with distance from rest and is floored at 0.03. With edgeRatio 0 and
   * width 400, translation 100 gives 1 - 100/200 = 0.5, and translation -300 gives -0.5, clamped
   * to 0.03.
   */
  final float computeFadeAlpha(View view)
  {
    float f4 = 1.0F;
    float f1 = getAxisSize(view);
    float f2 = f1 * 0.5F;
    float f3 = getAxisTranslation(view);
    if (f3 >= f1 * edgeRatio)
      f4 = 1.0F - (f3 - f1 * edgeRatio) / f2;
    else if (f3 < (1.0F - edgeRatio) * f1)
      f4 = 1.0F + (f1 * edgeRatio + f3) / f2;
    return Math.max(0.03F, f4);
  }

  public static void invalidateParents(View view)
  {
    // Starts from the view's bounds in its parent's coordinates.
    RectF rect = new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    invalidateRect(view, rect);
  }

  @SuppressLint({"NewApi"})
  private static void invalidateRect(View view, RectF rect)
  {
    // Walk up the hierarchy, mapping the dirty rect into each parent's coordinates
    while ((view.getParent() != null) && ((view.getParent() instanceof View)))
    {
      View parent = (View)view.getParent();
      // The rect is mapped by the parent's matrix and rounded outward before that parent is
      // invalidated, so left 10.4 becomes 10 and right 20.2 becomes 21.
      parent.getMatrix().mapRect(rect);
      int i = (int)Math.floor(rect.left);
      int j = (int)Math.floor(rect.top);
      int k = (int)Math.ceil(rect.right);
      int m = (int)Math.ceil(rect.bottom);
      parent.invalidate(i, j, k, m);
      view = parent;
    }
  }

  public final boolean onInterceptMove(MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      // Each down resets swiping. touchedView is null when no visible row is under the finger, and
      // later moves are then ignored.
      this.swiping = false;
      this.touchedView = this.target.hitTestTab(event);
      this.velocityTracker.clear();
      if (this.touchedView != null)
      {
        this.contentView = this.target.getTabFor(this.touchedView);
        this.fadeEnabled = true;
        this.velocityTracker.addMovement(event);
        this.downPosition = getAxisPosition(event);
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
        this.velocityTracker.addMovement(event);
        float f2 = getAxisPosition(event) - this.downPosition;
        // Only the distance along the axis counts, in either direction; with a slop of 16 px, a 20
        // px move starts the swipe.
        if (Math.abs(f2) > this.touchSlop)
        {
          this.target.onTabSelected(this.touchedView);
          this.swiping = true;
          // Rebases the start so the content continues from its current translation without a
          // jump.
          this.downPosition = getAxisPosition(event) - getAxisTranslation(this.contentView);
        }
      }
      break;
    default:
      break;
    }
    // True passes the rest of the gesture to onTouchEvent.
    return this.swiping;
  }

  @SuppressLint({"NewApi"})
  public final void settleView(View view, float velocity)
  {
    View tabView = this.target.getTabFor(view);
    float f3;
    // A negative velocity, or no velocity with a negative translation, sends the content toward
    // the negative side, as does the vertical axis with no velocity and no offset. All other cases
    // go positive, one full size away.
    if ((velocity < 0.0F) || ((velocity == 0.0F) && (getAxisTranslation(tabView) < 0.0F)) || ((velocity == 0.0F) && (getAxisTranslation(tabView) == 0.0F) && (this.orientation == 1)))
      f3 = -getAxisSize(tabView);
    else
      f3 = getAxisSize(tabView);
    int k;
    if (velocity != 0.0F)
    {
      int j = this.maxDuration;
      float f4 = Math.abs(f3 - getAxisTranslation(tabView));
      float f5 = 1000.0F * f4;
      float f6 = Math.abs(velocity);
      // Duration is the remaining distance at the fling speed, capped at maxDuration; 300 px left
      // at 1500 px/s gives 200 ms.
      k = Math.min(j, (int)(f5 / f6));
    }
    else
    {
      k = this.shortDuration;
    }
    // SwipeEndListener sets the layer back to none when the slide ends.
    tabView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    ObjectAnimator animator = createTranslateAnimator(tabView, f3);
    animator.setInterpolator(interpolator);
    animator.setDuration(k);
    animator.addListener(new SwipeEndListener(this, view, tabView));
    animator.addUpdateListener(new SwipeAlphaListener(this, true, tabView));
    animator.start();
  }

  public final boolean onTouchMove(MotionEvent event)
  {
    boolean consumed = false;
    // Only events after a swipe has started are handled here, and each of them is then consumed.
    if (this.swiping)
    {
      this.velocityTracker.addMovement(event);
      switch (event.getAction())
      {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (this.touchedView != null)
        {
          float maxVelocityPx = this.maxVelocity * this.density;
          // Velocity is in px per second, capped at maxVelocity converted by density, for example
          // 2000 * 3 = 6000 px/s.
          this.velocityTracker.computeCurrentVelocity(1000, maxVelocityPx);
          // At density 3 a fling needs more than 300 px/s.
          float minFlingVelocity = this.swipeSize * this.density;
          float axisVelocity = this.orientation == 0 ? this.velocityTracker.getXVelocity() : this.velocityTracker.getYVelocity();
          float crossVelocity = this.orientation == 0 ? this.velocityTracker.getYVelocity() : this.velocityTracker.getXVelocity();
          // Dragged beyond 40% of the item's size
          int draggedFarEnough = Math.abs(getAxisTranslation(this.contentView)) > 0.4D * getAxisSize(this.contentView) ? 1 : 0;
          // Fast fling along the swipe axis, in the direction of the drag
          int isFling;
          if ((Math.abs(axisVelocity) > minFlingVelocity) && (Math.abs(axisVelocity) > Math.abs(crossVelocity)) && ((axisVelocity > 0.0F) == (getAxisTranslation(this.contentView) > 0.0F)))
            isFling = 1;
          else
            isFling = 0;
          if ((isFling != 0) || (draggedFarEnough != 0))
            consumed = true;
          if (consumed)
          {
            // A drag past the threshold without a fling settles with velocity 0, so the current
            // translation picks the side.
            settleView(this.touchedView, isFling == 0 ? 0.0F : axisVelocity);
            break;
          }
          // Neither condition holds: the row is deactivated and its content animated back to 0
          // over 150 ms.
          this.target.onTabReordered(this.touchedView);
          View tabView = this.target.getTabFor(this.touchedView);
          ObjectAnimator animator = createTranslateAnimator(tabView, 0.0F);
          animator.setDuration(150L);
          animator.addUpdateListener(new SwipeResetListener(this, true, tabView));
          animator.start();
        }
        break;
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_OUTSIDE:
        if (this.touchedView != null)
        {
          // The content follows the finger, offset from the rebased start.
          float f13 = getAxisPosition(event) - this.downPosition;
          if (this.orientation == 0)
            this.contentView.setTranslationX(f13);
          else
            this.contentView.setTranslationY(f13);
          if (this.fadeEnabled)
            this.contentView.setAlpha(computeFadeAlpha(this.contentView));
          // Invalidates ancestors over the row's bounds so the moved content redraws.
          invalidateParents(this.touchedView);
        }
        break;
      default:
        break;
      }
      // Consumed for every action while swiping, so the ScrollView does not scroll during a swipe.
      consumed = true;
    }
    return consumed;
  }
}
