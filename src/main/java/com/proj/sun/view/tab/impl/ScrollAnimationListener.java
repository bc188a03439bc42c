package com.proj.sun.view.tab.impl;

import android.view.animation.Animation;

import com.proj.sun.activity.MainActivity;
import com.proj.sun.view.hmpage.my.homecellview.DensityUtils;

/**
 * Runs as the popup slides in: it shows the mask and scrolls so the active row is in reach.
 */
final class ScrollAnimationListener
  implements Animation.AnimationListener
{
  final PopDesksWindow owner;

  ScrollAnimationListener(PopDesksWindow paramPopDesksWindow)
  {
    this.owner = paramPopDesksWindow;
  }

  public final void onAnimationEnd(Animation paramAnimation)
  {
    // Clearing drops the fillAfter state once the slide has finished.
    this.owner.popContainer.clearAnimation();
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
    MainActivity localMainActivity = this.owner.activity;
    localMainActivity.setPopMaskVisible(true);
    if ((this.owner.adapter == null) || (this.owner.listView == null))
      return;
    // Index of the item view tagged with the active tab id
    int i = -1;
    for (int j = 0; j < this.owner.linearLayout.getChildCount(); j++)
    {
      Object localObject = this.owner.linearLayout.getChildAt(j).getTag();
      if ((localObject != null) && ((localObject instanceof Integer)) && (((Integer)localObject).intValue() == this.owner.activeTabId))
      {
        i = j;
        break;
      }
    }
    // Assumes 48 dp per row plus three rows of margin. E.g. row 10 at density 3 gives 13 * 144 =
    // 1872 px, which exceeds 0.85 * 1920 = 1632, so the list scrolls. With no match, i = -1 gives
    // two rows.
    int m = (i + 3) * DensityUtils.dpToPx(48);
    if (m > this.owner.screenHeight * 0.85D)
    {
      PopDeskListView localPopDeskListView2 = this.owner.listView;
      localPopDeskListView2.scrollTo(0, m - (int)(this.owner.screenHeight * 0.85D));
    }
  }
}
