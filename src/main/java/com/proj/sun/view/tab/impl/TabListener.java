/*
 * Receives tab closes, selections, new-tab requests and touches outside the pop-up.
 */
package com.proj.sun.view.tab.impl;

public abstract interface TabListener
{
  public abstract void onTabClosed(int tabId);

  public abstract void onTabSelected(int tabId);

  public abstract void onNewTab();

  public abstract void onOutsideTouch();
}
