/*
 * Runs hideRunnable at the start of a finger scroll instead of waiting for the delay posted by a
 * press.
 */
package com.proj.sun.view.toolbar.popup;

import android.widget.AbsListView;
import android.widget.PopupWindow;

/**
 * Scrolling the list by touch runs hideRunnable at once, unless the popup already ignores the
 * keyboard.
 */
final class PopupScrollListener implements AbsListView.OnScrollListener {

  final SuggestionPopup popup;

  PopupScrollListener(SuggestionPopup popup, byte b) {
    this.popup = popup;
  }

  @Override public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
  }

  @Override public final void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == SCROLL_STATE_TOUCH_SCROLL
        && popup.popupWindow.getInputMethodMode() != PopupWindow.INPUT_METHOD_NOT_NEEDED
        && popup.getContentView() != null) {
      // The pending post from a press is removed first, so hideRunnable does not run a second time
      // 250 ms later.
      popup.handler.removeCallbacks(popup.hideRunnable);
      popup.hideRunnable.run();
    }
  }
}
