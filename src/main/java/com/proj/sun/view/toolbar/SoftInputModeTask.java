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
   * calls into the input view with null.
   */
  @Override public final void run() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    UrlInputView.access$600(this.inputView, null);
  }
}
