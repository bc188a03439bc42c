package com.proj.sun.view.tab.impl;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Same per-frame fade and redraw as SwipeAlphaListener, used while a row snaps back, so alpha
 * climbs toward 1 as the offset returns to 0.
 */
final class SwipeResetListener
  implements ValueAnimator.AnimatorUpdateListener
{
  private final boolean fadeEnabled;
  final SwipeHelper owner;
  final View view;

  SwipeResetListener(SwipeHelper paramSwipeHelper, boolean paramBoolean, View paramView)
  {
    this.owner = paramSwipeHelper;
    this.fadeEnabled = paramBoolean;
    this.view = paramView;
  }

  public final void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    if (this.fadeEnabled)
    {
      View localView1 = this.view;
      View localView2 = this.view;
      float f = this.owner.computeFadeAlpha(localView2);
      localView1.setAlpha(f);
    }
    View localView3 = this.view;
    SwipeHelper.invalidateParents(localView3);
  }
}
