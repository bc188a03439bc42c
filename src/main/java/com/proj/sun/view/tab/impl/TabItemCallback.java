/*
 * Receives a tab row's content tap or close-button tap, together with the tab id.
 */
package com.proj.sun.view.tab.impl;

public abstract interface TabItemCallback
{
  public abstract void onItemSelected(int tabId);

  public abstract void onItemClosed(int tabId, int position);
}
