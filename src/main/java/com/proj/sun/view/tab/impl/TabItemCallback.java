package com.proj.sun.view.tab.impl;

/**
 * Row click events: selecting carries the tab id, and closing adds the adapter position.
 */
public abstract interface TabItemCallback
{
  public abstract void onItemSelected(int paramInt);

  public abstract void onItemClosed(int paramInt, int position);
}
