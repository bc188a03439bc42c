/*
 * Forwards every data-set change or invalidation from the adapter to the tab list, which rebuilds
 * its rows through refreshItems.
 */
package com.proj.sun.view.tab.impl;

import android.database.DataSetObserver;

final class ListChangeObserver extends DataSetObserver
{
  final PopDeskListView list;

  ListChangeObserver(PopDeskListView list)
  {
    this.list = list;
  }

  public final void onChanged()
  {
    this.list.refreshItems();
  }

  public final void onInvalidated()
  {
    this.list.refreshItems();
  }
}
