package com.proj.sun.view.tab.impl;

import android.view.View;
import android.view.animation.Animation;

/**
 * Drives the dismiss animation. When the slide starts it begins the root fade, and when the slide
 * ends it hides both root and popup.
 */
final class ShowAnimationListener
  implements Animation.AnimationListener
{
  final Animation alphaAnimation;
  final PopDesksWindow owner;

  ShowAnimationListener(PopDesksWindow paramPopDesksWindow, Animation paramAnimation)
  {
    this.owner = paramPopDesksWindow;
    this.alphaAnimation = paramAnimation;
  }

  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.owner.rootView.setVisibility(View.GONE);
    this.owner.popContainer.setVisibility(View.GONE);
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
    View localView = this.owner.rootView;
    Animation localAnimation = this.alphaAnimation;
    localView.startAnimation(localAnimation);
  }
}
