package com.proj.sun.view.tab.impl;

import android.view.animation.Animation;

import com.proj.sun.view.hmpage.my.homecellview.DensityUtils;

/**
 * Runs as the popup slides in: it shows the mask and scrolls so the active row is in reach.
 */
final class ScrollAnimationListener
  implements Animation.AnimationListener
{
  final PopDesksWindow owner;

  ScrollAnimationListener(PopDesksWindow owner)
  {
    this.owner = owner;
  }

  public final void onAnimationEnd(Animation animation)
  {
    // Clearing drops the fillAfter state once the slide has finished.
    this.owner.popContainer.clearAnimation();
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
    this.owner.activity.setPopMaskVisible(true);
    if ((this.owner.adapter == null) || (this.owner.listView == null))
      return;
    // Index of the item view tagged with the active tab id
    int activeRow = -1;
    for (int j = 0; j < this.owner.linearLayout.getChildCount(); j++)
    {
      Object tag = this.owner.linearLayout.getChildAt(j).getTag();
      if ((tag != null) && ((tag instanceof Integer)) && (((Integer)tag).intValue() == this.owner.activeTabId))
      {
        activeRow = j;
        break;
      }
    }
    // Assumes 48 dp per row plus three rows of margin. E.g. row 10 at density 3 gives 13 * 144 =
    // 1872 px, which exceeds 0.85 * 1920 = 1632, so the list scrolls. With no match, activeRow = -1
    // gives two rows.
    int rowsBottomPx = (activeRow + 3) * DensityUtils.dpToPx(48);
    if (rowsBottomPx > this.owner.screenHeight * 0.85D)
    {
      this.owner.listView.scrollTo(0, rowsBottomPx - (int)(this.owner.screenHeight * 0.85D));
    }
  }
}
