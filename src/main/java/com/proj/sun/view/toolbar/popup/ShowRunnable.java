package com.proj.sun.view.toolbar.popup;

/**
 * Posted after the popup is shown: hides the list selector once the list is laid out.
 */
final class ShowRunnable implements Runnable {

  final SuggestionPopup popup;

  ShowRunnable(SuggestionPopup popup, byte b) {
    this.popup = popup;
  }

  @Override public final void run() {
    popup.hideSelector();
  }
}
