/*
 * Runs on each frame of a swipe-out animation. When fading is on, it recomputes the view's alpha
 * from its current translation, then invalidates the view's area in every ancestor so the moving
 * content redraws.
 */
package com.proj.sun.view.tab.impl;

import android.animation.ValueAnimator;
import android.view.View;

final class SwipeAlphaListener
  implements ValueAnimator.AnimatorUpdateListener
{
  private final boolean fadeEnabled;
  final SwipeHelper owner;
  final View view;

  SwipeAlphaListener(SwipeHelper owner, boolean fadeEnabled, View view)
  {
    this.owner = owner;
    this.fadeEnabled = fadeEnabled;
    this.view = view;
  }

  public final void onAnimationUpdate(ValueAnimator animator)
  {
    if (this.fadeEnabled)
    {
      this.view.setAlpha(this.owner.computeFadeAlpha(this.view));
    }
    SwipeHelper.invalidateParents(this.view);
  }
}
