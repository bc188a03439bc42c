package com.proj.sun.view.tab.impl;

import android.view.View;

/**
 * Click handler that does nothing; setting it only makes rows clickable.
 */
final class NoOpClickListener
  implements View.OnClickListener
{
  final PopDeskListView list;

  NoOpClickListener(PopDeskListView paramPopDeskListView)
  {
    this.list = paramPopDeskListView;
  }

  public final void onClick(View paramView)
  {
  }
}
