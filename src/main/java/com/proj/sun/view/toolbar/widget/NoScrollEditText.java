/*
 * Text field that keeps its vertical scroll position fixed except while bringPointIntoView is
 * running. Scrolling that follows the cursor can still move vertically, while every other scrollTo
 * call changes only the horizontal position.
 */
package com.proj.sun.view.toolbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class NoScrollEditText extends EditText {

  /**
   * True only during the super call in bringPointIntoView; scrollTo reads it.
   */
  private boolean scrolling = false;

  public NoScrollEditText(Context context) {
    super(context);
  }

  public NoScrollEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NoScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The flag is set around the framework call so that the scrollTo it triggers may move
   * vertically. An exception is swallowed and reported as false, and the flag is reset in both
   * cases.
   */
  @Override public boolean bringPointIntoView(int offsex) {
    boolean result = false;
    try {
      scrolling = true;
      result = super.bringPointIntoView(offsex);
    } catch (Exception e) {
      // failures are ignored and reported as no scroll
    }
    scrolling = false;
    return result;
  }

  // Vertical scrolling is only allowed while bringPointIntoView runs.
  @Override public void scrollTo(int right, int bottom) {
    boolean allowVertical = scrolling;
    // Example: outside bringPointIntoView, with scrollY at 0, scrollTo(30, 200) becomes
    // scrollTo(30, 0).
    int top = allowVertical ? bottom : getScrollY();
    super.scrollTo(right, top);
  }
}
