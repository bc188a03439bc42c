/*
 * Click listener given to each new tab row; its handler is empty, so clicks do nothing.
 */
package com.proj.sun.view.tab.impl;

import android.view.View;

final class NoOpClickListener
  implements View.OnClickListener
{
  final PopDeskListView list;

  NoOpClickListener(PopDeskListView list)
  {
    this.list = list;
  }

  public final void onClick(View view)
  {
  }
}
