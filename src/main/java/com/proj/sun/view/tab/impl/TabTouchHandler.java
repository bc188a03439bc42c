/*
 * Callbacks that hit-test a touch event to a tab view and report tab select, close and reorder.
 */
package com.proj.sun.view.tab.impl;

import android.view.MotionEvent;
import android.view.View;

public interface TabTouchHandler {

  View hitTestTab(MotionEvent event);

  View getTabFor(View fakeTab);

  void onTabSelected(View fakeTab);

  void onTabClosed(View fakeTab);

  void onTabReordered(View toSelected);
}
