package com.proj.sun.view.toolbar.popup;

import android.view.MotionEvent;
import android.view.View;

/**
 * A press inside the showing popup schedules hideRunnable after 250 ms; a release cancels it. The
 * touch itself is never consumed.
 */
final class PopupTouchInterceptor implements View.OnTouchListener {

  final SuggestionPopup popup;

  PopupTouchInterceptor(SuggestionPopup popup, byte b) {
    this.popup = popup;
  }

  @Override public final boolean onTouch(View v, MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    if (event.getAction() == MotionEvent.ACTION_DOWN && popup.popupWindow.isShowing()
        && x >= 0 && x < popup.popupWindow.getWidth() && y >= 0 && y < popup.popupWindow.getHeight()) {
      popup.handler.postDelayed(popup.hideRunnable, 250L);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      popup.handler.removeCallbacks(popup.hideRunnable);
    }
    return false;
  }
}
