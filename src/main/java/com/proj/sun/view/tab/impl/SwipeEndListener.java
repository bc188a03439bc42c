/*
 * When the swipe-out animation ends, it reports the row as closed to the helper's target, then
 * removes the hardware layer that settleView set on the content view.
 */
package com.proj.sun.view.tab.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SwipeEndListener extends AnimatorListenerAdapter
{
  final View contentView;
  final View item;
  final SwipeHelper owner;

  SwipeEndListener(SwipeHelper owner, View item, View contentView)
  {
    this.owner = owner;
    this.item = item;
    this.contentView = contentView;
  }

  public final void onAnimationEnd(Animator animator)
  {
    this.owner.target.onTabClosed(this.item);
    this.contentView.setLayerType(View.LAYER_TYPE_NONE, null);
  }
}
