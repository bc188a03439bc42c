package com.proj.sun.view.tab.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * After the slide-off ends, reports the row closed to the handler and drops the hardware layer set
 * in settleView.
 */
final class SwipeEndListener extends AnimatorListenerAdapter
{
  final View contentView;
  final View item;
  final SwipeHelper owner;

  SwipeEndListener(SwipeHelper paramSwipeHelper, View paramView1, View paramView2)
  {
    this.owner = paramSwipeHelper;
    this.item = paramView1;
    this.contentView = paramView2;
  }

  public final void onAnimationEnd(Animator paramAnimator)
  {
    this.owner.target.onTabClosed(this.item);
    View localView = this.contentView;
    localView.setLayerType(View.LAYER_TYPE_NONE, null);
  }
}
