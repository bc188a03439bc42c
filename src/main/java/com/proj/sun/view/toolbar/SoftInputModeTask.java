package com.proj.sun.view.toolbar;

import android.view.Window;
import android.view.WindowManager;

final class SoftInputModeTask implements Runnable {

  final UrlInputView inputView;

  final Window window;

  SoftInputModeTask(UrlInputView urlInputView, final Window fragmentWindow) {
    inputView = urlInputView;
    window = fragmentWindow;
  }

  /**
   * Applies resize-with-keyboard and starts with the keyboard hidden on the given window, then
   * clears the input view's pending task, so a new one can be queued.
   */
  @Override public final void run() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    this.inputView.softInputRunnable = null;
  }
}
