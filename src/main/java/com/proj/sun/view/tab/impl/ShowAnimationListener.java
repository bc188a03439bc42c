/*
 * Listens to the dismiss slide. When the slide starts, the root begins the fade passed in; when it
 * ends, the root and the panel are both set to GONE.
 */
package com.proj.sun.view.tab.impl;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener
  implements Animation.AnimationListener
{
  final Animation alphaAnimation;
  final PopDesksWindow owner;

  ShowAnimationListener(PopDesksWindow owner, Animation alphaAnimation)
  {
    this.owner = owner;
    this.alphaAnimation = alphaAnimation;
  }

  public final void onAnimationEnd(Animation animation)
  {
    this.owner.rootView.setVisibility(View.GONE);
    this.owner.popContainer.setVisibility(View.GONE);
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
    this.owner.rootView.startAnimation(this.alphaAnimation);
  }
}
