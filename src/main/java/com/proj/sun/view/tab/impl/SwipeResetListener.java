/*
 * Runs on each frame of the snap-back after a short swipe, fading by translation when enabled and
 * invalidating every ancestor over the view's bounds.
 */
package com.proj.sun.view.tab.impl;

import android.animation.ValueAnimator;
import android.view.View;

final class SwipeResetListener
  implements ValueAnimator.AnimatorUpdateListener
{
  private final boolean fadeEnabled;
  final SwipeHelper owner;
  final View view;

  SwipeResetListener(SwipeHelper owner, boolean fadeEnabled, View view)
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
