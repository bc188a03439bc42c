package com.proj.sun.view.tab.impl;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * On each animation frame, recomputes alpha from the row's offset and invalidates its ancestors so
 * the moving row redraws.
 */
final class SwipeAlphaListener
  implements ValueAnimator.AnimatorUpdateListener
{
  private final boolean fadeEnabled;
  final SwipeHelper owner;
  final View view;

  SwipeAlphaListener(SwipeHelper paramSwipeHelper, boolean paramBoolean, View paramView)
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
