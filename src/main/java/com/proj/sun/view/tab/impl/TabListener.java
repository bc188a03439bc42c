package com.proj.sun.view.tab.impl;

/**
 * Receives popup events; the int arguments are tab ids.
 */
public abstract interface TabListener
{
  public abstract void onTabClosed(int paramInt);

  public abstract void onTabSelected(int paramInt);

  public abstract void onNewTab();

  public abstract void onOutsideTouch();
}
