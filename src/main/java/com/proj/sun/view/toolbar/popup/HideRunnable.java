package com.proj.sun.view.toolbar.popup;

import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Shows the popup again, free of the keyboard, when the list holds more rows than it shows. Posted
 * by a touch in the popup, run at once when the list is scrolled, cancelled by dismiss().
 */
final class HideRunnable implements Runnable {

  final SuggestionPopup popup;

  HideRunnable(SuggestionPopup popup, byte b) {
    this.popup = popup;
  }

  @Override public final void run() {
    ListView list = popup.getListView();
    if (list != null && list.isAttachedToWindow() && list.getCount() > list.getChildCount()) {
      popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
      popup.show();
    }
  }
}
