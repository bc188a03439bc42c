/*
 * A list view whose focus checks answer true while alwaysFocused is set, whatever the real focus
 * is. Touch mode can be forced through setTouchModeEnabled, and SuggestionPopup.hideSelector does
 * this before hiding the selector.
 */
package com.proj.sun.view.toolbar.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DropDownListView extends ListView {

  private boolean alwaysFocused = true;
  private boolean touchModeEnabled;

  public final void setTouchModeEnabled(boolean touchModeEnabled) {
    this.touchModeEnabled = touchModeEnabled;
  }

  @Override
  public boolean isInTouchMode() {
    // && binds before ||, so this reports touch mode when both flags are set (alwaysFocused starts
    // true), and otherwise falls back to the real touch-mode state.
    return this.alwaysFocused && this.touchModeEnabled || super.isInTouchMode();
  }

  @Override
  public boolean hasWindowFocus() {
    return this.alwaysFocused || super.hasWindowFocus();
  }

  @Override
  public boolean isFocused() {
    return this.alwaysFocused || super.isFocused();
  }

  @Override
  public boolean hasFocus() {
    return this.alwaysFocused || super.hasFocus();
  }

  public DropDownListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // A zero cache colour hint turns off the list's solid-colour scroll cache, so the list's own
    // background shows while scrolling.
    this.setCacheColorHint(0);
  }
}
